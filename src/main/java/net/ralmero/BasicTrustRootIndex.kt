/*
 * Finds trusted CA certificates for TLS chain building. CA certificates are grouped by subject
 * name once, at construction. A lookup then picks the group matching a certificate's issuer name
 * and returns the first certificate in it whose public key verifies that certificate's signature.
 */
package net.ralmero

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import okhttp3.internal.tls.TrustRootIndex

class BasicTrustRootIndex : TrustRootIndex {

    /**
     * One subject can hold several CA certificates, for example after a key rollover, so each
     * subject maps to a set.
     */
    private val subjectToCaCerts: Map<X500Principal, Set<X509Certificate>>

    constructor(vararg caCerts: X509Certificate) {
        val certificatesBySubject = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
        caCerts.forEach { cert ->
            val subject = cert.subjectX500Principal
            var certificates = certificatesBySubject[subject]
            if (certificates == null) {
                certificates = mutableSetOf()
                certificatesBySubject[subject] = certificates
            }
            certificates.add(cert)
        }

        this.subjectToCaCerts = certificatesBySubject
    }

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        val certificates = subjectToCaCerts[issuer] ?: return null

        for (c in certificates) {
            // Any verification failure, such as a wrong key or an unsupported algorithm, counts as
            // no match, and the next candidate is tried.
            val signatureVerified = try {
                cert.verify(c.publicKey)
                true
            } catch (e: Exception) {
                false
            }
            if (signatureVerified) return c
        }

        return null
    }

    /**
     * Two indexes are equal when they hold the same subject-to-certificates mapping.
     */
    override fun equals(other: Any?) =
        other === this || other is BasicTrustRootIndex && other.subjectToCaCerts == subjectToCaCerts

    override fun hashCode() = subjectToCaCerts.hashCode()
}
