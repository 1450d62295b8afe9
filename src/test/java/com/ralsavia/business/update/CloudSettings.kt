/*
 * Writes host, access key, secret key and product id for both the "cn" and "intl" regions into
 * USBServiceManager's preferences, under keys such as "RELEASE.cn.host" for the default service.
 * commit() writes synchronously, so code that reads the values right afterwards sees them.
 */
package com.ralsavia.business.update

import android.content.Context
import app.core.AppGlobals

/** Test wiring: the app's cloud settings for [service], both regions, pointed at [host]. */
fun pointCloudAt(host: String, accessKey: String, secretKey: String, productId: String = "thermal-usb",
                 service: ServiceStatue = ServiceStatue.RELEASE) {
    val editor = AppGlobals.application.getSharedPreferences(USBServiceManager.PREFERENCES, Context.MODE_PRIVATE).edit()
    for (region in listOf("cn", "intl")) {
        val key = "${service.name}.$region."
        editor.putString(key + "host", host).putString(key + "ak", accessKey)
            .putString(key + "sk", secretKey).putString(key + "productId", productId)
    }
    editor.commit()
}
