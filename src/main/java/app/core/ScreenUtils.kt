/*
 * Answers screen and view geometry questions, plus a few device checks, from display metrics and
 * Build fields. Several methods cast their Context to Activity, so they need an Activity context.
 * Real metrics cover the whole physical display, while getMetrics reports the app's usable area;
 * hasNavigationBar compares the two.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import java.util.Locale
import kotlin.math.pow

object ScreenUtils {
    // 获取屏幕高度
    fun getScreenHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        // The cast throws ClassCastException when context is not an Activity.
        val windowManager = (context as Activity).windowManager
        // getRealMetrics includes the system bars and so gives the full physical size.
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.heightPixels
    }

    // 获取屏幕宽度
    fun getScreenWidth(context: Context): Int {
        val metrics = DisplayMetrics()
        val windowManager = (context as Activity).windowManager
        windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * 获取View在屏幕中的顶部位置
     */
    fun getViewTopOnScreen(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Index 0 holds x and index 1 holds y, both in screen pixels.
        return location[1] // 返回顶部Y坐标
    }

    fun getViewHeight(view: View): Int = view.height

    /**
     * The real screen is taller than the app's window when a navigation bar takes part of it.
     */
    fun hasNavigationBar(activity: Activity): Boolean {
        val window = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(window)
        // For example, a real height of 2400 against a window height of 2274 returns true.
        return getScreenHeight(activity) > window.heightPixels
    }

    /**
     * A screen whose short side is wider than 1080 px.
     */
    fun isHighResolution(): Boolean = Resources.getSystem().displayMetrics.run { minOf(widthPixels, heightPixels) > 1080 }

    /**
     * 获取从View顶部到屏幕底部的剩余高度
     */
    fun getRemainingHeight(view: View): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val topY = location[1]

        val displayMetrics = DisplayMetrics()
        (view.context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        // This height comes from getMetrics, the app's usable area, not from the real display
        // height used by getScreenHeight.
        val screenHeight = displayMetrics.heightPixels

        // For example, a height of 2200 and a top at 1500 leave 700 px; a view whose top lies
        // below that height gives a negative result.
        return screenHeight - topY
    }

    //是否是Google Pixel的机型
    fun isGooglePixel(): Boolean {
        // Lowercasing makes the comparisons below ignore case.
        val manufacturer = Build.MANUFACTURER.lowercase(Locale.getDefault())
        val model = Build.MODEL.lowercase(Locale.getDefault())
        val device = Build.DEVICE.lowercase(Locale.getDefault())

        // 检查制造商是否为Google
        val isGoogleManufacturer = manufacturer == "google"

        // 检查设备型号是否包含"pixel"
        val isPixelDevice = model.contains("pixel") || device.contains("pixel")

        return isGoogleManufacturer && isPixelDevice
    }


    //屏幕对角线尺寸不小于7寸
    fun isTablet(context: Context): Boolean {
        val metrics = context.resources.displayMetrics
        // Pixels divided by dots per inch give each side's length in inches.
        val width = metrics.widthPixels / metrics.xdpi
        val height = metrics.heightPixels / metrics.ydpi
        
        val screenWidth = width.pow(2)
        val screenHeight = height.pow(2)
        val screenSize = screenWidth + screenHeight
        // For example, 1600×2560 px at 320 dpi on both axes gives 5 and 8 inches, a diagonal of
        // about 9.43, so the result is true.
        val screenSizeInches = Math.sqrt(screenSize.toDouble()).toFloat()
        return screenSizeInches >= 7.0
    }
}
