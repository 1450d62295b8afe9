/*
 * Builds three CA certificates that all have the common name "Root" and indexes only two of them.
 * Because the issuer names are identical, the lookup has to pick by signature: a leaf signed by
 * the second CA must return that exact certificate, and a leaf signed by the CA outside the index
 * must return null.
 */
package net.ralmero

import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class TrustRootIndexTest {
    /**
     * certificateAuthority(0) makes a CA with a maximum path length of 0, so it may sign leaves
     * only.
     */
    private fun ca() = HeldCertificate.Builder().commonName("Root").certificateAuthority(0).build()

    @Test
    fun findsTheSignerAmongCasOfOneSubject() {
        val (first, second, stranger) = listOf(ca(), ca(), ca())
        val index = BasicTrustRootIndex(first.certificate, second.certificate)
        val leaf = HeldCertificate.Builder().commonName("leaf").signedBy(second).build()
        assertSame(second.certificate, index.findByIssuerAndSignature(leaf.certificate))
        val foreign = HeldCertificate.Builder().commonName("leaf").signedBy(stranger).build()
        assertNull(index.findByIssuerAndSignature(foreign.certificate))
    }
}
