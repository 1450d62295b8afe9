/*
 * A FrameLayout the user drags with one finger, kept wholly inside its parent. DOWN stores the
 * finger's offset from the view's top-left corner. Each MOVE places the view at the finger minus
 * that offset, clamped to 0..(parent size minus view size), and every touch is consumed.
 */
package com.alvalix.usb.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

class DownMoveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var offsetX = 0f
    private var offsetY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX
        val rawY = event.rawY
        val parentView = parent as ViewGroup
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                offsetX = rawX - x
                offsetY = rawY - y
            }

            MotionEvent.ACTION_MOVE -> {
                // For example, a parent 1080 wide and a view 200 wide allow x from 0 to 880.
                val maxX = parentView.width - width
                val maxY = parentView.height - height
                var nx = rawX - offsetX
                var ny = rawY - offsetY
                nx = when {
                    nx > maxX -> maxX.toFloat()
                    nx < 0 -> 0f
                    else -> nx
                }
                ny = when {
                    ny > maxY -> maxY.toFloat()
                    ny < 0 -> 0f
                    else -> ny
                }
                x = nx
                y = ny
            }
        }
        return true
    }

}
