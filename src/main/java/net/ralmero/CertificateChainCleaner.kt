package net.ralmero

import java.security.cert.Certificate
import javax.net.ssl.X509TrustManager
import p7.Platform

abstract class CertificateChainCleaner {

    abstract fun clean(chain: List<Certificate>, hostname: String): List<Certificate>

    companion object {

        // Delegates to the current Platform, so the cleaning strategy matches how that platform
        // handles the trust manager.
        fun a(trustManager: X509TrustManager): CertificateChainCleaner {
            return Platform.get().buildCertificateChainCleaner(trustManager)
        }
    }
}
