package app.audio

import android.util.Log

/**
 * Recording log: the message is built only when it is written.
 */
object TestLog {
    object L {
        /**
         * The lambda runs only inside e, so the text is built only when this call is made.
         */
        fun e(message: () -> String) {
            // Every message goes out under the single tag "TestLog" at error level.
            Log.e("TestLog", message())
        }
    }
}
