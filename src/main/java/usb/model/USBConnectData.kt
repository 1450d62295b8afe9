/*
 * Serializable pairing of a UsbDevice with an integer file descriptor; no defaults.
 */
package usb.model

import android.hardware.usb.UsbDevice
import java.io.Serializable

data class USBConnectData(
    val mUsbDevice: UsbDevice,
    val fileDescriptor: Int
) : Serializable
