/*
 * Contract for a PCM audio source, with an init, start, read, stop and release lifecycle.
 */
package app.audio

import com.ralsavia.usb.mp4.bean.RawData

interface AudioSource {
    val sampleRate: Int
    val channelCount: Int
    val audioFormat: Int

    fun initAudioRecord()
    fun startRecording()
    fun stop()
    fun release()
    fun read(): RawData?
}
