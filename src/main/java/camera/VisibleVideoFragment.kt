/*
 * Shows a live camera2 preview on a TextureView, with one button to leave the screen and one to
 * flip between the front and back cameras. openCamera picks a camera id and output size and checks
 * the CAMERA permission. stateCallback.onOpened then stores the device and calls
 * createCameraPreviewSession, which aims a preview request at the texture's Surface. Its
 * onConfigured stores the session and calls updatePreview, which starts a repeating request on the
 * background handler. The camera is opened from onStart and when the texture becomes available,
 * and closed in onStop. The handler thread is started at construction and stopped in
 * onDestroyView.
 */
package camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.base.LayoutFragment
import app.camera.CameraSettings

import com.alvalix.usb.R
import com.ralsavia.business.event.ExitVisibleVideoEvent

import java.util.Arrays

import org.greenrobot.eventbus.EventBus

/**
 *
 * 显示可见实时画面
 *
 */
class VisibleVideoFragment : LayoutFragment() {
    private var cameraDevice: CameraDevice? = null //当前相机设备
    private var useFrontCamera = false
    private lateinit var previewView: TextureView // 预览
    /**
     * Only 0 or 180 is ever stored, through setPreviewRotation; openCamera reapplies it to the
     * view after requesting the device.
     */
    private var previewRotation: Int //预览图顺时针旋转角度
    private val permissionRequestCode = 200

    /**
     * Set in openCamera before the device is requested, so it already holds a size when
     * createCameraPreviewSession sizes the texture buffer.
     */
    private lateinit var imageDimension: Size
    private lateinit var captureRequestBuilder: CaptureRequest.Builder
    /**
     * Assigned only in onConfigured, which is also the only caller of updatePreview, so the
     * session exists whenever it is read.
     */
    private lateinit var cameraCaptureSessions: CameraCaptureSession
    private lateinit var mBackgroundThread: HandlerThread
    private lateinit var mBackgroundHandler: Handler
    override fun getLayoutId(): Int = R.layout.fragment_visible_video

    override fun initViews() {
        useFrontCamera = CameraSettings.isFrontCamera
        previewView = findViewById(R.id.tv_video)
        findViewById<View>(R.id.iv_exit).setOnClickListener {
            // Clears the setting, then broadcasts ExitVisibleVideoEvent on the default EventBus;
            // the fragment itself takes no other step to close.
            CameraSettings.setVisualPhoto(false)
            EventBus.getDefault().post(ExitVisibleVideoEvent())
        }
        findViewById<View>(R.id.iv_camera_revert).setOnClickListener { v: View ->
            v.isEnabled = false
            // Keeps the flip button disabled for 300 ms, so a quick second tap cannot start
            // another close-and-open cycle right away.
            v.postDelayed({ v.isEnabled = true }, 300)
            switchCamera()
        }
        previewView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
            ) {
                // The camera opens only once the texture exists, because
                // createCameraPreviewSession skips the session when surfaceTexture is null.
                // Without the permission, it only asks and leaves opening to a later call.
                if (ContextCompat.checkSelfPermission(
                                mActivity,
                                Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                ) {
                    openCamera()
                } else {
                    ActivityCompat.requestPermissions(
                            mActivity, arrayOf(Manifest.permission.CAMERA),
                            permissionRequestCode
                    )
                }
            }

            override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
            ) {
            }

            // Returning false tells the TextureView not to release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    private fun closeCamera() {
        if (null != cameraDevice) {
            cameraDevice!!.close()
        }
    }

    private fun createCameraPreviewSession() {
        try {
            val texture = previewView.surfaceTexture
            if (texture != null) {
                // Sizes the texture buffer to a size the camera reports for SurfaceTexture output,
                // so the stream fits it.
                texture.setDefaultBufferSize(imageDimension.width, imageDimension.height)
                val surface = Surface(texture)
                captureRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                captureRequestBuilder.addTarget(surface)
                // A null handler makes the session callbacks run on the calling thread's looper.
                cameraDevice!!.createCaptureSession(
                        Arrays.asList(surface),
                        object : CameraCaptureSession.StateCallback() {
                            override fun onConfigured(session: CameraCaptureSession) {
                                // onError can clear the device while configuration is pending, and
                                // then the session is not used.
                                if (null == cameraDevice) {
                                    return
                                }
                                cameraCaptureSessions = session
                                updatePreview()
                            }

                            override fun onConfigureFailed(session: CameraCaptureSession) {
                            }
                        },
                        null
                )
            }
        } catch (ignored: CameraAccessException) {
            ignored.printStackTrace()
        }
    }

    private fun openCamera() {
        val manager = mActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // The first camera facing the chosen way; without one, the first camera listed.
            val facing = if (useFrontCamera) CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
            // Example: with ids "0" (back) and "1" (front) and useFrontCamera true, this returns
            // "1". A device with only "0" (back) falls back to "0". An empty id list throws
            // ArrayIndexOutOfBoundsException from the index, which the catch below does not cover.
            val cameraId = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing
            } ?: manager.cameraIdList[0]
            val characteristics = manager.getCameraCharacteristics(cameraId)
            val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) as StreamConfigurationMap
            // Takes the first entry of the device-reported list, with no search for a size that
            // matches the view.
            imageDimension = map.getOutputSizes(SurfaceTexture::class.java)[0]
            // Checked again here because onStart and switchCamera also reach openCamera, not only
            // the texture listener.
            if (ContextCompat.checkSelfPermission(
                            mActivity,
                            Manifest.permission.CAMERA
                    ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                        mActivity, arrayOf(Manifest.permission.CAMERA),
                        permissionRequestCode
                )
                return
            }

            // With a null handler, stateCallback runs on this thread's looper. setPreviewRotation
            // runs at once, before the device has opened.
            manager.openCamera(cameraId, stateCallback, null)
            setPreviewRotation(previewRotation)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * onDisconnected closes the device but keeps the reference, while onError also clears it, so
     * onConfigured and updatePreview see null only after an error.
     */
    private val stateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            cameraDevice = camera
            createCameraPreviewSession()
        }

        override fun onDisconnected(camera: CameraDevice) {
            cameraDevice?.close()
        }

        override fun onError(camera: CameraDevice, error: Int) {
            cameraDevice?.close()
            cameraDevice = null
        }
    }

    private val orientations = SparseIntArray()

    init {
        orientations.append(Surface.ROTATION_0, 90)
        orientations.append(Surface.ROTATION_90, 0)
        orientations.append(Surface.ROTATION_180, 270)
        orientations.append(Surface.ROTATION_270, 180)
    }

    /**
     * previewRotation has no initializer, so this block must assign it. The handler thread
     * therefore starts at construction, before any view exists.
     */
    init {
        previewRotation = 0

        startBackgroundThread()
    }

    /**
     * 开启多线程照相
     */
    private fun startBackgroundThread() {
        mBackgroundThread = HandlerThread("startBackgroundThread")
        mBackgroundThread.start()
        mBackgroundHandler = Handler(mBackgroundThread.looper)
    }

    /**
     * 结束线程重置
     */
    private fun stopBackgroundThread() {
        // quitSafely lets messages that are already due run first, and join then blocks the caller
        // until the thread has ended.
        mBackgroundThread.quitSafely()
        try {
            mBackgroundThread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun switchCamera() {
        // The new facing is saved to CameraSettings, so initViews starts with it the next time the
        // fragment is created.
        useFrontCamera = !useFrontCamera
        CameraSettings.isFrontCamera = useFrontCamera
        closeCamera()
        openCamera()
    }

    private fun updatePreview() {
        if (null == cameraDevice) {
            return
        }
        // CONTROL_MODE_AUTO leaves exposure, focus and white balance to the device's automatic
        // routines.
        captureRequestBuilder.set(
                CaptureRequest.CONTROL_MODE,
                CameraMetadata.CONTROL_MODE_AUTO
        )
        try {
            val request = captureRequestBuilder.build()
            // The repeating request keeps frames flowing to the surface until the session or
            // device closes. No capture callback is set, so the handler receives no results here.
            cameraCaptureSessions.setRepeatingRequest(request, null, mBackgroundHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopBackgroundThread()
    }

    override fun onStart() {
        super.onStart()
        openCamera()
    }

    override fun onStop() {
        super.onStop()
        closeCamera()
    }

    fun setPreviewRotation(rotation: Int) {
        //只支持0度和180度
        //                                      ------------------
        //0度:                                  |   preViewSize   |
        //                                      ------------------
        //                                      ------------------
        //180度:                                |   preViewSize   |
        //                                      ------------------
        if (rotation == 0 || rotation == 180) {
            // Before initViews runs, only the value is stored. For example, 180 turns the view
            // about its centre, and 90 is ignored entirely.
            if (this::previewView.isInitialized) {
                previewView.rotation = rotation.toFloat()
                // The pivot uses the view's current size, so before layout both are 0 and the
                // pivot sits at the top-left corner.
                previewView.pivotX = previewView.width / 2f
                previewView.pivotY = previewView.height / 2f
            }
            previewRotation = rotation
        }
    }
}
