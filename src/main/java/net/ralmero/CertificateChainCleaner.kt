/*
 * Puts an abstract chain-cleaning type in front of OkHttp's platform cleaner. get builds the
 * platform cleaner for the given trust manager once, and each clean call on the returned object is
 * passed straight to it.
 */
package net.ralmero

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.platform.Platform

abstract class CertificateChainCleaner {

    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {

        fun get(trustManager: X509TrustManager): CertificateChainCleaner {
            val cleaner = Platform.get().buildCertificateChainCleaner(trustManager)
            return object : CertificateChainCleaner() {
                override fun clean(chain: List<Certificate>, hostname: String) = cleaner.clean(chain, hostname)
            }
        }
    }
}
