/*
 * Serializable version record whose empty-string defaults are what DeviceStateHolder.reset posts.
 */
package usb.model

import java.io.Serializable

data class SoftVersionInfoData(
    val softwareVersion: String = "",
    val sn: String = "",
    val deviceType: String = ""
) : Serializable
