/*
 * Waits 100 ms, schedules the view to be re-enabled 300 ms later, then toggles recording.
 */
package com.alvalix.usb.activity

import android.view.View
import kotlinx.coroutines.delay

private suspend fun PreviewActivity.startRecordingAfterDelay(view: View): Unit {
    delay(100)
    view.postDelayed({
        view.isEnabled = true
    }, 300L)

    toggleRecording()
}
