/*
 * Runs PreviewActivity under Robolectric against a SimulatedCamera, with a real ConnectService
 * bound and the Link subscriber passing the screen's SendDataEvents to that service. setUp
 * installs pass-through encoders and fake storage stats, clears the process-wide
 * DeviceStateHolder, attaches the camera, binds the service, gives it login data and waits until
 * the holder reports a connection. Each test then opens the preview, acts on its views and checks
 * the result on the camera, in CameraSettings or in the media folders. tearDown runs the activity
 * down before it unregisters link and releases the library and the service. All waiting goes
 * through waitFor, which steps the paused main looper and sleeps in real time, with a ten-second
 * limit.
 */
package com.alvalix.usb.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.os.Environment
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraSettings
import app.core.AppGlobals
import app.core.OrientationListener
import app.core.MediaStorage
import com.alvalix.usb.R
import com.norvitia.widget.seekbarzoom.IndicatorSeekBar
import com.ralsavia.file.FileManageActivity
import com.ralsavia.pixfracameralib.RalsaviaCameraLib
import com.ralsavia.business.event.SendDataEvent
import com.ralsavia.business.event.UpdateNewestUSBPhotoEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import usb.device.SimulatedCamera
import usb.model.DeviceStateHolder
import usb.model.USBConnectData
import usb.model.USBLoginData
import usb.preview.util.CameraLibHolder
import usb.preview.util.VideoFrameRecorder
import java.io.File
import java.time.Duration
import java.util.concurrent.ExecutorService

/** The live preview over the app's ConnectService, talking to the simulated camera. */
@RunWith(RobolectricTestRunner::class)
class PreviewActivityTest {

    /** What the home screen does with the screens' requests: hands them to the bound service. */
    inner class Link {
        /**
         * Counts UpdateNewestUSBPhotoEvent posts; the photo test waits for this to reach 1 before
         * it looks in the folder.
         */
        var photos = 0
        /**
         * Reads the lateinit connectService when an event arrives, so link has to be registered
         * only after the service is bound (setUp does this last); an earlier event would throw
         * UninitializedPropertyAccessException.
         */
        @Subscribe fun onSend(event: SendDataEvent) = connectService.sendData(event.byte, event.timeout, event.priority)
        @Subscribe fun onPhoto(event: UpdateNewestUSBPhotoEvent) { photos++ }
    }

    /**
     * One instance per test object, registered in setUp and unregistered in tearDown; EventBus
     * rejects a second registration of the same instance.
     */
    private val link = Link()
    /**
     * The path whose StatFs numbers the tests set; recordingNeedsFreeSpace lowers them to get the
     * storage-full toast.
     */
    private val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    /**
     * JUnit builds a new test object for each test, so each test gets its own service controller;
     * only create and destroy are driven on it.
     */
    private val service = Robolectric.buildService(ConnectService::class.java)
    private lateinit var connectService: ConnectService
    private lateinit var camera: SimulatedCamera
    /**
     * Stays null when a test never starts the preview, and the null-safe chain in tearDown then
     * skips the lifecycle calls.
     */
    private var controller: ActivityController<PreviewActivity>? = null

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Grants both permissions on the shadow application before any activity is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // encoders that pass their input through, with buffers a 720x960 frame fits in
        val copy = ShadowMediaCodec.CodecConfig.Codec { input, output -> output.put(input) }
        // 2 shl 20 is 2,097,152 bytes for both the input and output buffers of the video encoder.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(2 shl 20, 2 shl 20, copy))
        // 1 shl 16 is 65,536 bytes for each audio buffer.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, ShadowMediaCodec.CodecConfig(1 shl 16, 1 shl 16, copy))
        ShadowStatFs.registerStats(downloads, 100_000, 100_000, 100_000)
        // Process-wide state that survives between tests, so it is set again before each one.
        AppGlobals.superMinEnabled = false
        OrientationListener.orientation = 0    // held upright

        // The holder outlives each test, so it is cleared before the camera attaches; otherwise a
        // connection or video config left over from the last test would satisfy the waits below at
        // once. idle() then runs any main-thread work that the reset posted.
        DeviceStateHolder.setConnected(false)
        DeviceStateHolder.reset()
        idle()
        camera = SimulatedCamera.attach()
        // Creates the service and unwraps its LocalBinder to call it directly; the empty Intent is
        // the only bind input.
        connectService = (service.create().get().onBind(Intent()) as ConnectService.LocalBinder).getService()
        // Only the simulated device's id ties this login to the attached camera; the wait below
        // blocks until the service has connected.
        DeviceStateHolder.setUsbLoginData(USBLoginData(camera.device.deviceId, 0, 115200))
        waitFor { DeviceStateHolder.connected.value == true }
        EventBus.getDefault().register(link)
    }

    @After
    fun tearDown() {
        // Pauses, stops and destroys the activity before the bus, the library and the service go
        // away.
        controller?.pause()?.stop()?.destroy()
        EventBus.getDefault().unregister(link)
        CameraLibHolder.release()
        service.destroy()
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The condition is checked first, so a condition that already holds returns without idling.
     * Each failed round moves the looper clock on 16 ms and runs what falls due, then sleeps 20 ms
     * of real time so that work on other threads can progress. After 10 s of real time, check
     * throws IllegalStateException("timed out").
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))   // a frame: lets layout passes run
            Thread.sleep(20)
        }
    }

    /** Opens the preview and waits for the handshake, then gives it the surface its video view gets on screen. */
    private fun openPreview(): PreviewActivity =
        startPreview().also { preview -> waitFor { preview.findViewById<View>(R.id.fl_main).alpha == 1f } }

    /**
     * setup() runs create, start and resume. The controller is kept for tearDown, and the method
     * then waits until the holder's video config reports height 192. If the TextureView has no
     * SurfaceTexture yet (nothing renders here), the method sets one and calls the activity's
     * listener with 960 x 720 by hand; the !! throws if the activity never set a listener.
     */
    private fun startPreview(): PreviewActivity {
        val preview = Robolectric.buildActivity(PreviewActivity::class.java).also { controller = it }.setup().get()
        waitFor { DeviceStateHolder.videoConfig.value?.videoHeight == 192 }
        val video = preview.findViewById<FrameLayout>(R.id.fl_video_view).getChildAt(0) as TextureView
        if (video.surfaceTexture == null) {
            video.setSurfaceTexture(SurfaceTexture(0))
            video.surfaceTextureListener!!.onSurfaceTextureAvailable(video.surfaceTexture!!, 960, 720)
        }
        return preview
    }

    /**
     * Reads a private Surface field of the library held by CameraLibHolder through reflection;
     * this returns null while the field is unset.
     */
    private fun libSurface(name: String) = RalsaviaCameraLib::class.java.getDeclaredField(name)
        .apply { isAccessible = true }.get(CameraLibHolder.lib) as Surface?

    @Test
    fun thePreviewOpensAfterTheHandshakeAndItsStreamStarts() {
        // Stored before the activity is built.
        CameraSettings.setVideoHot(true)
        val preview = openPreview()
        // Exactly one FFC request reached the camera while the preview opened.
        assertEquals(1, camera.ffcCount)
        assertTrue(DeviceStateHolder.usbDeviceCaps.value!!.supportImgSR)
        // the library reports each frame's hottest point, and the marker follows it
        val hot = preview.findViewById<View>(R.id.iv_hot)
        val first = hot.x to hot.y
        // Passes once the marker's position differs from its first sample; a marker that never
        // moves fails with the ten-second timeout.
        waitFor { hot.x to hot.y != first }
    }

    @Test
    fun aCameraTheLibraryCannotConnectGetsNoSurfaceAndStaysHidden() {
        // a device path that does not end in bus and address numbers
        val device = SimulatedCamera.attach(SimulatedCamera(name = "/dev/bus/usb/camera")).device
        // Swaps in the device with the odd path but keeps the earlier connection's file
        // descriptor.
        DeviceStateHolder.setUsbConnectData(USBConnectData(device, DeviceStateHolder.usbConnectData.value!!.fileDescriptor))
        idle()
        val preview = startPreview()
        // The expected outcome is that nothing happens, so there is no condition to wait for; the
        // test lets half a second of real time pass while the looper keeps stepping.
        val settled = System.nanoTime() + 500_000_000   // half a second of frames for the open to finish
        waitFor { System.nanoTime() > settled }
        assertNull(libSurface("mPreviewSurface"))
        // openPreview waits for alpha 1 on this view, so 0 here means the preview stayed hidden.
        assertEquals(0f, preview.findViewById<View>(R.id.fl_main).alpha)
    }

    @Test
    fun aPaletteChoiceIsKeptAndAppliedAndAnImageModeReachesTheDevice() {
        val preview = openPreview()
        // Opens a menu, waits for layout passes to bind the row at position in the shared
        // rv_content list inside ll_control, then clicks that row.
        fun pick(menu: Int, position: Int) {
            preview.findViewById<View>(menu).performClick()
            val list = preview.findViewById<View>(R.id.ll_control).findViewById<RecyclerView>(R.id.rv_content)
            waitFor { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        pick(R.id.ll_weicai, 2)
        assertEquals(6, CameraSettings.getUsbColorize())   // iron red
        // PorterDuffColorFilter equality compares colour and mode, so a new filter can be compared
        // with the hot marker's filter.
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP),
            preview.findViewById<ImageView>(R.id.iv_hot).colorFilter)
        pick(R.id.ll_forest, 3)
        assertEquals(3, CameraSettings.getImageMode())     // sketch
        // The setting is saved at once, but the device gets the mode on another thread, so this
        // part has to wait.
        waitFor { camera.imageMode == 3 }
    }

    @Test
    fun superResolutionIsSwitchedOnTheDeviceThatSupportsIt() {
        val preview = openPreview()
        preview.findViewById<View>(R.id.ll_super_min).performClick()
        // The device flag is set asynchronously; the selected icon is checked only after it
        // arrives.
        waitFor { camera.superResolution }
        assertTrue(preview.findViewById<View>(R.id.iv_super_min).isSelected)
    }

    @Test
    fun aCrosshairStyleIsShownAndKeptAndALockStopsTheNudges() {
        val preview = openPreview()
        preview.findViewById<View>(R.id.ll_cross_cursor).performClick()
        val styles = preview.findViewById<RecyclerView>(R.id.rv_content_vertical)
        waitFor { styles.findViewHolderForAdapterPosition(3) != null }
        styles.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val cross = preview.findViewById<View>(R.id.crosshairView)
        assertEquals(View.VISIBLE, cross.visibility)
        assertEquals(3 shl 10, CameraSettings.getUsbCursorStyle())     // style 3, first colour, unlocked
        val y = cross.y
        preview.findViewById<View>(R.id.iv_down).performClick()
        // One press of the down arrow moves the crosshair 10 px, and the stored Y is that position
        // truncated to Int.
        assertEquals(y + 10, cross.y)
        assertEquals(cross.y.toInt(), CameraSettings.getUsbCursorY())
        preview.findViewById<View>(R.id.iv_position_lock).performClick()
        preview.findViewById<View>(R.id.iv_down).performClick()
        // Once locked, another press leaves the position where it was.
        assertEquals(y + 10, cross.y)
        assertEquals(3 shl 10 or 1, CameraSettings.getUsbCursorStyle())
    }

    @Test
    fun theLightPanelShowsTheDevicesLightAndSendsTheNewOne() {
        val preview = openPreview()
        preview.findViewById<View>(R.id.ll_light).performClick()
        val bar = preview.findViewById<IndicatorSeekBar>(R.id.isb_action)
        waitFor { bar.progress == 10 }                     // the camera's 128 of 255 is 50 %, in steps of 5
        // Setting progress in code does not call onStopTrackingTouch, so the test takes SeekBar's
        // private listener by reflection and ends the drag itself; 16 steps of 5 is 80 %.
        bar.progress = 16
        val listener = SeekBar::class.java.getDeclaredField("mOnSeekBarChangeListener")
            .apply { isAccessible = true }.get(bar) as SeekBar.OnSeekBarChangeListener
        listener.onStopTrackingTouch(bar)
        waitFor { camera.light == 204 }                    // 80 % of 255
    }

    @Test
    fun aPhotoLandsInThePhotoFolderAndTheThumbnailOpensTheMediaManager() {
        val preview = openPreview()
        val folder = File(MediaStorage.getSnapshotPhotoDir())
        // Empties the folder so the single .jpg counted below can only come from this shot;
        // listFiles returns null when the folder does not exist.
        folder.listFiles()?.forEach { it.delete() }
        preview.findViewById<View>(R.id.iv_take_photo).performClick()
        waitFor { link.photos == 1 }
        assertEquals(1, folder.listFiles { file -> file.name.endsWith(".jpg") && file.length() > 0 }!!.size)
        // the last-photo thumbnail opens the media manager
        preview.findViewById<View>(R.id.civ_last_photo).performClick()
        // nextStartedActivity takes the latest intent that the shadow application recorded as
        // started.
        assertEquals(FileManageActivity::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRecordingRefusesBackAndLeavesAnMp4InTheVideoFolder() {
        val preview = openPreview()
        val folder = File(MediaStorage.getSnapshotVideoDir())
        // Cleared for the same reason as the photo folder, so the .mp4 must come from this
        // recording.
        folder.listFiles()?.forEach { it.delete() }
        val record = preview.findViewById<View>(R.id.iv_video_record)
        record.performClick()
        waitFor { preview.findViewById<View>(R.id.ll_record_view).visibility == View.VISIBLE }
        // Back is pressed while the record view shows; the activity must not start finishing.
        preview.onBackPressed()
        assertFalse(preview.isFinishing)
        waitFor { preview.findViewById<TextView>(R.id.tv_record_time).text == "00:00:01" }
        record.performClick()
        // Both conditions are required, because a non-empty file and the end of the recording flag
        // can arrive in either order.
        waitFor { !preview.isRecording() && folder.listFiles()!!.any { it.name.endsWith(".mp4") && it.length() > 0 } }
        // the frame capture that fed the recorder stops with it
        val capture = VideoFrameRecorder::class.java.getDeclaredField("singleThreadExecutor")
            .apply { isAccessible = true }.get(VideoFrameRecorder) as ExecutorService
        assertTrue(capture.isShutdown)
    }

    @Test
    fun recordingNeedsFreeSpace() {
        val preview = openPreview()
        // Set after the preview is open, so only the check made when record is clicked sees it:
        // 1,000 blocks x 4096 bytes = 4,096,000 bytes.
        ShadowStatFs.registerStats(downloads, 100_000, 1_000, 1_000)   // 4 MB free
        preview.findViewById<View>(R.id.iv_video_record).performClick()
        // Lets the posted toast show; the toast uses a custom view whose tv_tip holds the message.
        idle()
        assertFalse(preview.isRecording())
        assertEquals(preview.getString(R.string.common_msg_sdcard_full),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_tip).text.toString())
    }

    @Test
    fun theDeviceDisconnectingClosesThePreview() {
        val preview = openPreview()
        camera.detach()
        // The camera is gone before this click, so the FFC request it sends fails, and the test
        // expects the preview to finish.
        preview.findViewById<View>(R.id.ll_ffc).performClick()   // the next request finds the link gone
        waitFor { preview.isFinishing }
        // the home screen then releases the library, and the surface it showed on goes with it
        val surface = libSurface("mPreviewSurface")!!
        CameraLibHolder.release()
        assertFalse(surface.isValid)
    }
}
