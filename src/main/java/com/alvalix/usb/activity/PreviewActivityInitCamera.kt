/*
 * Runs applySuperMin and then shows the main view, in that order.
 */
package com.alvalix.usb.activity

private fun PreviewActivity.initCameraTail() {
    applySuperMin()
    showMainView()
}
