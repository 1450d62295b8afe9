/*
 * Shows a small picture-in-picture video view and posts its SurfaceTexture on the EventBus once it
 * is available. The exit button turns PiP off in CameraSettings and posts an exit event. The
 * stored rotation and the reversed flag together set the view's rotation and pivot. Both are
 * reapplied whenever either changes or the surface appears or resizes.
 */
package camera

import android.graphics.SurfaceTexture
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import app.base.LayoutFragment
import app.camera.CameraSettings
import app.core.ScreenUtils
import com.alvalix.usb.R
import com.ralsavia.business.event.ExitPIPEvent
import com.ralsavia.business.event.InfraredVideoEvent
import org.greenrobot.eventbus.EventBus

class InfraredVideoFragment : LayoutFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_infrared_video

    private var videoView : TextureView? = null

    override fun initViews() {
        videoView = findViewById<TextureView>(R.id.tv_video)
        findViewById<View>(R.id.iv_exit).setOnClickListener {
            CameraSettings.setPip(false)
            EventBus.getDefault().post(ExitPIPEvent())
        }
        // Integer math runs left to right. For example, a 1080 px screen width gives a height of
        // 1080/3 = 360 and a width of 360*192/144 = 480.
        videoView?.layoutParams = FrameLayout.LayoutParams(
            ScreenUtils.getScreenWidth(mActivity) / 3 * 192 / 144,
            ScreenUtils.getScreenWidth(mActivity) / 3
        )
        videoView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                EventBus.getDefault().post(InfraredVideoEvent(surface))
                surfaceWidth = width
                surfaceHeight = height
                // Reapplies the stored rotation once the view has a real size, because the pivot
                // values are taken from its width and height.
                setRotation(rotation)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                setRotation(rotation)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Releases the texture here and returns false, which under the TextureView
                // contract means the view will not release it itself.
                surface.release()
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    private var surfaceWidth = 0
    private var surfaceHeight = 0

    private var rotation : Int = 0

    private fun applyRotation() {
        if (videoView == null) return
        // The reversed branch subtracts 90 degrees and the other adds 90. For example, rotation
        // 180 gives 90 when reversed and 270 when not.
        if (reversed) {
            videoView?.rotation = rotation.toFloat() - 90
            if (rotation == 180) {
                // In the reversed branch, 180 puts both pivot coordinates at half the height and 0
                // puts them at half the width. The non-reversed branch swaps these.
                videoView?.pivotX = videoView?.height?.toFloat()?.div(2) ?: 0f
                videoView?.pivotY = videoView?.height?.toFloat()?.div(2) ?: 0f
            } else if (rotation == 0) {
                videoView?.pivotX = videoView?.width?.toFloat()?.div(2) ?: 0f
                videoView?.pivotY = videoView?.width?.toFloat()?.div(2) ?: 0f
            }
        } else {
            videoView?.rotation = rotation.toFloat() + 90
            if (rotation == 180) {
                videoView?.pivotX = videoView?.width?.toFloat()?.div(2) ?: 0f
                videoView?.pivotY = videoView?.width?.toFloat()?.div(2) ?: 0f
            } else if (rotation == 0) {
                videoView?.pivotX = videoView?.height?.toFloat()?.div(2) ?: 0f
                videoView?.pivotY = videoView?.height?.toFloat()?.div(2) ?: 0f
            }
        }
    }

    fun setRotation(rotation: Int) {
        // Any other angle is ignored, leaving the previous rotation and pivot in place.
        if (rotation == 0 || rotation == 180) {
            this.rotation = rotation
            applyRotation()
        }
    }

    private var reversed: Boolean = false

    fun setReversed(reversed: Boolean) {
        // Reapplies at once, so the view reflects the new flag with the stored angle.
        this.reversed = reversed
        applyRotation()
    }
}
