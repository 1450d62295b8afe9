package util

import android.content.res.Resources

object DensityUtils {
    /** Dips to pixels at the screen's density, unrounded (for View.x/y and translations). */
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
