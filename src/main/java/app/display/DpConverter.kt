package app.display

import android.content.Context

/**
 * Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dp at density 2.75
 * gives 27.5 + 0.5, which becomes 28.
 */
fun Context.dpToPx(dp: Double) =
    (dp * this.resources.displayMetrics.density + 0.5f).toInt()
