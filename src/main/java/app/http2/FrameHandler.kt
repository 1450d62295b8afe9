/*
 * Declares callbacks that deliver incoming stream events by stream id: resets, data payloads, and
 * request or response headers. It also provides one shared handler that accepts every event and
 * discards data.
 */
package app.http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

internal interface FrameHandler {
    fun onRstStream(streamId: Int, errorCode: ErrorCode)

    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, inFinished: Boolean): Boolean

    fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean
    fun onResponseHeaders(
        streamId: Int,
        responseHeaders: List<Header?>,
        inFinished: Boolean
    ): Boolean

    companion object {
        /** Accepts every frame and skips any incoming data. */
        @JvmField
        val ignoringHandler: FrameHandler = IgnoringHandler()

        /**
         * Private, so callers can reach it only through the shared ignoringHandler instance.
         */
        private class IgnoringHandler : FrameHandler {
            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {}
            override fun onData(
                streamId: Int,
                source: BufferedSource,
                byteCount: Int,
                inFinished: Boolean
            ): Boolean {
                // Skips exactly byteCount bytes, so the source moves past this frame's payload
                // even though nothing reads it.
                source.skip(byteCount.toLong())
                return true
            }

            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            override fun onResponseHeaders(
                streamId: Int,
                responseHeaders: List<Header?>,
                inFinished: Boolean
            ): Boolean {
                return true
            }
        }
    }
}
