package usb.model

import java.io.Serializable

/**
 * Login-related information associated with a USB device.
 *
 * @property deviceId The device id. Default is -1.
 *
 * @property portNum The port number. Default is -1.
 *
 * @property baudRate The baud rate. Default is -1.
 */
data class USBLoginData(
    val deviceId: Int = -1,
    val portNum: Int = -1,
    val baudRate: Int = -1
) : Serializable
