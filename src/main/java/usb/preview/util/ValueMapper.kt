/*
 * Rotates a view to a given angle, either at once or with a 200 ms linear animation. The angle is
 * first folded by normalizeAngle, and the rotation is skipped when the view already sits at the
 * result.
 */
package usb.preview.util

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import app.core.FloatUtils.floatsEqual

object ValueMapper {
    private fun updateRotation(view: View, animation: ValueAnimator) {
        val rotation = animation.animatedValue as Float
        view.rotation = rotation
    }

    fun normalizeAngle(angle: Int): Int {
        val rem = angle % 360
        // Kotlin's % keeps the sign of the dividend, so 270 becomes -90 while -270 stays -270;
        // results lie in -359..180.
        return if (rem > 180) rem - 360 else rem
    }

    fun animateRotationTo(view: View, angle: Int) {
        val targetAngle = normalizeAngle(angle)
        // The current and target rotations are compared with floatsEqual rather than ==.
        if (floatsEqual(view.rotation, targetAngle.toFloat())) return
        // The animation starts from the view's current rotation, so a call made during an earlier
        // animation begins from wherever the view stands.
        ValueAnimator.ofFloat(
            view.rotation,
            targetAngle.toFloat()
        ).apply {
            duration = 200
            interpolator = LinearInterpolator()
            addUpdateListener {
                updateRotation(view, it)
            }
            start()
        }
    }

    fun setRotationTo(view: View, angle: Int) {
        val targetAngle = normalizeAngle(angle)
        if (floatsEqual(view.rotation, targetAngle.toFloat())) return
        view.rotation = targetAngle.toFloat()
    }
}
