/*
 * Writes encoded audio and video samples into an MPEG-4 file through MediaMuxer and reports
 * failures and recording start on the default EventBus. addTrack registers each track format and
 * starts the muxer once video and audio, or video alone when audio is disabled, are present.
 * writeSample drops samples until then, rebases each track's timestamps to its first sample, and
 * writes them. After each write, maybeRotateSegment may close the file and rebuild the muxer from
 * the cached formats. releaseMuxer stops the muxer and clears all per-file state.
 */
package record

import android.content.Context
import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import org.greenrobot.eventbus.EventBus
import com.ralsavia.base.event.RecordErrorEvent
import com.ralsavia.base.event.RecordStartEvent
import java.nio.ByteBuffer

/**
 * When audioDisabled is true, the muxer starts as soon as the video track is added.
 */
class SegmentMuxer(private  var context: Context?, private  var outputPath: String?, private  val audioDisabled: Boolean) {
    private  var audioFormat: MediaFormat? = null
    /**
     * Holds the first audio presentation time seen since the last reset, and 0 means none is
     * recorded yet.
     */
    private  var audioTimeOffset: Long = 0
    private  var currentPath: String? = null
    private  var muxer: MediaMuxer? = null
    /**
     * A value of 0 makes maybeRotateSegment skip rotation entirely.
     */
    private  var segmentSeconds: Long = 0
    private  var segmentStartMillis: Long = 0
    private  var videoFormat: MediaFormat? = null
    private  var videoTimeOffset: Long = 0

    /**
     * Volatile because isReady reads the track indices without holding the lock.
     */
    @Volatile
    private  var audioTrackIndex: Int = -1

    @Volatile
    private  var videoTrackIndex: Int = -1

    init {
        try {
            this.currentPath = outputPath
            // If this throws, muxer stays null, so addTrack and writeSample do nothing.
            this.muxer = MediaMuxer(outputPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        } catch (e: Exception) {
            EventBus.getDefault().post(RecordErrorEvent(e.localizedMessage))
            "init media muxer failed, err = ${e.localizedMessage}"
        }
    }

    // Starts a new output file once the current segment has run longer than segmentSeconds.
    private fun maybeRotateSegment() {
        try {
            val now: Long = System.currentTimeMillis()
            val duration: kotlin.Long = this.segmentSeconds
            if (duration != 0L) {
                // With segmentSeconds 10, a sample 10000 ms after the start keeps the segment, and
                // one at 10001 ms rotates it.
                if (now - this.segmentStartMillis <= duration * 1000) {
                    return
                }
                this.muxer?.stop()
                this.muxer?.release()
                this.muxer = null
                // The indices and offsets are cleared so that isReady turns false and the new
                // file's timestamps restart from zero.
                this.audioTrackIndex = -1
                this.videoTrackIndex = -1
                this.audioTimeOffset = 0
                this.videoTimeOffset = 0

                this.muxer = MediaMuxer(this.outputPath!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                // Video is re-added first. The muxer then starts on the audio call, or on this
                // call when audio is disabled.
                addTrack(this.videoFormat, true)
                addTrack(this.audioFormat, false)
            }
        } catch (e: Exception) {
            EventBus.getDefault().post(RecordErrorEvent(e.localizedMessage))
            "release media muxer failed, err = ${e.localizedMessage}"
        }
    }

    @Synchronized
    fun addTrack(format: MediaFormat?, isVideo: Boolean) {
        // Once both tracks are in, later formats are ignored, since MediaMuxer accepts no tracks
        // after start.
        if (isReady() || format == null) {
            return
        }

        try {
            val muxer = this.muxer
            if (muxer != null) {
                val tracker = muxer.addTrack(format)
                if (isVideo) {
                    this.videoFormat = format
                    this.videoTrackIndex = tracker
                    if (this.audioTrackIndex != -1 || this.audioDisabled) {
                        muxer.start()
                        EventBus.getDefault().post(RecordStartEvent())
                        // This marks the segment start that maybeRotateSegment measures elapsed
                        // time against.
                        this.segmentStartMillis = System.currentTimeMillis()
                    }
                } else {
                    this.audioFormat = format
                    this.audioTrackIndex = tracker
                    if (this.videoTrackIndex != -1) {
                        muxer.start()
                        EventBus.getDefault().post(RecordStartEvent())
                        this.segmentStartMillis = System.currentTimeMillis()
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure tears the muxer down, so no half-configured muxer is left for
            // writeSample.
            releaseMuxer()
            EventBus.getDefault().post(RecordErrorEvent(e.localizedMessage))
            "addTracker failed, err = ${e.localizedMessage}"
        }
    }

    fun isReady(): Boolean {
        return this.videoTrackIndex != -1 && (this.audioTrackIndex != -1 || this.audioDisabled)
    }

    @Synchronized
    fun writeSample(outputBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo, isVideo: Boolean) {
        try {
            // Samples that arrive before the muxer starts, or that are empty, are dropped.
            if (!isReady() || bufferInfo.size <= 0) {
                return
            }
            val tracker: Int
            if (isVideo) {
                if (this.videoTimeOffset == 0L) {
                    // If the first video sample is at 5000000 µs, it is written at 0, and one at
                    // 5033000 µs is written at 33000.
                    this.videoTimeOffset = bufferInfo.presentationTimeUs
                }
                // This changes the caller's BufferInfo in place.
                bufferInfo.presentationTimeUs -= this.videoTimeOffset
                tracker = this.videoTrackIndex
            } else {
                if (this.audioTimeOffset == 0L) {
                    this.audioTimeOffset = bufferInfo.presentationTimeUs
                }
                bufferInfo.presentationTimeUs -= this.audioTimeOffset
                tracker = this.audioTrackIndex
            }
            // Position and limit frame exactly the encoded bytes that the codec reported.
            outputBuffer.position(bufferInfo.offset)
            outputBuffer.limit(bufferInfo.offset + bufferInfo.size)
            val muxer = this.muxer
            if (muxer != null) {
                muxer.writeSampleData(tracker, outputBuffer, bufferInfo)
            }
            // Rotation is checked only after a successful write, so a segment ends on a sample
            // boundary.
            maybeRotateSegment()
        } catch (e: Exception) {
            "pumpStream failed, err = ${e.localizedMessage}"
        }
    }

    @Synchronized
    fun releaseMuxer() {
        try {
            val muxer = this.muxer
            // release runs even when stop throws, as it does on a muxer that never started
            if (muxer != null) try { muxer.stop() } finally { muxer.release() }
        } catch (e: Exception) {
            EventBus.getDefault().post(RecordErrorEvent(e.localizedMessage))
            "release media muxer failed, err = ${e.localizedMessage}"
        } finally {
            // The state is reset even if stop or release fails, which leaves addTrack and
            // writeSample inert until a new muxer exists.
            this.muxer = null
            this.audioTrackIndex = -1
            this.videoTrackIndex = -1
            this.audioTimeOffset = 0
            this.videoTimeOffset = 0
        }
    }

    companion object {

    }
}
