/*
 * Checks application startup under Robolectric. The manifest's BaseApplication runs, stores itself
 * in AppGlobals and registers one network callback. CameraSettings values written before
 * KeyValueStore.initialize reopens the store are read back afterwards. Settings never written
 * return their defaults. Across two activities, only the first start and the last stop post an
 * AppStatusEvent.
 */
package app.startup

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import app.camera.CameraSettings
import app.core.AppGlobals
import app.core.KeyValueStore
import base.BaseApplication
import com.ralsavia.base.event.AppStatusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Registered on the EventBus, it keeps each event's isForeground in arrival order.
     */
    class StatusRecorder {
        val seen = mutableListOf<Boolean>()

        @Subscribe
        fun onStatus(event: AppStatusEvent) {
            seen += event.isForeground
        }
    }

    @Test
    fun manifestApplicationStartsAndSettingsSurviveReopeningTheStore() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is BaseApplication)
        assertSame(app, AppGlobals.application)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Startup registers exactly one network callback.
        assertEquals(1, shadowOf(connectivity).networkCallbacks.size)

        CameraSettings.setVideoHot(true)
        CameraSettings.setMirrorImage(true)
        CameraSettings.setVisualPhoto(true)
        CameraSettings.setVideoMeasure(2)
        CameraSettings.setTakePhotoSound(false)
        CameraSettings.setFlag("logo_overlay", false)
        CameraSettings.setFlag("time_overlay", true)
        CameraSettings.setFirstOpen(false)
        CameraSettings.setImageMode(3)
        CameraSettings.setPrivatePower(true)
        CameraSettings.setPip(true)
        CameraSettings.setUsbCursorX(120)
        CameraSettings.setUsbCursorY(-40)
        CameraSettings.setUsbCursorStyle(2)
        CameraSettings.setUsbColorize(5)
        CameraSettings.isFrontCamera = true

        // Reopening the store after writing shows the values were persisted and not only kept in
        // memory.
        KeyValueStore.initialize(app)

        assertTrue(CameraSettings.isVideoHot() && CameraSettings.isMirrorImage() && CameraSettings.isVisualPhoto())
        assertEquals(2, CameraSettings.getVideoMeasure())
        assertFalse(CameraSettings.isTakePhotoSound())
        assertFalse(CameraSettings.isFlag("logo_overlay"))
        assertTrue(CameraSettings.isFlag("time_overlay"))
        assertFalse(CameraSettings.isFirstOpen())
        assertEquals(3, CameraSettings.getImageMode())
        assertTrue(CameraSettings.isPrivatePower() && CameraSettings.isPip() && CameraSettings.isFrontCamera)
        // The negative Y cursor value is stored and read back unchanged.
        assertEquals(listOf(120, -40, 2, 5), listOf(CameraSettings.getUsbCursorX(), CameraSettings.getUsbCursorY(),
            CameraSettings.getUsbCursorStyle(), CameraSettings.getUsbColorize()))
    }

    @Test
    fun unsetSettingsGiveTheirDefaults() {
        // Robolectric gives each test a fresh application and storage, so these are the defaults
        // for settings never written.
        assertTrue(CameraSettings.isTakePhotoSound() && CameraSettings.isFirstOpen() && CameraSettings.isFlag("logo_overlay"))
        assertFalse(CameraSettings.isFlag("time_overlay") || CameraSettings.isPrivatePower())
        // An unset video measure reads -1, and each unset USB cursor coordinate reads -10000.
        assertEquals(listOf(-1, -10000, -10000), listOf(CameraSettings.getVideoMeasure(),
            CameraSettings.getUsbCursorX(), CameraSettings.getUsbCursorY()))
    }

    @Test
    fun firstStartedAndLastStoppedActivityPostForegroundAndBackground() {
        val recorder = StatusRecorder()
        EventBus.getDefault().register(recorder)
        try {
            val first = Robolectric.buildActivity(Activity::class.java).setup()
            val second = Robolectric.buildActivity(Activity::class.java).setup()
            // The first stop leaves the second activity running, so no background event is posted
            // until the second stops; together with the one foreground event at the first start,
            // that gives exactly [true, false].
            first.pause().stop()
            second.pause().stop()
            assertEquals(listOf(true, false), recorder.seen)
        } finally {
            // Unregistered in finally, so the default bus drops the recorder even when the
            // assertion fails.
            EventBus.getDefault().unregister(recorder)
        }
    }
}
