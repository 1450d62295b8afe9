package com.alvalix.usb.activity

/**
 * Delegates directly to updateRecordTimeFrom.
 */
private fun PreviewActivity.updateRecordTime() {
    updateRecordTimeText()
}
