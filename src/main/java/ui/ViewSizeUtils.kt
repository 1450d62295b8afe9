package ui

import android.view.View

object ViewSizeUtils {
    fun setWidth(view: View, width: Int) {
        val params = view.layoutParams
        params.width = width
        view.layoutParams = params
    }
}
