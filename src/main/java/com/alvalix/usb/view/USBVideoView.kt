/*
 * A TextureView that zooms its content with pinch gestures. Every touch goes to a
 * ScaleGestureDetector, whose onScale multiplies the running scale by the gesture's factor, clamps
 * it to 1..2.83 and applies it about the view centre through applyScaleAt.
 */
package com.alvalix.usb.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import kotlin.math.max
import kotlin.math.min
import listener.ScaleChangeListener

class USBVideoView(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), View.OnTouchListener {
    private val matrix = Matrix()
    private var scale = 1.0f // 缩放比例
    private var previousScale = 1.0f
    private val scaleDetector: ScaleGestureDetector
    private var scaleListener: ScaleChangeListener? = null

    init {
        setOnTouchListener(this)
        // 初始化 ScaleGestureDetector，绑定缩放手势监听器
        scaleDetector = ScaleGestureDetector(context, UsbScaleListener())
    }

    /**
     * The matrix is rebuilt from identity each time, so newScale is absolute. The transform and
     * listener fire only when the scale changes; pinching in at 1.0 stays clamped at 1 and does
     * nothing.
     */
    private fun applyScaleAt(newScale: Float, px: Float, py: Float) {
        if (previousScale != newScale) {
            matrix.reset()
            matrix.postScale(newScale, newScale, px, py)
            setTransform(matrix)
            scaleListener?.onScaleChanged(newScale)
        }
        previousScale = newScale
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)//传递触摸事件到 ScaleGestureDetector，供其处理缩放手势
        return true
    }

    fun setScaleChange(scaleChangeListener: ScaleChangeListener) {
        scaleListener = scaleChangeListener
    }

    /// 手势缩放监听器
    private inner class UsbScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale *= detector.scaleFactor // 更新缩放比例
            // For example, scale 2.5 times factor 1.2 gives 3.0, which is clamped to 2.83.
            scale = max(1f, min(scale, 2.83f)) // 缩放范围限制
            pivotX = (width / 2).toFloat()
            pivotY = (height / 2).toFloat()
            applyScaleAt(scale, pivotX, pivotY)
            return true
        }
    }
}
