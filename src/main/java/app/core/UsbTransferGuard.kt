/*
 * Debounces taps with one timestamp shared by both methods. A call less than 1000 ms after the
 * last accepted call (500 ms for the short check) returns true; otherwise the time is recorded and
 * the call returns false.
 */
package app.core

object UsbTransferGuard {
    private var lastClickTime: Long = 0

    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeD = currentTime - lastClickTime

        // A negative gap, such as from a clock moved backwards, falls outside the range and counts
        // as a new accepted click.
        return if (timeD in 0..999) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }

    fun isFastClickShort(): Boolean {
        val currentTime = System.currentTimeMillis()
        val timeD = currentTime - lastClickTime

        return if (timeD in 0..499) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }
}
