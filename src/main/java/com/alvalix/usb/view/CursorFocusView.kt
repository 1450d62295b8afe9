/*
 * A draggable cursor image whose position persists in CameraSettings as integer x and y, with
 * -10000 meaning no saved position. Touch drags and the moveHorizontal/moveVertical calls both go
 * through clampAndMove, which keeps the cursor centre inside the parent and mirrors the result
 * into posX/posY; savePosition then writes those values to settings. Every onDraw reads the saved
 * values back and reapplies them. Style 0 hides the cursor and clears the saved position, and a
 * locked or GONE cursor cannot move.
 */
package com.alvalix.usb.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import app.camera.CameraSettings
import app.core.ResourceUtils
import app.core.OrientationListener
import com.alvalix.usb.R

class CursorFocusView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs), View.OnTouchListener {
    var revert: Boolean = true
    var locked: Boolean = false
    private var offsetX: Float = 0f
    private var offsetY: Float = 0f
    /**
     * -10000 is the no-position sentinel shared with the saved settings; restorePosition skips a
     * saved value equal to it.
     */
    private var posX = -10000
    private var posY = -10000

    init {
        setOnTouchListener(this)
    }

    private fun restorePosition() {
        CameraSettings.getUsbCursorX()
            .takeIf { it != -10000 }
            ?.let {
                x = it.toFloat()
                posX = x.toInt()
            }
        CameraSettings.getUsbCursorY()
            .takeIf { it != -10000 }
            ?.let {
                y = it.toFloat()
                posY = y.toInt()
            }
    }

    /**
     * The limits are offset by half the cursor size so that its centre, not its edge, can reach
     * the parent's edge. For example, a parent 1000 wide and a cursor 100 wide give x in -50..950.
     */
    private fun clampAndMove(targetX: Float, targetY: Float) {
        if (locked || visibility == GONE) return
        val parentView = parent as ViewGroup
        val parentW = parentView.width
        val parentH = parentView.height
        val centerX = width / 2
        val centerY = height / 2
        val maxX = parentW - centerX
        val minX = -centerX
        val maxY = parentH - centerY
        val minY = -centerY
        val clampedX = when {
            targetX > maxX -> maxX.toFloat()
            targetX < minX -> minX.toFloat()
            else -> targetX
        }
        val clampedY = when {
            targetY > maxY -> maxY.toFloat()
            targetY < minY -> minY.toFloat()
            else -> targetY
        }
        x = clampedX
        y = clampedY
        posX = x.toInt()
        posY = y.toInt()
    }

    /**
     * Saving the sentinel after centring means the next onDraw's restorePosition leaves the
     * centred x and y in place.
     */
    fun resetPosition() {
        visibility = GONE
        locked = false
        x = ((parent as ViewGroup).width - width) / 2f
        y = ((parent as ViewGroup).height - height) / 2f
        posX = -10000
        posY = -10000
        savePosition()
    }

    fun savePosition() {
        CameraSettings.setUsbCursorX(posX)
        CameraSettings.setUsbCursorY(posY)
    }

    @SuppressLint("DiscouragedApi")
    fun setCursorStyle(style: Int, color: Int) {
        // Style 0 hides the cursor. Styles 1 to 10 pick an image and colours 0 to 2 pick a tint;
        // any other value keeps the current image or tint before the cursor is shown.
        if (style == 0) {
            if (visibility == VISIBLE) resetPosition()
            return
        } else {
            when (style) {
                1 -> setImageResource(R.mipmap.preview_cusor1_white)
                2 -> setImageResource(R.mipmap.preview_cusor2_white)
                3 -> setImageResource(R.mipmap.preview_cusor3_white)
                4 -> setImageResource(R.mipmap.preview_cusor4_white)
                5 -> setImageResource(R.mipmap.preview_cusor5_white)
                6 -> setImageResource(R.mipmap.preview_cusor6_white)
                7 -> setImageResource(R.mipmap.preview_cusor7_white)
                8 -> setImageResource(R.mipmap.preview_cusor8_white)
                9 -> setImageResource(R.mipmap.preview_cusor9_white)
                10 -> setImageResource(R.mipmap.preview_cusor10_white)
            }
            when (color) {
                0 -> setColorFilter(ResourceUtils.getColor(R.color.color_cursor0))
                1 -> setColorFilter(ResourceUtils.getColor(R.color.color_cursor1))
                2 -> setColorFilter(ResourceUtils.getColor(R.color.color_cursor2))
            }

            visibility = VISIBLE
        }
    }

    fun moveHorizontal(position: Int) {
        if (locked || visibility == GONE) return
        // At 90 and 270 degrees the axes swap, so this input moves y by the distance from position
        // to the current x, with the sign set by orientation and revert. For example, at 90 with
        // revert, x 100 and position 130 give deltaX -30, so y grows by 30.
        when (OrientationListener.orientation) {
            90 -> {
                val deltaX = if (revert) -(position - x) else position - x
                clampAndMove(x, y - deltaX)
            }

            270 -> {
                val deltaX = if (revert) -(position - x) else position - x
                clampAndMove(x, y + deltaX)
            }

            else -> {
                clampAndMove(position.toFloat(), y)
            }
        }
        savePosition()
    }

    /**
     * Mirrors moveHorizontal: at 90 and 270 the input moves x by its distance from the current y;
     * otherwise position becomes y directly.
     */
    fun moveVertical(position: Int) {
        if (locked || visibility == GONE) return
        when (OrientationListener.orientation) {
            90 -> {
                val deltaY = if (revert) -(position - y) else position - y
                clampAndMove(x + deltaY, y)
            }

            270 -> {
                val deltaY = if (revert) -(position - y) else position - y
                clampAndMove(x - deltaY, y)
            }

            else -> {
                clampAndMove(x, position.toFloat())
            }
        }
        savePosition()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        restorePosition()
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false while locked lets the touch pass on. Otherwise the grab offset taken on
        // DOWN keeps the same spot under the finger during MOVE, and only UP saves the position.
        if (locked) return false
        val rawX = event.rawX
        val rawY = event.rawY
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                offsetX = rawX - v.x
                offsetY = rawY - v.y
            }

            MotionEvent.ACTION_MOVE -> {
                clampAndMove(rawX - offsetX, rawY - offsetY)
            }

            MotionEvent.ACTION_UP -> {
                savePosition()
            }
        }
        return true
    }

}
