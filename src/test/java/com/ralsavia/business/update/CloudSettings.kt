package com.ralsavia.business.update

import android.content.Context
import app.core.AppGlobals

/** Test wiring: the app's cloud settings (release environment, both regions) pointed at [host]. */
fun pointCloudAt(host: String, accessKey: String, secretKey: String, productId: String = "thermal-usb") {
    val editor = AppGlobals.application.getSharedPreferences(USBServiceManager.PREFERENCES, Context.MODE_PRIVATE).edit()
    for (region in listOf("cn", "intl")) {
        editor.putString("RELEASE.$region.host", host).putString("RELEASE.$region.ak", accessKey)
            .putString("RELEASE.$region.sk", secretKey).putString("RELEASE.$region.productId", productId)
    }
    editor.commit()
}
