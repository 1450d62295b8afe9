package systembar

import android.view.Window
import android.view.WindowManager

object SystemBarUtils {

    /** Hides or shows the status bar through the window's full-screen flag. */
    fun setSystemBarsVisible(window: Window, visible: Boolean) {
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun setStatusBarColor(window: Window, color: Int) {
        window.statusBarColor = color
    }

    fun setNavigationBarColor(window: Window, color: Int) {
        window.navigationBarColor = color
    }
}
