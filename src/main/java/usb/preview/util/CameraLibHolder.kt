/*
 * Lazily creates one shared camera library instance and re-applies the logging settings on each
 * obtain. release destroys the instance, so the next obtain builds a fresh one.
 */
package usb.preview.util

import com.ralsavia.pixfracameralib.LogLevel
import com.ralsavia.pixfracameralib.RalsaviaCameraLib

/**
 * 相机库持有者
 */
object CameraLibHolder {
    fun release() {
        lib?.destroy()
        lib = null
    }

    fun obtainLib(): RalsaviaCameraLib {
        if (lib == null) {
            lib = RalsaviaCameraLib()
        }
        lib?.openLog(false)
        lib?.setLogLevel(LogLevel.WARN)
        return lib!!
    }

    var lib: RalsaviaCameraLib? = null
}
