/*
 * Reports a stream reset as an IOException that carries the ErrorCode and puts it in the message.
 */
package app.http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode

class StreamResetException : IOException {
    @JvmField
    val errorCode: ErrorCode

    constructor(errorCode: ErrorCode) : super("stream was reset: $errorCode") {
        this.errorCode = errorCode
    }
}
