package com.alvalix.usb.activity

/**
 * Delegates directly to updateRecordTimeText.
 */
private fun PreviewActivity.updateRecordTime() {
    // This is a private top-level function, visible only within this file.
    updateRecordTimeText()
}
