package descriptor

import android.hardware.usb.UsbDeviceConnection

/**
 * Splits a connection's raw USB descriptors (device, configuration, association, interface,
 * endpoint ...) into one array per descriptor, each as long as its own first byte says.
 */
object UsbDescriptorParser {

    fun parseDescriptors(connection: UsbDeviceConnection?): List<ByteArray> {
        val raw = connection?.rawDescriptors ?: return emptyList()
        val descriptors = ArrayList<ByteArray>()
        var pos = 0
        while (pos < raw.size) {
            val length = raw[pos].toInt() and 0xFF
            if (length == 0 || pos + length > raw.size) break
            descriptors.add(raw.copyOfRange(pos, pos + length))
            pos += length
        }
        return descriptors
    }
}
