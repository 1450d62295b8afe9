package cloud

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the firmware cloud server (not the app): an HTTPS server on 127.0.0.1 that checks
 * each request's HMAC-SHA512 signature with the access key and secret key it is started with,
 * issues app access tokens, answers the version query from the firmware packages it is given and
 * serves those packages.
 *  - POST /open-api/api-base/auth/getAppAccessToken: Sign = HMAC(AccessKey+Timestamp+Nonce+"POST").
 *  - POST /open-api/api-aiot/device/queryDeviceCloudUpgradeVersion: an issued AppAccessToken and
 *    Sign = HMAC(AccessKey+token+Timestamp+Nonce+"POST\n"+HMAC(body)); the answer is the newest
 *    package whose version is above the query's "version" (versions compare as strings, which
 *    orders the camera's date-first builds), or hasNewVersion false.
 *  - GET /firmware/<version>.bin: the package's bytes.
 * A wrong key or signature, or an unknown token, gets 401. Answers are {"data": ...}.
 *
 * Start: `FirmwareCloud(accessKey, secretKey, FirmwareCloud.Package(version, notes, bytes)).start()`,
 * then point the app's cloud host setting at [host]; [close] stops it. Starting makes this process
 * trust the server's certificate (the JVM's default trust store becomes one holding it).
 */
class FirmwareCloud(private val accessKey: String, private val secretKey: String, vararg packages: Package) : Closeable {

    /** A firmware package; [md5] is the one announced (the real one unless given). */
    class Package(val version: String, val notes: String, val data: ByteArray, val md5: String = md5Of(data))

    val packages = CopyOnWriteArrayList(packages.toList())

    /** Every version query that passed the signature check, as the app sent it. */
    val queries = CopyOnWriteArrayList<Map<String, String>>()

    /** Paths of the package downloads served. */
    val downloads = CopyOnWriteArrayList<String>()

    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private var server: HttpsServer? = null

    val host: String
        get() = "https://127.0.0.1:${server!!.address.port}"

    fun start(): FirmwareCloud {
        val https = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        https.httpsConfigurator = HttpsConfigurator(serverCertificates.sslContext())
        https.createContext("/") { exchange -> exchange.use { handle(it) } }
        https.start()
        server = https
        return this
    }

    override fun close() {
        server?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val headers = exchange.requestHeaders
        val path = exchange.requestURI.path
        val header = { name: String -> headers.getFirst(name) ?: "" }
        val signed = header("AccessKey") == accessKey
        val answer: Any? = when {
            exchange.requestMethod == "GET" && path.startsWith("/firmware/") ->
                packages.firstOrNull { "/firmware/${it.version}.bin" == path }?.data?.also { downloads += path }
            exchange.requestMethod != "POST" -> null
            path == TOKEN_PATH -> if (signed && header("Sign") == sign(accessKey + header("Timestamp") + header("Nonce") + "POST"))
                mapOf("data" to mapOf("appAccessToken" to UUID.randomUUID().toString().also { tokens += it })) else UNAUTHORIZED
            path == VERSION_PATH -> {
                val token = header("AppAccessToken")
                val text = String(body, Charsets.UTF_8)
                if (signed && token in tokens &&
                    header("Sign") == sign(accessKey + token + header("Timestamp") + header("Nonce") + "POST\n" + sign(text))) {
                    val query: Map<String, String> = Gson().fromJson(text, object : TypeToken<Map<String, String>>() {}.type)
                    queries += query
                    val newest = packages.filter { it.version > (query["version"] ?: "") }.maxByOrNull { it.version }
                    mapOf("data" to if (newest == null) mapOf("hasNewVersion" to false) else mapOf(
                        "hasNewVersion" to true, "version" to newest.version, "attention" to newest.notes,
                        "packageUrl" to "$host/firmware/${newest.version}.bin", "md5" to newest.md5))
                } else UNAUTHORIZED
            }
            else -> null
        }
        val bytes = when (answer) {
            null -> "{}".toByteArray()
            is ByteArray -> answer
            else -> Gson().toJson(answer).toByteArray()
        }
        exchange.responseHeaders.add("Content-Type", if (answer is ByteArray) "application/octet-stream" else "application/json")
        exchange.sendResponseHeaders(if (answer == null) 404 else if (answer === UNAUTHORIZED) 401 else 200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun sign(text: String): String {
        val mac = Mac.getInstance("HmacSHA512")
        mac.init(SecretKeySpec(secretKey.toByteArray(), "HmacSHA512"))
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02X".format(it) }
    }

    companion object {
        const val TOKEN_PATH = "/open-api/api-base/auth/getAppAccessToken"
        const val VERSION_PATH = "/open-api/api-aiot/device/queryDeviceCloudUpgradeVersion"
        private val UNAUTHORIZED = mapOf("msg" to "unauthorized")

        fun md5Of(data: ByteArray): String =
            MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }

        /** One certificate for 127.0.0.1 per process, put in a trust store that the process then uses by default. */
        private val serverCertificates: HandshakeCertificates by lazy {
            val certificate = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build()
            val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
            store.setCertificateEntry("firmware-cloud", certificate.certificate)
            val file = File.createTempFile("firmware-cloud", ".p12").apply { deleteOnExit() }
            file.outputStream().use { store.store(it, "changeit".toCharArray()) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            HandshakeCertificates.Builder().heldCertificate(certificate).build()
        }
    }
}
