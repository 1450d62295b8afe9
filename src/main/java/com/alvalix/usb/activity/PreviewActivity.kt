/*
 * Runs a live preview screen for a USB thermal camera and controls its toolbar, overlays and
 * recording. A packet handshake sends INIT, then FFC plus DEVICECAPS, then CONFIG, and stores each
 * reply in DeviceStateHolder. Observers of that holder, together with the TextureView surface
 * callback, call initCamera, which opens the native library and starts preview only after config,
 * connection data and a surface all exist. Orientation callbacks rotate the video container and
 * the individual controls. Toolbar clicks toggle settings kept in CameraSettings or AppGlobals.
 * Recording feeds VideoFrameRecorder frames into an MPRecord while a coroutine counts seconds up
 * to recordLimit.
 */
package com.alvalix.usb.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alvalix.usb.R
import com.alvalix.usb.view.CursorFocusView
import com.alvalix.usb.view.DownMoveView
import com.alvalix.usb.view.RulerScaleView
import com.alvalix.usb.view.USBVideoView
import com.ralsavia.base.event.BaseEventBus
import com.ralsavia.base.event.RecordEndEvent
import com.ralsavia.base.event.RecordErrorEvent
import com.ralsavia.base.event.RecordStartEvent
import com.ralsavia.business.base.BaseUsbActivity
import com.ralsavia.business.event.ExitPIPEvent
import com.ralsavia.business.event.ExitVisibleVideoEvent
import com.ralsavia.business.event.InfraredVideoEvent
import com.ralsavia.business.event.UpdateNewestUSBPhotoEvent
import com.ralsavia.pixfracameralib.RalsaviaCameraLib
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usb.usb.SendPacketUtil
import com.ralsavia.usb.usb.USBMessageType
import com.ralsavia.usb.usb.packet.common.GetContrastInpacket
import com.ralsavia.usb.usb.packet.common.GetDeviceCapsInPacket
import com.ralsavia.usb.usb.packet.common.GetDeviceInitStateInpacket
import com.ralsavia.usb.usb.packet.common.GetLightInpacket
import com.ralsavia.usb.usb.packet.common.GetUSBConfigInpacket
import com.norvitia.widget.CircleImageView
import app.mitenex.PreviewCursorPanel
import gallery.GalleryNavigator
import image.ImageLoader
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.ScaleChangeListener
import record.MPRecord
import app.camera.CameraSettings
import usb.preview.util.CameraLibHolder
import usb.preview.util.OrientationSensor
import usb.preview.util.PreviewLevel
import usb.preview.util.VideoFrameRecorder
import toolbox.SoundPlayer
import usb.preview.util.USBPreviewViewUtils
import usb.preview.util.ValueMapper
import usb.model.USBDeviceCaps
import usb.model.DeviceStateHolder
import usb.model.VideoConfigData
import app.core.AppGlobals
import app.core.UsbTransferGuard
import app.core.OrientationListener
import app.core.PermissionUtil
import app.core.PhotoFinder
import app.core.MediaStorage
import app.core.ScreenUtils
import app.core.StorageUtils
import app.core.ToastUtils
import camera.InfraredVideoFragment
import camera.VisibleVideoFragment

/**
 * Layout views are lateinit and bound in initData. mVideoConfigData, mMPRecord and the two
 * fragments are different: they are assigned only on demand, so code guards them with
 * isInitialized.
 */
class PreviewActivity : BaseUsbActivity() {

    private lateinit var mCustomOrientationEventListener: OrientationListener

    private lateinit var rlMain: RelativeLayout
    private lateinit var llControlMain: LinearLayout
    private lateinit var scaleScrollViewParent: FrameLayout

    private lateinit var dateTimeTextView: TextView
    private lateinit var scaleTextView: TextView
    private lateinit var recordStateView: LinearLayout
    private lateinit var fpsTextView: TextView

    private lateinit var civLastPhoto: CircleImageView
    private lateinit var ivTakePhoto: ImageView
    private lateinit var ivVideoRecord: ImageView
    private lateinit var tvRecordTime: TextView
    private lateinit var flMain: FrameLayout

    // video view
    private var usbVideoView: USBVideoView? = null
    private lateinit var flVideoView: FrameLayout

    /**
     * Last orientation applied by updateOrientation. onResume sets it to -1 so that the next
     * sensor callback cannot match it and always reapplies every rotation.
     */
    private var rotation = 0
    private lateinit var compassSensor: OrientationSensor
    private lateinit var scaleScrollView: RulerScaleView
    private lateinit var logo: ImageView

    /**
     * Last hot-spot coordinates reported by the native frame callback, in frame pixels. setScale
     * reuses them to reposition the marker when the zoom changes.
     */
    private var hotX = 0
    private var hotY = 0

    private lateinit var mThermalNative: RalsaviaCameraLib

    /**
     * Assigned only by the videoConfig observer, and only when the dimensions differ from the
     * stored ones. Whether it is initialized gates updateVideoLayout and updatePreviewSettings.
     */
    private lateinit var mVideoConfigData: VideoConfigData
    /**
     * Current TextureView size from the surface listener. updateHotViewPosition maps frame
     * coordinates into this space.
     */
    private var surfaceWidth: Int = 0
    private var surfaceHeight: Int = 0
    /**
     * Divisors for hot-spot mapping. The videoConfig observer overwrites them with the config's
     * videoWidth and videoHeight before it checks anything else.
     */
    private var frameWidth: Int = 256
    private var frameHeight: Int = 192
    /**
     * Recomputed in initCamera as previewWidthOf() * videoWidth / videoHeight. It is passed,
     * together with previewWidthOf(), as the output size for recording and photos.
     */
    private var previewWidth: Int = 960
    /**
     * Stamped when loadRecord starts and again on each recorded frame.
     */
    private var lastFrameTime: Long = 0

    // state
    private var previewReady = false
    @Volatile
    private var recording = false
    @Volatile
    private var infraredPipEnabled = false
    /**
     * Becomes true when orientation 180 is seen and false on 0. It keeps its value through 90 and
     * 270, and changes the angle applied to the controls.
     */
    private var landscapeFlipped = false
    /**
     * Copied from the device caps observer. It decides whether applySuperMin sends an image SR
     * packet to the device or resizes in the native library.
     */
    private var supportImgSR = false
    /**
     * Height of flVideoView at the last updateOrientation. A different height forces a full
     * re-rotation even when the angle is unchanged.
     */
    private var lastVideoViewHeight = 0

    // fps
    private var frameCount = 0
    private var lastFpsTime: Long = 0

    // record
    private lateinit var mMPRecord: MPRecord
    /**
     * Whole seconds counted by the record timer. recordLimit of 1800 ticks at one tick per second
     * stops recording after 30 minutes.
     */
    private var recordSeconds = 0
    private var recordJob: Job? = null
    private var recordLimit = 1800

    // hot view
    private lateinit var ivHot: ImageView
    private var hotViewEnabled = false
    private var scale = 1.0f
    /**
     * Picture-in-picture surface delivered by InfraredVideoEvent and cleared when PIP exits.
     * initCamera re-attaches it if the camera opens after the event.
     */
    private var pipTexture: SurfaceTexture? = null

    /**
     * Created in initListeners. It forwards messages with what == 1, using arg1 as the fps value,
     * through a weak reference.
     */
    private var previewHandler: PreviewHandler? = null

    /**
     * Mirror setting. It selects a -90 or 90 degree rotation for the video view and swaps the axis
     * mapping of the hot-spot marker.
     */
    private var revertEnabled = false
    private lateinit var cursorFocusBottomSheet: PreviewCursorPanel
    private lateinit var mVisibleVideoFragment: VisibleVideoFragment
    private lateinit var mUSBInfraredVideoFragment: InfraredVideoFragment

    private var timeUpdateJob: Job? = null
    /**
     * Used by the one-second ticker in updateTime, which runs on the main dispatcher.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    override fun getLayoutId(): Int = R.layout.activity_preview

    /**
     * Order matters here. The main view is hidden first and stays transparent until initCamera
     * calls showMainView. initVideoView must run before initListeners, because the listeners
     * attach to usbVideoView through null-safe calls and would otherwise be silently skipped.
     */
    override fun initData() {
        setupSystemBars(R.id.rl_main, R.color.transparent, R.color.transparent)
        hideMainView()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Wraps the crosshair view. Rotation, mirror flag, panel visibility and setting changes
        // are later routed through this panel.
        cursorFocusBottomSheet = PreviewCursorPanel(this, findViewById<CursorFocusView>(R.id.crosshairView))

        rlMain = findViewById(R.id.rl_main)
        flVideoView = findViewById(R.id.fl_video_view)

        civLastPhoto = findViewById(R.id.civ_last_photo)
        ivTakePhoto = findViewById(R.id.iv_take_photo)
        ivVideoRecord = findViewById(R.id.iv_video_record)
        tvRecordTime = findViewById(R.id.tv_record_time)

        mCustomOrientationEventListener = OrientationListener(mActivity)

        flMain = findViewById(R.id.fl_main)
        ivHot = findViewById(R.id.iv_hot)
        hotViewEnabled = CameraSettings.isVideoHot()
        findViewById<View>(R.id.iv_setting_hot).isSelected = hotViewEnabled
        findViewById<View>(R.id.tv_setting_hot).isSelected = hotViewEnabled
        ivHot.visibility = if (hotViewEnabled) View.VISIBLE else View.INVISIBLE

        revertEnabled = CameraSettings.isMirrorImage()
        findViewById<View>(R.id.ll_photo_revert).isSelected = revertEnabled

        scaleScrollViewParent = findViewById(R.id.horizontalScale_parent)
        scaleScrollView = findViewById(R.id.horizontalScale)
        logo = findViewById(R.id.iv_logo)

        llControlMain = findViewById(R.id.ll_control_main)

        setupCompassSensor()

        dateTimeTextView = findViewById(R.id.tv_date_time)
        scaleTextView = findViewById(R.id.tv_scale_value)

        USBPreviewViewUtils.setRootView(findViewById<ViewGroup>(getControlLayoutId()))

        recordStateView = findViewById(R.id.ll_record_view)

        // Native camera library used for video init, open, preview, PIP and resize throughout the
        // activity.
        mThermalNative = CameraLibHolder.obtainLib()

        previewReady = false
        initVideoView()

        initListeners()
        observeLiveData()
        updatePreviewRotation()

        // updateVideoLayout needs heights that exist only after measurement, so it is first run
        // from a global layout callback.
        ivTakePhoto.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so that this block runs exactly once.
                ivTakePhoto.viewTreeObserver.removeOnGlobalLayoutListener(this)
                previewReady = true
                updateVideoLayout()
            }
        })
    }

    /**
     * Starts the device handshake by requesting the init state. Nothing is sent while
     * AppGlobals.paused is set.
     */
    override fun initViews() {
        if (!AppGlobals.paused) {
            val data = SendPacketUtil.getInitState()
            sendData(data)
        }
    }

    /**
     * Handshake state machine. INIT either polls again or moves on to FFC and caps. DEVICECAPS
     * stores the caps and asks for CONFIG. The CONFIG reply updates DeviceStateHolder, whose
     * observer lays out the view and opens the camera. CONTRAST and LIGHT values are stored as the
     * holder's error code and status code.
     */
    override fun onInpacketReceived(mInpacket: Inpacket) {
        when (mInpacket.msgType) {
            USBMessageType.INIT -> {
                val state = GetDeviceInitStateInpacket(mInpacket.content)
                // State 0 resends the init request at once, so the device is polled until it
                // reports a non-zero state.
                if (state.state == 0) {
                    val data = SendPacketUtil.getInitState()
                    sendData(data)
                } else {
                    val bytes = SendPacketUtil.setFFC()
                    sendData(bytes)
                    val capsData = SendPacketUtil.getDeviceCaps()
                    sendData(capsData)
                }
            }

            USBMessageType.DEVICECAPS -> {
                val caps = GetDeviceCapsInPacket(mInpacket.content)
                // The usbDeviceCaps observer copies supportImgSR from this value into the
                // activity.
                DeviceStateHolder.setUsbDeviceCaps(USBDeviceCaps(caps.supportImgSR, caps.supportIndicator))
                val data = SendPacketUtil.getUSBConfig()
                // The config request is given a 5000 ms argument. The CONFIG reply fills
                // DeviceStateHolder, and its observer then lays out the view and opens the camera.
                sendData(data, 5000)
            }

            USBMessageType.CONFIG -> {
                // Constructor arguments are, in order, frameWidth, frameHeight, videoWidth and
                // videoHeight. Setting them makes the videoConfig observer run.
                val usbConfigInpacket = GetUSBConfigInpacket(mInpacket.content)
                DeviceStateHolder.setVideoConfig(VideoConfigData(
                    usbConfigInpacket.frameWidth,
                    usbConfigInpacket.frameHeight,
                    usbConfigInpacket.videoWidth,
                    usbConfigInpacket.videoHeight
                ))
            }

            USBMessageType.CONTRAST -> {
                val usbcontrastInpacket = GetContrastInpacket(mInpacket.content)
                DeviceStateHolder.setErrorCode(usbcontrastInpacket.contrastValue)
            }

            USBMessageType.LIGHT -> {
                val data = GetLightInpacket(mInpacket.content)
                DeviceStateHolder.setStatusCode(data.lightValue)
            }

            else -> {}
        }
    }

    /**
     * Keeps the handshake moving after errors. An INIT error with status 3 skips ahead to the caps
     * request. Any DEVICECAPS error still requests CONFIG, leaving supportImgSR at whatever value
     * it already had.
     */
    override fun onInpacketError(mInpacket: Inpacket) {
        super.onInpacketError(mInpacket)
        when (mInpacket.msgType) {
            USBMessageType.INIT -> {
                if (mInpacket.status.toInt() == 3) {
                    val data = SendPacketUtil.getDeviceCaps()
                    sendData(data)
                }
            }
            USBMessageType.DEVICECAPS -> {
                val data = SendPacketUtil.getUSBConfig()
                sendData(data)
            }
            else -> {}
        }
    }

    fun getCameraLib(): RalsaviaCameraLib = mThermalNative

    /**
     * Leaving the screen is refused while a recording is in progress. Otherwise it plays the
     * slide-out transition.
     */
    override fun onBackPressed() {
        if (recording) {
            ToastUtils.showResourceToast(R.string.please_finish_recording)
            return
        }
        mActivity.overridePendingTransition(R.anim.activity_open_enter_from_right, R.anim.activity_close_to_right)
        super.onBackPressed()
    }

    /**
     * Releases the video surface and detaches the video view, stops the orientation listener,
     * resets shared view utilities and cancels the GlobalScope clock. The clock is cancelled here
     * because it is not tied to the lifecycle.
     */
    override fun onDestroy() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mCustomOrientationEventListener.disable()
        USBPreviewViewUtils.reset()
        usbVideoView?.surfaceTexture?.release()
        flVideoView.removeView(usbVideoView)
        cursorFocusBottomSheet.resetCursor()
        timeUpdateJob?.cancel()
        super.onDestroy()
    }

    override fun onMessageEvent(event: BaseEventBus) {
        super.onMessageEvent(event)
        when (event) {
            is ExitVisibleVideoEvent -> hideVisibleVideo()
            is ExitPIPEvent -> {
                // Native PIP is stopped before the texture reference is dropped, so that
                // initCamera cannot re-attach a surface that is going away.
                mThermalNative.stopPIP()
                pipTexture = null
                hideInfraredVideo()
            }
            is UpdateNewestUSBPhotoEvent -> refreshLastPhoto()
            is RecordStartEvent -> setRecordStartEvent()
            is RecordEndEvent -> {
                ToastUtils.showResourceToast(R.string.pb_record_finish)
                stopRecordJob()
                refreshLastPhoto()
            }
            is RecordErrorEvent -> {
                stopRecordJob()
                refreshLastPhoto()
            }
            is InfraredVideoEvent -> {
                // The surface is kept as well as applied, so a camera opened later can still
                // receive it in initCamera.
                pipTexture = event.view
                mThermalNative.setPIPTexture(event.view)
            }
        }
    }

    /**
     * Stops the clock and compass. onResume restarts both, through updatePreviewSettings and
     * compassSensor.start.
     */
    override fun onPause() {
        super.onPause()
        timeUpdateJob?.cancel()
        compassSensor.stop()
    }

    /**
     * Reapplies settings that may have been changed in FunctionSettingActivity, and refreshes the
     * newest-photo thumbnail.
     */
    override fun onResume() {
        super.onResume()
        rotation = -1
        updatePreviewSettings()
        refreshLastPhoto()
        compassSensor.start()
    }

    /**
     * Finishes the activity whenever state is saved while the reverse-portrait flip is active.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (landscapeFlipped) {
            mActivity.finish()
        }
    }

    /**
     * Any running recording is stopped as soon as the activity is no longer visible.
     */
    override fun onStop() {
        super.onStop()
        stopRecording()
    }

    fun closeToolbarPanel() {
        findViewById<View>(getControlLayoutId()).visibility = View.GONE
        updateToolbarItemSelectedStatus(null)
    }

    /**
     * Cancels any previous ticker first, so at most one loop writes the clock text. The loop runs
     * on the main dispatcher, formats the current time and then waits one second.
     */
    fun updateTime() {
        timeUpdateJob?.cancel()
        if (CameraSettings.isFlag("time_no_dot")) {
            dateTimeTextView.visibility = View.VISIBLE
            timeUpdateJob = GlobalScope.launch(Dispatchers.Main) {
                while (isActive) {
                    val time = dateFormat.format(Date())
                    dateTimeTextView.text = time
                    delay(1000L)
                }
            }
        } else {
            dateTimeTextView.visibility = View.GONE
        }
    }

    fun isRecording(): Boolean = recording

    /**
     * Behaves like a radio group. Clicking an unselected item selects only that item. Clicking the
     * selected item clears all four, because it compares against its own current state. Passing
     * null clears all of them.
     */
    fun updateToolbarItemSelectedStatus(view: View?) {
        val contrastView = findViewById<View>(R.id.ll_contrast)
        val lightView = findViewById<View>(R.id.ll_light)
        val paletteView = findViewById<View>(R.id.ll_weicai)
        val forestView = findViewById<View>(R.id.ll_forest)
        if (view != null) {
            contrastView.isSelected = view == contrastView && !view.isSelected
            lightView.isSelected = view == lightView && !view.isSelected
            paletteView.isSelected = view == paletteView && !view.isSelected
            forestView.isSelected = view == forestView && !view.isSelected
        } else {
            contrastView.isSelected = false
            lightView.isSelected = false
            paletteView.isSelected = false
            forestView.isSelected = false
        }
    }

    /**
     * Returns early unless the angle changed, the video container height changed since the last
     * call, or force is set. The defaults take the listener's current orientation.
     */
    fun updateOrientation(orientation: Int = OrientationListener.orientation, force: Boolean = false) {
        var forceUpdate = force
        if (flVideoView.layoutParams.height != lastVideoViewHeight) {
            forceUpdate = true
        }
        lastVideoViewHeight = flVideoView.layoutParams.height
        if (rotation == orientation && !forceUpdate) return
        rotation = orientation

        // Only portrait angles change the requested activity orientation. For 90 and 270 the
        // activity stays as it is and individual views are rotated instead.
        if (orientation == 180) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
        } else if (orientation == 0) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        updateFragmentRotation(orientation)

        // landscape angles are mirrored for the views; portrait angles rotate the video container
        val viewAngle = when (orientation) {
            90 -> 270
            270 -> 90
            0, 180 -> {
                flVideoView.rotation = orientation.toFloat()
                orientation
            }
            else -> orientation
        }

        if (orientation == 0) {
            landscapeFlipped = false
        } else if (orientation == 180) {
            landscapeFlipped = true
        }
        // With the flip active the raw orientation is used, so 90 stays 90 instead of becoming
        // 270. Orientation 180 with the flip becomes 360.
        var angle = if (landscapeFlipped) orientation else viewAngle
        if (landscapeFlipped && angle == 180) {
            angle = 360
        }

        rotateView(civLastPhoto, angle)
        rotateView(ivTakePhoto, angle)
        rotateView(ivVideoRecord, angle)
        rotateView(findViewById(R.id.ll_right), angle)
        cursorFocusBottomSheet.applyRotation(angle)
        cursorFocusBottomSheet.cursorView.revert = landscapeFlipped
        rotateView(findViewById(R.id.ll_left), angle)
        rotateView(findViewById(R.id.ll_ffc), angle)
        rotateView(findViewById(R.id.ll_weicai), angle)
        rotateView(findViewById(R.id.ll_forest), angle)
        rotateView(findViewById(R.id.ll_setting_hot), angle)
        rotateView(findViewById(R.id.ll_cross_cursor), angle)
        rotateView(findViewById(R.id.ll_photo_revert), angle)
        rotateView(findViewById(R.id.ll_super_min), angle)
        rotateView(findViewById(R.id.ll_contrast), angle)
        rotateView(findViewById(R.id.ll_light), angle)
        rotateView(findViewById(R.id.crosshairView), angle)

        // The overlay helpers receive the same final angle as the buttons, so every control ends
        // up facing the same way.
        USBPreviewViewUtils.updateValue(angle)
        USBPreviewViewUtils.rotateScaleScrollView(scaleScrollViewParent, angle)
        USBPreviewViewUtils.rotateLogo(logo, angle)
        USBPreviewViewUtils.rotateDateTimeText(dateTimeTextView, angle)
        USBPreviewViewUtils.rotateScaleText(scaleTextView, angle)
        USBPreviewViewUtils.rotateRecordView(recordStateView, angle)
    }

    companion object {
        /**
         * Opens the preview only when PermissionUtil.requestPermissionOnce returns true for
         * CAMERA. Otherwise it returns without starting anything.
         */
        fun showPreview(mActivity: Activity) {
            if (!PermissionUtil.requestPermissionOnce(mActivity, Manifest.permission.CAMERA)) {
                return
            }
            val intent = Intent(mActivity, PreviewActivity::class.java)
            mActivity.startActivity(intent)
            mActivity.overridePendingTransition(R.anim.activity_open_enter_from_right, R.anim.activity_close_to_right)
        }
    }

    private fun getControlLayoutId(): Int = R.id.ll_control

    /**
     * The ruler is updated only while its parent is visible. The sensor is started in onResume and
     * stopped in onPause.
     */
    private fun setupCompassSensor() {
        val sensor = OrientationSensor(this)
        sensor.setListener { value, _ ->
            if (scaleScrollViewParent.visibility == View.VISIBLE) {
                scaleScrollView.setMiddleDegreeWithAnimation(value)
            }
        }
        compassSensor = sensor
    }

    private fun initListeners() {
        fpsTextView = findViewById(R.id.tv_fps)
        previewHandler = PreviewHandler(this)

        // Surface availability is one of three triggers for initCamera, along with the two
        // DeviceStateHolder observers. initCamera returns early until all of its inputs exist.
        usbVideoView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                surfaceWidth = width
                surfaceHeight = height
                initCamera()
            }

            // The surface is released here, and returning false tells TextureView that the app
            // handles the release itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                surface.release()
                return false
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                surfaceWidth = width
                surfaceHeight = height
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                // Each rendered frame advances the fps counter.
                countFps()
            }
        }

        usbVideoView?.setScaleChange(object : ScaleChangeListener {
            override fun onScaleChanged(value: Float) {
                // The shown zoom is the square of the scale factor, capped at 8. For example, 2
                // shows "4.0", 3 is capped to "8.0", and 0.9 shows ".8" because the integer digit
                // is optional. setScale receives the raw, unsquared value.
                val text = DecimalFormat("#.0").format(Math.min(8.0f, value * value))
                scaleTextView.text = text
                setScale(value)
            }
        })

        findViewById<View>(R.id.ll_left).setOnClickListener {
            if (recording) {
                ToastUtils.showResourceToast(R.string.please_finish_recording)
                return@setOnClickListener
            }
            onBackPressed()
        }
        // Panels are closed before the recording check, so they close even when opening settings
        // is refused.
        findViewById<View>(R.id.ll_right).setOnClickListener {
            closeToolbarPanel()
            cursorFocusBottomSheet.hidePanel()
            if (recording) {
                ToastUtils.showResourceToast(R.string.please_finish_recording)
                return@setOnClickListener
            }
            startActivity(Intent(mActivity, FunctionSettingActivity::class.java))
        }

        // Each orientation change from the listener is routed to updateOrientation, which ignores
        // repeats.
        mCustomOrientationEventListener.setCallback { orientation ->
            updateOrientation(orientation)
        }
        mCustomOrientationEventListener.enable()

        USBPreviewViewUtils.setHideCallback {
            updateToolbarItemSelectedStatus(null)
        }
        // The hot-spot marker is tinted green for PreviewLevel.TIE_HONG and BAO_JING, and red for
        // every other palette.
        USBPreviewViewUtils.setValueCallback { palette ->
            if (palette != PreviewLevel.TIE_HONG && palette != PreviewLevel.BAO_JING) {
                ivHot.setColorFilter(Color.RED)
            } else {
                ivHot.setColorFilter(Color.GREEN)
            }
        }

        findViewById<View>(R.id.ll_ffc).setOnClickListener {
            closeToolbarPanel()
            // The fast-click guard throttles the FFC command so it is not sent repeatedly.
            if (UsbTransferGuard.isFastClick()) return@setOnClickListener
            sendData(SendPacketUtil.setFFC())
        }
        findViewById<View>(R.id.ll_weicai).setOnClickListener { view ->
            updateToolbarItemSelectedStatus(view)
            USBPreviewViewUtils.showWeicaiSettings(mActivity)
        }
        findViewById<View>(R.id.ll_forest).setOnClickListener { view ->
            updateToolbarItemSelectedStatus(view)
            USBPreviewViewUtils.showImgModeSettings(mActivity)
        }
        findViewById<View>(R.id.ll_setting_hot).setOnClickListener {
            closeToolbarPanel()
            // The negated value is saved and shown before the field flips. After that, the field
            // and the marker's visibility agree with what was stored.
            CameraSettings.setVideoHot(!hotViewEnabled)
            findViewById<View>(R.id.iv_setting_hot).isSelected = !hotViewEnabled
            findViewById<View>(R.id.tv_setting_hot).isSelected = !hotViewEnabled
            hotViewEnabled = !hotViewEnabled
            ivHot.visibility = if (hotViewEnabled) View.VISIBLE else View.INVISIBLE
        }
        findViewById<View>(R.id.ll_cross_cursor).setOnClickListener {
            closeToolbarPanel()
            cursorFocusBottomSheet.show(rlMain)
        }
        findViewById<View>(R.id.ll_photo_revert).setOnClickListener {
            closeToolbarPanel()
            revertEnabled = !revertEnabled
            CameraSettings.setMirrorImage(revertEnabled)
            applyRevert()
        }
        findViewById<View>(R.id.ll_super_min).setOnClickListener {
            closeToolbarPanel()
            // The value is a global toggle. applySuperMin sends it either to the device or to the
            // native library.
            AppGlobals.superMinEnabled = !AppGlobals.superMinEnabled
            applySuperMin()
        }
        findViewById<View>(R.id.ll_contrast).setOnClickListener { view ->
            sendData(SendPacketUtil.getContrast())
            updateToolbarItemSelectedStatus(view)
            USBPreviewViewUtils.showContrastSettings(mActivity)
        }
        findViewById<View>(R.id.ll_light).setOnClickListener { view ->
            updateToolbarItemSelectedStatus(view)
            USBPreviewViewUtils.showLightSettings(mActivity)
        }
        findViewById<View>(R.id.iv_take_photo).setOnClickListener { view ->
            closeToolbarPanel()
            // The button is disabled only while takeScreenshot runs. That call does not suspend,
            // so the button is re-enabled as soon as it returns.
            view.isEnabled = false
            lifecycleScope.launch(Dispatchers.Main) {
                takeScreenshot()
                view.isEnabled = true
            }
        }
        findViewById<View>(R.id.iv_video_record).setOnClickListener { view ->
            closeToolbarPanel()
            view.isEnabled = false
            // Disabling the button stops a second tap from running toggleRecording while it is
            // still in progress.
            lifecycleScope.launch(Dispatchers.Main) {
                toggleRecording()
                view.isEnabled = true
            }
        }
        civLastPhoto.setOnClickListener {
            closeToolbarPanel()
            GalleryNavigator.openGallery()
        }
    }

    /**
     * Uses the same rotation rule as updateVideoLayout. The infrared fragment is told only if it
     * has been created.
     */
    private fun applyRevert() {
        findViewById<View>(R.id.ll_photo_revert).isSelected = revertEnabled
        usbVideoView?.rotation = if (revertEnabled) -90f else 90f
        if (::mUSBInfraredVideoFragment.isInitialized) {
            mUSBInfraredVideoFragment.setReversed(revertEnabled)
        }
    }

    /**
     * Only portrait angles are passed to the floating fragments. Landscape callbacks leave their
     * rotation unchanged.
     */
    private fun updateFragmentRotation(orientation: Int) {
        if (orientation == 0 || orientation == 180) {
            if (::mVisibleVideoFragment.isInitialized) {
                mVisibleVideoFragment.setPreviewRotation(orientation)
            }
            if (::mUSBInfraredVideoFragment.isInitialized) {
                mUSBInfraredVideoFragment.setRotation(orientation)
            }
        }
    }

    /**
     * Does nothing until a config with a non-zero videoWidth has been stored. It then applies the
     * settings flags in this order: visible video, compass, infrared PIP, logo, clock and cursor.
     */
    private fun updatePreviewSettings() {
        if (::mVideoConfigData.isInitialized && mVideoConfigData.videoWidth > 0) {
            scaleTextView.visibility = View.VISIBLE
            infraredPipEnabled = CameraSettings.isPip()
            updateVisibleVideo()
            if (CameraSettings.isFlag("compass")) {
                scaleScrollViewParent.visibility = View.VISIBLE
            } else {
                scaleScrollViewParent.visibility = View.GONE
            }
            updateInfraredVideo()
            if (CameraSettings.isFlag("logo_overlay")) {
                logo.visibility = View.VISIBLE
            } else {
                logo.visibility = View.GONE
            }
            updateTime()
            cursorFocusBottomSheet.onSettingChanged()
        }
    }

    /**
     * When PIP is on and the window is already visible it returns, so the fragment is not
     * recreated on every resume. When PIP is off, native PIP is stopped even if the window is
     * already hidden.
     */
    private fun updateInfraredVideo() {
        val hasInfrared = CameraSettings.isPip()
        val downMoveView = findViewById<DownMoveView>(R.id.fl_infrared_video)
        if (hasInfrared) {
            if (downMoveView.visibility == View.VISIBLE) return

            downMoveView.visibility = View.VISIBLE
            mUSBInfraredVideoFragment = InfraredVideoFragment()
            mUSBInfraredVideoFragment.setReversed(revertEnabled)
            mUSBInfraredVideoFragment.setRotation(rotation)

            val layoutParams = downMoveView.layoutParams
            layoutParams.width = ScreenUtils.getScreenWidth(mActivity) / 3
            // Height is width * 192 / 144 using integer math. For example, a 1080 px screen gives
            // a width of 360 and a height of 360 * 192 / 144 = 480.
            layoutParams.height = ScreenUtils.getScreenWidth(mActivity) / 3 * 192 / 144
            downMoveView.layoutParams = layoutParams

            // commitNowAllowingStateLoss applies the change at once and also works after state has
            // been saved.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_infrared_video, mUSBInfraredVideoFragment)
                .commitNowAllowingStateLoss()
        } else {
            mThermalNative.stopPIP()
            pipTexture = null
            if (downMoveView.visibility == View.GONE) return
            hideInfraredVideo()
        }
    }

    /**
     * Hides the container first. The fragment is removed only if one was ever created.
     */
    private fun hideInfraredVideo() {
        findViewById<View>(R.id.fl_infrared_video).visibility = View.GONE
        if (::mUSBInfraredVideoFragment.isInitialized) {
            supportFragmentManager.beginTransaction().remove(mUSBInfraredVideoFragment).commitNowAllowingStateLoss()
        }
    }

    private fun hideVisibleVideo() {
        findViewById<View>(R.id.fl_visible_video).visibility = View.GONE
        if (::mVisibleVideoFragment.isInitialized) {
            supportFragmentManager.beginTransaction().remove(mVisibleVideoFragment).commitNowAllowingStateLoss()
        }
    }

    /**
     * Works the same way as updateInfraredVideo, but uses the visual-photo setting and has no
     * native PIP to stop.
     */
    private fun updateVisibleVideo() {
        val showVisible = CameraSettings.isVisualPhoto()
        val downMoveView = findViewById<DownMoveView>(R.id.fl_visible_video)
        if (showVisible) {
            if (downMoveView.visibility == View.VISIBLE) return

            downMoveView.visibility = View.VISIBLE
            mVisibleVideoFragment = VisibleVideoFragment()
            mVisibleVideoFragment.setPreviewRotation(rotation)

            val layoutParams = downMoveView.layoutParams
            layoutParams.width = ScreenUtils.getScreenWidth(mActivity) / 3
            layoutParams.height = ScreenUtils.getScreenWidth(mActivity) / 3 * 192 / 144
            downMoveView.layoutParams = layoutParams

            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_visible_video, mVisibleVideoFragment)
                .commitNowAllowingStateLoss()
        } else {
            if (downMoveView.visibility == View.GONE) return
            hideVisibleVideo()
        }
    }

    /**
     * Rebuilds the container with a fresh video view. ivHot is added after it so the marker is
     * drawn above the video.
     */
    private fun initVideoView() {
        if (flVideoView.childCount > 0) {
            flVideoView.removeAllViews()
        }
        usbVideoView = USBVideoView(this)
        flVideoView.addView(usbVideoView)
        flVideoView.addView(ivHot)
    }

    /**
     * Every guard must pass: a config with a non-zero frameHeight, connect data with a device, a
     * created video view and an available surface. Repeated calls return early until the last
     * missing input arrives.
     */
    private fun initCamera() {
        val configData = DeviceStateHolder.videoConfig.value
        val connectData = DeviceStateHolder.usbConnectData.value
        if (configData == null || connectData == null) return
        if (configData.frameHeight == 0 || connectData.mUsbDevice == null) return
        val videoView = usbVideoView ?: return
        if (videoView.surfaceTexture == null) return

        lifecycleScope.launch(Dispatchers.IO) {
            // Example: videoWidth 256 and videoHeight 192 give 720 * 256 / 192 = 960, or 1024 when
            // previewWidthOf returns 768.
            previewWidth = ((previewWidthOf() * configData.videoWidth).toFloat() / configData.videoHeight).toInt()

            // While AppGlobals.paused is set, video init and open are skipped, but the preview
            // wiring below still runs on the library.
            if (!AppGlobals.paused) {
                mThermalNative.initVideo(
                    configData.frameWidth,
                    configData.frameHeight,
                    configData.videoWidth,
                    configData.videoHeight
                )
                // A device that could not be connected gets no textures, and the main view stays hidden.
                if (!mThermalNative.open(connectData.mUsbDevice, connectData.fileDescriptor, mActivity.assets)) return@launch
            }

            USBPreviewViewUtils.applyColor(mThermalNative)
            // Each frame reports the hot-spot coordinates into showHotView. setPreviewTexture and
            // startPreview follow, in that order.
            mThermalNative.setFrameCallback({ x, y -> showHotView(x, y) }, 0)
            mThermalNative.setPreviewTexture(usbVideoView?.surfaceTexture)
            mThermalNative.startPreview()

            if (CameraSettings.isPip() && pipTexture != null) {
                mThermalNative.setPIPTexture(pipTexture)
            }

            // View changes must run on the main thread. applySuperMin also needs supportImgSR,
            // which is set on the main thread.
            withContext(Dispatchers.Main) {
                showMainView()
                applySuperMin()
            }
            USBPreviewViewUtils.applyImgMode(mActivity)
        }
    }

    /**
     * Base output width: 768 on high-resolution screens, otherwise 720.
     */
    private fun previewWidthOf(): Int =
        if (ScreenUtils.isHighResolution()) 768 else 720

    /**
     * Needs both the config and a finished layout, so it is called from both places that supply
     * them. The video area fills the screen width, and its height is width * videoWidth /
     * videoHeight. For example, 1080 px and 256x192 give 1440. If that exceeds the space left
     * under the toolbar and above the controls, the height is clamped and the width reduced. A
     * height of 1200 gives a width of 1200 * 192 / 256 = 900.
     */
    private fun updateVideoLayout() {
        if (!::mVideoConfigData.isInitialized) return
        if (!previewReady) return

        val mainParams = flMain.layoutParams
        val videoParams = flVideoView.layoutParams

        mainParams.width = ScreenUtils.getScreenWidth(mActivity)
        mainParams.height = (mainParams.width.toFloat() * mVideoConfigData.videoWidth / mVideoConfigData.videoHeight).toInt()

        val toolbarHeight = ScreenUtils.getViewTopOnScreen(flMain)
        val controlHeight = ScreenUtils.getViewHeight(llControlMain)
        val marginTop = resources.getDimensionPixelSize(R.dimen.dp_20)
        val marginBottom =
            if (ScreenUtils.hasNavigationBar(mActivity)) resources.getDimensionPixelSize(R.dimen.dp_60) else marginTop
        val maxHeight = ScreenUtils.getScreenHeight(mActivity) - controlHeight - toolbarHeight - marginBottom

        if (maxHeight < mainParams.height) {
            mainParams.height = maxHeight
            mainParams.width = (maxHeight.toFloat() * mVideoConfigData.videoHeight / mVideoConfigData.videoWidth).toInt()
        }

        videoParams.width = mainParams.width
        videoParams.height = mainParams.height
        flVideoView.layoutParams = videoParams
        flMain.layoutParams = mainParams

        // The video view is laid out landscape at 4/3 * vw by vw and rotated by ±90 degrees about
        // its center. Example: vw 900 gives 1200x900 shifted by x -150 and y 150, which puts its
        // center at (450, 600). After rotation it covers 0..900 by 0..1200, matching the 4:3
        // container.
        val vw = mainParams.width

        usbVideoView?.rotation = if (revertEnabled) -90f else 90f
        usbVideoView?.layoutParams = FrameLayout.LayoutParams(vw * 4 / 3, vw)
        usbVideoView?.x = (-vw / 6f)
        usbVideoView?.y = (vw / 6f)
    }

    /**
     * Restarts the seconds counter for a new recording. The coroutine keeps running past the limit
     * only until the recorder reports that it is no longer recording.
     */
    private fun setRecordStartEvent() {
        recordJob?.cancel()
        recordJob = null
        recordSeconds = 0
        // counts recorded seconds, re-aligned to the start time so the delay does not drift
        recordJob = lifecycleScope.launch(Dispatchers.Default) {
            val startTime = SystemClock.uptimeMillis()
            val period = 1000L
            var nextDelay = 1000L
            while (recordSeconds <= recordLimit) {
                if (mMPRecord.isRecording()) {
                    withContext(Dispatchers.Main) {
                        updateRecordTimeText()
                    }
                    delay(nextDelay)
                    val elapsed = SystemClock.uptimeMillis() - startTime
                    // Each tick increments the count. At recordLimit, stopRecording runs on this
                    // background dispatcher, which is why the recording flag is volatile.
                    recordSeconds += 1
                    if (recordSeconds == recordLimit) {
                        stopRecording()
                    }
                    // The next wait is re-aligned to whole seconds since start. For example, an
                    // elapsed 1030 ms gives a next delay of 970 ms.
                    nextDelay = period - elapsed % period
                } else {
                    // Setting the count past the limit ends the loop after one last refresh. For
                    // example, stopping at the limit shows "00:30:01" and hides the record
                    // indicator.
                    recordSeconds = recordLimit + 1
                    withContext(Dispatchers.Main) {
                        updateRecordTimeText()
                    }
                }
            }
        }
    }

    /**
     * Cancels the timer, resets the count and refreshes the indicator. It is used when the
     * recorder reports an end or an error.
     */
    private fun stopRecordJob() {
        recordJob?.cancel()
        recordJob = null
        recordSeconds = 0
        updateRecordStateView()
    }

    /**
     * The hours field is always 0. For example, 125 seconds shows "00:02:05" and 1800 shows
     * "00:30:00".
     */
    internal fun updateRecordTimeText() {
        val min = recordSeconds / 60
        val sec = recordSeconds % 60
        val time = String.format("%02d:%02d:%02d", 0, min, sec)
        tvRecordTime.text = time
        updateRecordStateView()
    }

    /**
     * Returns before any recorder exists. The visibility change is posted to the UI thread so that
     * the method can be called from the timer path.
     */
    private fun updateRecordStateView() {
        if (!::mMPRecord.isInitialized) return
        mActivity.runOnUiThread {
            recordStateView.visibility = if (mMPRecord.isRecording()) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The weak reference lets the activity be collected while messages are still queued. Such a
     * message then does nothing.
     */
    private class PreviewHandler(activity: PreviewActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                val act = activityRef.get()
                act?.showFps(msg.arg1)
            }
        }
    }

    /**
     * Counts frames until at least one second has passed, then reports frames per elapsed seconds
     * and starts a new window. For example, 45 frames over 1500 ms show 30. The first call only
     * stamps the start time.
     */
    private fun countFps() {
        frameCount++
        val currentTime = System.currentTimeMillis()
        if (lastFpsTime == 0L) {
            lastFpsTime = currentTime
        } else if (currentTime - lastFpsTime >= 1000) {
            val elapsedSeconds = (currentTime - lastFpsTime) / 1000.0
            showFps((frameCount / elapsedSeconds).toInt())
            frameCount = 0
            lastFpsTime = currentTime
        }
    }

    private fun showFps(fps: Int) {
        runOnUiThread {
            fpsTextView.text = "FPS:$fps"
        }
    }

    /**
     * Updates both toolbar icons. It then sends the image SR packet to the device if the caps
     * report support, or else resizes in the native library, never both.
     */
    internal fun applySuperMin() {
        val enabled = AppGlobals.superMinEnabled
        findViewById<View>(R.id.iv_super_min).isSelected = enabled
        findViewById<View>(R.id.tv_super_min).isSelected = enabled
        if (supportImgSR) {
            val data = SendPacketUtil.setImgSR(enabled)
            sendData(data)
            return
        }
        mThermalNative.setResize(enabled)
    }

    /**
     * Does nothing unless a recorder exists and is recording. The flag is cleared before the
     * recorder and the frame source are stopped.
     */
    private fun stopRecording() {
        if (::mMPRecord.isInitialized) {
            if (mMPRecord.isRecording()) {
                recording = false
                mMPRecord.stop()
                VideoFrameRecorder.release()
            }
        }
    }

    private fun setScale(value: Float) {
        scale = value
        if (hotViewEnabled) {
            updateHotViewPosition(hotX, hotY, value)
        }
    }

    /**
     * Converts frame coordinates to surface pixels and then applies zoom about the center, using x
     * * s - W * (s - 1) / 2. For example, a surface 960 wide, a frame 256 wide and x = 128 give
     * 480. At scale 2 that gives 960 - 480 = 480, so the center stays fixed. The axes are then
     * swapped to follow the ±90 rotation of the video view, mirrored differently depending on
     * revertEnabled.
     */
    private fun updateHotViewPosition(center: Int, value: Int, scale: Float) {
        val l = center.toFloat() / frameWidth
        val t = value.toFloat() / frameHeight
        val x2: Double = (l * surfaceWidth).toInt() * scale - surfaceWidth * (scale - 1) / 2.0
        val y2: Double = (t * surfaceHeight).toInt() * scale - surfaceHeight * (scale - 1) / 2.0

        if (revertEnabled) {
            ivHot.x = y2.toFloat() - ivHot.width / 2f
            ivHot.y = surfaceWidth.toFloat() - x2.toFloat() - ivHot.width / 2f
        } else {
            ivHot.x = surfaceHeight.toFloat() - y2.toFloat() - ivHot.height / 2f
            ivHot.y = x2.toFloat() - ivHot.width / 2f
        }
    }

    /**
     * Called by the native frame callback. A main-thread move is posted only when the coordinates
     * change, and the latest pair is kept for setScale.
     */
    private fun showHotView(x: Int, y: Int) {
        if (!hotViewEnabled) return
        if (x != hotX || y != hotY) {
            lifecycleScope.launch(Dispatchers.Main) {
                updateHotViewPosition(x, y, scale)
            }
        }
        hotX = x
        hotY = y
    }

    private fun updatePreviewRotation() {
    }

    /**
     * Called on the main dispatcher by initCamera once preview has started.
     */
    internal fun showMainView() {
        val flMain = findViewById<View>(R.id.fl_main)
        // Alpha is the flag for a shown or hidden main view, so updateOrientation runs only on the
        // change from hidden to shown.
        if (flMain.alpha != 1f) {
            flMain.alpha = 1f
            updateOrientation(force = true)
        }
    }

    /**
     * Closes the toolbar panel and makes the main view transparent. showMainView treats alpha 1 as
     * "shown", so a later call will re-run updateOrientation.
     */
    private fun hideMainView() {
        closeToolbarPanel()
        val flMain = findViewById<View>(R.id.fl_main)
        if (flMain.alpha == 1f) {
            flMain.alpha = 0f
        }
    }

    /**
     * The rotation is animated to the target angle rather than set directly.
     */
    private fun rotateView(view: View, angle: Int) {
        ValueMapper.animateRotationTo(view, angle)
    }

    /**
     * Loads the newest saved photo into the round thumbnail. It is called on resume, on new-photo
     * events and after each recording ends or fails.
     */
    private fun refreshLastPhoto() {
        val lastPath = PhotoFinder.findLatestPhoto()
        ImageLoader.load(mActivity, lastPath, civLastPhoto)
    }

    /**
     * Starts frame capture of the main view on the IO dispatcher. Meanwhile, on the calling
     * thread, it registers a callback that writes each captured frame into the current mMPRecord
     * and stamps its time.
     */
    private fun loadRecord() {
        lifecycleScope.launch(Dispatchers.IO) {
            VideoFrameRecorder.init(previewWidthOf(), previewWidth)
            VideoFrameRecorder.captureFrame(
                findViewById(R.id.fl_main),
                mActivity,
                mMPRecord,
                previewWidthOf(),
                previewWidth
            )
        }

        lastFrameTime = System.currentTimeMillis()
        VideoFrameRecorder.setFrameCallback(object : VideoFrameRecorder.FrameCallback {
            override fun onFrame(byteArray: ByteArray) {
                lastFrameTime = System.currentTimeMillis()
                mMPRecord.writeVideoData(byteArray)
            }
        })
    }

    /**
     * Refuses to start without microphone permission: it either shows the denied dialog or
     * requests the permission, then returns in both cases. It also refuses when storage is short.
     * A stop request is ignored until the timer has counted at least one second.
     */
    internal fun toggleRecording() {
        if (UsbTransferGuard.isFastClickShort()) return
        if (!PermissionUtil.hasPermission(mActivity, Manifest.permission.RECORD_AUDIO)) {
            if (PermissionUtil.isPermanentlyDenied(mActivity, Manifest.permission.RECORD_AUDIO)) {
                PermissionUtil.showPermissionDeniedDialog(mActivity, R.string.common_permission_microphone)
            } else {
                PermissionUtil.requestPermissionOnce(mActivity, Manifest.permission.RECORD_AUDIO)
            }
            return
        }
        if (!StorageUtils.hasEnoughSpace()) {
            ToastUtils.showResourceToast(R.string.common_msg_sdcard_full)
            return
        }

        if (::mMPRecord.isInitialized && mMPRecord.isRecording()) {
            if (recordSeconds < 1) return
            // Same stop sequence as stopRecording. Here the state is already known to be
            // recording.
            recording = false
            mMPRecord.stop()
            VideoFrameRecorder.release()
        } else {
            // A new MPRecord is made for each recording. prepare must run before loadRecord hands
            // it to VideoFrameRecorder, and start is called last with the cache file path.
            mMPRecord = MPRecord(mActivity)
            mMPRecord.prepare(previewWidthOf(), previewWidth)
            recording = true
            loadRecord()
            mMPRecord.start(MediaStorage.newVideoPath())
        }
    }

    /**
     * Plays the shutter sound when enabled, then captures the main view at the same sizes that
     * recording uses.
     */
    internal fun takeScreenshot() {
        if (CameraSettings.isTakePhotoSound()) SoundPlayer.getInstance().play(mActivity, R.raw.capture)
        VideoFrameRecorder.takePhoto(
            findViewById(R.id.fl_main),
            mActivity,
            lifecycleScope,
            previewWidthOf(),
            previewWidth
        )
    }

    /**
     * Connects the holder's LiveData to the activity. Config and connect data both try initCamera.
     * A false connected value finishes the screen, while a null value is ignored. Caps update
     * supportImgSR.
     */
    private fun observeLiveData() {
        DeviceStateHolder.videoConfig.observe(this) { data ->
            frameWidth = data.videoWidth
            frameHeight = data.videoHeight
            // A zero height is ignored, though the frame divisors above have already been
            // overwritten.
            if (data.videoHeight == 0) return@observe
            // A config whose four dimensions all equal the stored ones is ignored, so repeated
            // CONFIG replies do not re-run layout or camera init.
            if (::mVideoConfigData.isInitialized &&
                mVideoConfigData.videoHeight == data.videoHeight &&
                mVideoConfigData.videoWidth == data.videoWidth &&
                mVideoConfigData.frameHeight == data.frameHeight &&
                mVideoConfigData.frameWidth == data.frameWidth
            ) return@observe

            mVideoConfigData = data
            updateVideoLayout()
            initCamera()
            lifecycleScope.launch(Dispatchers.Main) {
                updatePreviewSettings()
            }
        }

        DeviceStateHolder.usbConnectData.observe(this) {
            initCamera()
        }

        DeviceStateHolder.connected.observe(this) { success ->
            if (success == false) {
                mActivity.finish()
            }
        }

        DeviceStateHolder.usbDeviceCaps.observe(this) { caps ->
            supportImgSR = caps.supportImgSR
        }
    }
}
