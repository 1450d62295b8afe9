package gesture

import android.view.GestureDetector
import android.view.MotionEvent
import com.norvitia.widget.photoview.PhotoViewAttacher

/**
 * Double tap on a photo steps the zoom around the tap: fitted, medium, maximum, fitted again.
 */
class PhotoDoubleTapListener(private val attacher: PhotoViewAttacher) : GestureDetector.OnDoubleTapListener {

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = false

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val scale = attacher.scale
        val target = when {
            scale < attacher.mediumScale -> attacher.mediumScale
            scale < attacher.maximumScale -> attacher.maximumScale
            else -> attacher.minimumScale
        }
        attacher.setScale(target, e.x, e.y, true)
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean = false
}
