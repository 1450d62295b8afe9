/*
 * Refreshes the recording-time display by delegating to updateRecordTimeText.
 */
package com.alvalix.usb.activity

private fun PreviewActivity.refreshRecordTime() {
    updateRecordTimeText()
}
