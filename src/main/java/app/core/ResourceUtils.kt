/*
 * Reads colors and strings through BaseApplication.application, so that application must be set
 * before either method is called.
 */
package app.core

import android.os.Build
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import base.BaseApplication

object ResourceUtils {

    /**
     * Needs API 23 or higher, as its annotation states.
     */
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.M)
    fun getColor(@ColorRes color: Int): Int {
        return BaseApplication.application.getColor(color)
    }

    @JvmStatic
    fun getString(@StringRes id: Int): String {
        return BaseApplication.application.getString(id)
    }
}
