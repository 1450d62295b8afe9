/*
 * Captures mono 16-bit PCM from the microphone at 8000 Hz and hands it out in chunks the size of
 * the minimum buffer. Callers are expected to run initAudioRecord, then startRecording, then read
 * in a loop, and finally stop and release. Every failure is logged rather than thrown. If
 * recording never started, read returns null.
 */
package app.audio

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Process
import androidx.core.content.ContextCompat
import app.core.AppGlobals
import com.ralsavia.usb.mp4.bean.RawData

/**
 * 麦克风录音
 */
class AudioRecorder : AudioSource {

    private var audioRecord: AudioRecord? = null
    /**
     * Computed once, on first use, from the 8000 Hz mono 16-bit format. The same value sizes both
     * the AudioRecord's internal buffer and every chunk that read returns.
     */
    private val minBufferSize: Int by lazy {
        AudioRecord.getMinBufferSize(
            sampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT
        )
    }

    override fun release() {
        try {
            audioRecord?.release()
            audioRecord = null
        } catch (e: Exception) {
            TestLog.L.e { "releaseAudioRecord failed, err = ${e.localizedMessage}" }
        }
    }

    override fun stop() {
        try {
            audioRecord?.stop()
        } catch (e: Exception) {
            TestLog.L.e { "stop failed, err = ${e.localizedMessage}" }
        }
    }

    override val sampleRate: Int
        get() = 8000
    override val channelCount: Int
        get() = 1
    override val audioFormat: Int
        get() = AudioFormat.ENCODING_PCM_16BIT

    override fun startRecording() {
        try {
            audioRecord?.startRecording()
            TestLog.L.e { "startRecording success-->${audioRecord?.recordingState}" }
        } catch (e: Exception) {
            TestLog.L.e { "startRecording failed, err = ${e.localizedMessage}" }
        }
    }
    override fun initAudioRecord() {
        try {
            // The one-argument setThreadPriority changes the thread that calls initAudioRecord,
            // not the thread that later calls read.
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO)
            if (ContextCompat.checkSelfPermission(
                    AppGlobals.application,
                    Manifest.permission.RECORD_AUDIO
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                // Without RECORD_AUDIO, audioRecord keeps its previous value, which is null on a
                // first call. In that case startRecording does nothing and read keeps returning
                // null.
                return
            }
            audioRecord =
                AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize
                )
        } catch (e: Exception) {
            TestLog.L.e { "initAudioRecord failed, err = ${e.localizedMessage}" }
        }
    }
    fun isRecording(): Boolean = audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING

    override fun read(): RawData? {
        if (!isRecording()) {
            return null
        }
        val buffer = ByteArray(minBufferSize)
        // If audioRecord is null, readSize falls back to 0. A negative status code from
        // AudioRecord.read is passed through in RawData unchanged.
        val readSize = audioRecord?.read(buffer, 0, minBufferSize) ?: 0
        return RawData(buffer, readSize)
    }
}
