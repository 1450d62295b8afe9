package usb.device

import android.content.Context
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.hardware.usb.IUsbSerialReader
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the USB thermal camera (the device itself, not the app): a simulated camera behind
 * Robolectric's UsbManager that takes request frames and answers with reply frames built from its
 * own state, in the frame layout of stubs/native/usbdatalib.c (0x6E, status, 0, function, length,
 * head CRC, data, data CRC). What was set is what is read back (light, contrast, image mode,
 * super resolution, the two LEDs, long light); the identity is fixed (build, serial, model,
 * capabilities, frame sizes); firmware chunks are gathered and give the update progress.
 * A frame whose head fails its check gets no answer; an unknown function gets status 0x06.
 * Its USB side is a CDC-ACM function (control interface 0 with an interrupt IN endpoint, data
 * interface 1 with bulk OUT/IN), reached through [SimulatedCameraConnection].
 *
 * Wiring: `SimulatedCamera.attach()` plugs one in (permission granted); the app's own
 * ConnectService then finds, opens and talks to it. [answer] turns one request frame into its reply.
 */
class SimulatedCamera(vendorId: Int = 0x2E03, productId: Int = 0x2507, name: String = "/dev/bus/usb/001/002") {

    // settable state
    var light = 128                 // 0..255
    var contrast = 50
    var imageMode = 0
    var superResolution = false
    var initState = 1               // non-zero: started
    var ffcCount = 0
    val ledOn = booleanArrayOf(true, true)          // 0 = power LED, 1 = normal LED
    val ledColor = byteArrayOf(0x00, 0x01)          // 0 red, 1 green, 2 blue
    var longLight = false
    var lineCoding: ByteArray? = null
    var controlLineState = 0

    // fixed identity
    val build = "20240301V1.0.3"
    val movementSerial = "TM24030100017"
    val detectorSerial = "DT256A0042"
    val model = "TM256-25"
    val supportsImgSR = true
    val supportsIndicator = true
    val frameSize = intArrayOf(256, 192, 256, 192)  // frame width, height, video width, height

    // firmware update
    var firmware: ByteArray? = null
    var firmwareReceived = 0
    var updateFailed = false

    @Volatile
    var attached = true
    private val replies = ArrayDeque<ByteArray>()

    val device: UsbDevice
    val descriptors: ByteArray

    init {
        val control = UsbInterface(0, 0, "CDC control", 2, 2, 1).apply {
            setEndpoints(arrayOf(UsbEndpoint(0x81, 3, 16, 10)))
        }
        val data = UsbInterface(1, 0, "CDC data", 10, 0, 0).apply {
            setEndpoints(arrayOf(UsbEndpoint(0x02, 2, 64, 0), UsbEndpoint(0x82, 2, 64, 0)))
        }
        val configuration = UsbConfiguration(1, "CDC", 0x80, 250).apply { setInterfaces(arrayOf(control, data)) }
        device = UsbDevice.Builder(name, vendorId, productId, 0xEF, 2, 1, "Thermal", "Thermal camera", "1.00",
            arrayOf(configuration), movementSerial, false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = movementSerial })
        // device, configuration, interface association, then each interface with its endpoints
        val body = mutableListOf(8, 11, 0, 2, 2, 2, 1, 0)
        for (usbInterface in listOf(control, data)) {
            usbInterface.run { body += listOf(9, 4, id, 0, endpointCount, interfaceClass, interfaceSubclass, interfaceProtocol, 0) }
            for (i in 0 until usbInterface.endpointCount) usbInterface.getEndpoint(i).run {
                body += listOf(7, 5, address, attributes, maxPacketSize, 0, interval)
            }
        }
        val total = 9 + body.size
        val head = listOf(18, 1, 0x00, 0x02, 0xEF, 2, 1, 64, vendorId and 0xFF, vendorId shr 8, productId and 0xFF,
            productId shr 8, 0x00, 0x01, 1, 2, 3, 1) + listOf(9, 2, total and 0xFF, total shr 8, 2, 1, 0, 0x80, 125)
        descriptors = (head + body).map { it.toByte() }.toByteArray()
    }

    /** Firmware update progress: the share received, 100 when whole, 101 after a chunk out of order. */
    val updateProgress: Int
        get() = firmware.let { if (updateFailed) 101 else if (it == null) 0 else firmwareReceived * 100 / it.size }

    /** Pulls the camera out: every transfer fails from now on. */
    fun detach() {
        attached = false
        Shadows.shadowOf(usbManager()).removeUsbDevice(device)
    }

    // ---- USB side (called by SimulatedCameraConnection) ----

    fun control(requestType: Int, request: Int, value: Int, buffer: ByteArray?, length: Int): Int {
        if (!attached) return -1
        // Only SET_LINE_CODING, SET_CONTROL_LINE_STATE and a standard GET_STATUS are answered;
        // other CDC requests such as GET_LINE_CODING give -1 here.
        return when {
            requestType == 0x21 && request == 0x20 && buffer != null && length == 7 -> length.also { lineCoding = buffer.copyOf(7) }
            requestType == 0x21 && request == 0x22 -> 0.also { controlLineState = value }
            requestType == 0x80 && request == 0x00 && buffer != null && length >= 2 -> 2.also { buffer.fill(0, 0, 2) }
            else -> -1
        }
    }

    /** A bulk OUT transfer: the request frames it holds, each answered into the reply queue. */
    @Synchronized
    fun receive(buffer: ByteArray, offset: Int, length: Int): Int {
        if (!attached) return -1
        var pos = offset
        while (pos + 10 <= offset + length) {
            val size = 10 + u16(buffer, pos + 4)
            // A frame cut off at the end of the transfer is dropped, not kept for the next one,
            // though the whole length is reported as taken; a CDC link is a byte stream and may
            // split frames.
            if (pos + size > offset + length) break
            answer(buffer.copyOfRange(pos, pos + size))?.let { replies.addLast(it) }
            pos += size
        }
        return length
    }

    /** A bulk IN transfer: the next reply frame, or -1 at once when there is none. */
    @Synchronized
    fun send(buffer: ByteArray, offset: Int, length: Int): Int {
        if (!attached) return -1
        val reply = replies.removeFirstOrNull() ?: return -1
        val n = minOf(length, reply.size)
        System.arraycopy(reply, 0, buffer, offset, n)
        if (n < reply.size) replies.addFirst(reply.copyOfRange(n, reply.size))
        return n
    }

    // ---- the camera's protocol ----

    /** The reply frame to one request frame, or null when its head does not check. */
    @Synchronized
    fun answer(request: ByteArray): ByteArray? {
        if (request.size < 10 || request[0] != HEAD || crc(request, 0, 6) != u16(request, 6)) return null
        val n = u16(request, 4)
        if (request.size < 10 + n) return null
        val function = request[3].toInt() and 0xFF
        val data = request.copyOfRange(8, 8 + n)
        if (crc(request, 8, n) != u16(request, 8 + n)) return frame(CHECKSUM_ERROR, function, data)
        val reply = when (function) {
            0x00 -> if (n > 0) extended(data) else null
            0x01, 0x0C -> ByteArray(0).also { if (function == 0x0C) ffcCount++ }   // save, FFC
            0x04 -> text(movementSerial, 32) + text(detectorSerial, 16)
            0x20 -> when {
                n == 2 && data[0].toInt() == 0 && data[1].toInt() == 0x20 -> data + frameSize.flatMap { listOf(it shr 8, it) }.map { it.toByte() }
                n == 2 && data[0].toInt() == 0 && data[1].toInt() == 0x21 -> data + build.toByteArray()
                else -> null
            }
            0x55 -> { if (n >= 2) light = u16(data, 0); bytes(light shr 8, light) }
            0x66 -> text(model, 32)
            else -> null
        }
        return if (reply == null) frame(UNDEFINED_FUNCTION, function, data) else frame(0, function, reply)
    }

    private fun extended(data: ByteArray): ByteArray? {
        val n = data.size
        return when (data[0].toInt() and 0xFF) {
            0x2D -> { if (n >= 3) contrast = u16(data, 1); bytes(0x2D, contrast shr 8, contrast) }
            0x88 -> { if (n >= 3) imageMode = data[2].toInt(); bytes(0x88, 0, imageMode) }
            0x17 -> { if (n >= 2) superResolution = data[1].toInt() == 1; bytes(0x17, if (superResolution) 1 else 0) }
            0xFA -> bytes(0xFA, 0x00, 0x15, initState)
            0x63 -> byteArrayOf(0x63) + ByteArray(130).also {
                it[10] = if (supportsImgSR) 1 else 0
                it[11] = if (supportsIndicator) 0 else 1
            }
            0x89 -> when (n) {
                1 -> bytes(0x89, 0, on(0), on(1), ledColor[0].toInt(), ledColor[1].toInt(), if (longLight) 0 else 1)
                3 -> { longLight = data[2].toInt() == 0; bytes(0x89, 0x01, if (longLight) 0 else 1) }
                4 -> {
                    val led = if (data[1].toInt() == 0) 0 else 1
                    ledOn[led] = data[2].toInt() != 0
                    ledColor[led] = data[3]
                    bytes(0x89, led, on(led), ledColor[led].toInt())
                }
                else -> null
            }
            0x22 -> if (n < 9) null else {
                // total size, then the chunk's offset, then the chunk (zero-padded after the end)
                val total = u32(data, 1)
                val offset = u32(data, 5)
                if (offset == 0) { firmware = ByteArray(total); firmwareReceived = 0; updateFailed = false }
                val image = firmware
                if (image == null || offset != firmwareReceived || total != image.size) updateFailed = true
                else {
                    val count = minOf(n - 9, total - offset)
                    System.arraycopy(data, 9, image, offset, count)
                    firmwareReceived += count
                }
                bytes(0x22)
            }
            0x2B -> bytes(0x2B, updateProgress)
            else -> null
        }
    }

    private fun on(led: Int) = if (ledOn[led]) 1 else 0

    companion object {
        private const val HEAD = 0x6E.toByte()
        private const val CHECKSUM_ERROR = 0x04
        private const val UNDEFINED_FUNCTION = 0x06
        private val cameras = ConcurrentHashMap<String, SimulatedCamera>()

        /** Plugs a new camera into Robolectric's UsbManager with USB permission granted, and returns it. */
        @JvmStatic
        @JvmOverloads
        fun attach(camera: SimulatedCamera = SimulatedCamera()): SimulatedCamera {
            cameras[camera.device.deviceName] = camera
            Shadows.shadowOf(usbManager()).addOrUpdateUsbDevice(camera.device, true)
            return camera
        }

        fun of(device: UsbDevice?): SimulatedCamera? = device?.let { cameras[it.deviceName] }

        private fun usbManager() =
            RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE) as UsbManager

        private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }
        private fun text(value: String, size: Int) = value.toByteArray().copyOf(size)
        private fun u16(b: ByteArray, at: Int) = (b[at].toInt() and 0xFF shl 8) or (b[at + 1].toInt() and 0xFF)
        private fun u32(b: ByteArray, at: Int) = (u16(b, at) shl 16) or u16(b, at + 2)

        private fun crc(b: ByteArray, from: Int, n: Int): Int {
            var crc = 0xFFFF
            for (i in from until from + n) {
                crc = crc xor ((b[i].toInt() and 0xFF) shl 8)
                repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1 xor 0x1021) and 0xFFFF else (crc shl 1) and 0xFFFF }
            }
            return crc
        }

        private fun frame(status: Int, function: Int, data: ByteArray): ByteArray {
            val out = ByteArray(10 + data.size)
            bytes(0x6E, status, 0, function, data.size shr 8, data.size).copyInto(out)
            crc(out, 0, 6).let { out[6] = (it shr 8).toByte(); out[7] = it.toByte() }
            data.copyInto(out, 8)
            crc(out, 8, data.size).let { out[8 + data.size] = (it shr 8).toByte(); out[9 + data.size] = it.toByte() }
            return out
        }
    }
}
