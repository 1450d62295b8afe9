/*
 * Forces an orientation update, waits 200 ms, sets AppGlobals.paused, shows the main view, then
 * forces orientation again.
 */
package com.alvalix.usb.activity

import app.core.AppGlobals
import kotlinx.coroutines.delay

private suspend fun PreviewActivity.setLiveDataTail() {
    updateOrientation(force = true)
    delay(200)
    AppGlobals.paused = true
    showMainView()
    updateOrientation(force = true)

}
