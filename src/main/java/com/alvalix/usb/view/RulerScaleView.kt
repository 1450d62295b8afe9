/*
 * Draws a compass heading ruler with one tick per degree, scrolled so the current heading sits at
 * the centre. It adds labels every 10 degrees, a pointer bitmap at the bottom centre and the
 * heading value above the pointer. setMiddleDegreeWithAnimation animates currentDegree toward a
 * new heading the shorter way round through DegreeEvaluator and redraws on each frame. The tick
 * paint carries a horizontal gradient that fades toward both edges and is rebuilt when the width
 * changes.
 */
package com.alvalix.usb.view

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.alvalix.usb.R
import com.norvitia.widget.seekbarzoom.DimenUtil

class RulerScaleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {
    var lastWidth = 0
    val tickPaint = Paint()
    private val pointerBitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.preview_pointer)
    private val tickSpacing = DimenUtil.dpToPx(context, 6f)
    private val longTickLength = DimenUtil.dpToPx(context, 10f)
    private val shortTickLength = DimenUtil.dpToPx(context, 6f)
    private var animator: ValueAnimator? = null

    private var currentDegree: Float = 0f
    /**
     * Starts at -1 so the first call is not dropped by the under-1-degree check; a first heading
     * of 0 differs by exactly 1.
     */
    private var targetDegree: Float = -1.0f
    var shader: LinearGradient

    init {
        tickPaint.strokeWidth = 3f
        shader = LinearGradient(
            0f, 0f, width.toFloat(), 0f,
            intArrayOf(0x11FFFFFF, Color.WHITE, 0x11FFFFFF), //不透明度
            floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    protected override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        drawRuler(canvas)
    }

    private fun drawRuler(canvas: Canvas) {
        val width = canvas.width
        val height = canvas.height
        // startX is where the tick for the whole degree at or below currentDegree lands, shifted
        // left by the fractional part. For example, heading 12.5 with spacing 18 gives 225 % 18 =
        // 9, so tick 12 sits at the centre minus 9 and tick 13 at the centre plus 9.
        val startX = width / 2 - ((currentDegree * tickSpacing) % tickSpacing)

        if (lastWidth != width) {
            tickPaint.setShader(updateShader())
        }
        // Covers about one view width of degrees centred on the heading; width 1080 with spacing
        // 18 gives i from -17 to 42 for heading 12.5. The value of i may be negative or above 359.
        for (i in (currentDegree - width / tickSpacing / 2).toInt()..(currentDegree - width / tickSpacing / 2 + width / tickSpacing).toInt()) {
            var deg = i % 360.toFloat()
            val x = startX - (currentDegree.toInt() - i) * tickSpacing
            val tickLength = if (i % 10 == 0) longTickLength else if (i % 2 == 0) shortTickLength else (shortTickLength * 0.7).toInt()
            val yStart = height - tickLength
            val yEnd = height.toFloat()
            if (i % 10 == 0) {
                // 绘制整数和方向
                tickPaint.setTextSize(DimenUtil.dpToPx(context, 9f).toFloat())
                // Negative degrees are wrapped into 0..359, and cardinal points get letters; only
                // numeric labels get a degree sign.
                val label: String?
                if (deg < 0) deg += 360
                if (deg == 0f) {
                    label = "N"
                } else if (deg == 90f) {
                    label = "E"
                } else if (deg == 180f) {
                    label = "S"
                } else if (deg == 270f) {
                    label = "W"
                } else {
                    label = deg.toInt().toString()
                }
                val textWidth = tickPaint.measureText(label)
                var labelText = label
                if (deg.toInt() % 90 != 0) {
                    labelText = "$label°"
                }
                canvas.drawText(labelText, x - textWidth / 2, yStart - 5.toFloat(), tickPaint)
            }
            canvas.drawLine(x, yStart.toFloat(), x, yEnd, tickPaint)
        }
        val pointerX = (width - pointerBitmap.width) / 2f
        val pointerY = height - pointerBitmap.height.toFloat()
        // The shown heading is wrapped into 0..360 and rounded to one decimal, since the animation
        // can carry currentDegree past 360 or below 0.
        var deg = currentDegree % 360
        if (deg < 0) deg += 360f
        tickPaint.textSize = DimenUtil.dpToPx(context, 16f).toFloat()
        val text = String.format("%.1f", deg)
        val degTextWidth = tickPaint.measureText(text)
        canvas.drawText(text + "°", (width - degTextWidth) / 2f, pointerY - DimenUtil.dpToPx(context, 4f), tickPaint)
        canvas.drawBitmap(pointerBitmap, pointerX, pointerY, tickPaint)
    }

    fun updateShader(): LinearGradient {
        if (lastWidth != width) {
            shader = LinearGradient(
                0f, 0f, width.toFloat(), 0f,
                intArrayOf(0x11FFFFFF, Color.WHITE, 0x11FFFFFF), //不透明度
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            lastWidth = width
        }
        return shader
    }

    fun setMiddleDegreeWithAnimation(degree: Float) {
        // Requests within 1 degree of the last target are ignored, so small jitter does not
        // restart the animation.
        if (Math.abs(targetDegree - degree) < 1) {
            return
        }
        targetDegree = degree
        val oldAnimator = animator

        val newAnimator = ValueAnimator.ofFloat(currentDegree, degree)
        animator = newAnimator
        animator?.apply {
            interpolator = LinearInterpolator()
            setEvaluator(DegreeEvaluator())
            val duration = calcDuration(degree, currentDegree)
            setDuration(duration)
            // The identity check drops frames from a replaced animator, including the final value
            // that end() on the old one pushes below, so the old animator cannot overwrite
            // currentDegree.
            addUpdateListener { animation ->
                if (animator != animation) return@addUpdateListener
                currentDegree = animation.animatedValue as Float
                postInvalidate()
            }
            start()
        }
        oldAnimator?.end()
    }

    // 可根据旋转角度大小动态调整duration
    private fun calcDuration(fromDegree: Float, toDegree: Float): Long {
        // Duration scales at 250 ms per 180 degrees of difference, clamped to 150..250. A
        // 90-degree change gives 125, raised to 150; a 170-degree change gives 236.
        val diff = Math.abs(fromDegree - toDegree) % 180
        val duration = (diff / 180f * 250).toLong()
        return duration.coerceAtMost(250L).coerceAtLeast(150L)
    }

    class DegreeEvaluator : TypeEvaluator<Float> {
        override fun evaluate(fraction: Float, startValue: Float, endValue: Float): Float {
            return interpolateDegree(fraction, startValue, endValue)
        }

        /**
         * 插值算法
         */
        fun interpolateDegree(fraction: Float, startDegree: Float, endDegree: Float): Float {
            // 处理跨越360°的插值
            var delta = endDegree - startDegree
            // Wrapping delta into -180..180 takes the shorter way: going from 350 to 10 gives
            // -340, changed to 20, so the value runs from 350 to 370.
            if (delta > 180) {
                delta -= 360
            } else if (delta < -180) {
                delta += 360
            }
            return startDegree + fraction * delta
        }
    }
}
