/*
 * Two capability flags; reset posts the defaults: supportImgSR false, supportIndicator true.
 */
package usb.model

import java.io.Serializable

data class USBDeviceCaps(
    val supportImgSR: Boolean = false,
    val supportIndicator: Boolean = true
) : Serializable
