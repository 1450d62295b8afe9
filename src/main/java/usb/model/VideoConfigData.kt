/*
 * Frame and video dimensions; reset posts the all-zero default instance through setVideoConfig.
 */
package usb.model

import java.io.Serializable

data class VideoConfigData(
    val frameWidth: Int = 0,
    val frameHeight: Int = 0,
    val videoWidth: Int = 0,
    val videoHeight: Int = 0
) : Serializable
