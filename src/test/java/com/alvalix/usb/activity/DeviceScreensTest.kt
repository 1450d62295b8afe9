/*
 * Opens the device screens with a CameraRelay running, so SimulatedCamera answers their requests.
 * The tests then check what the screens show, what they change on the camera and what they persist
 * in CameraSettings. setUp starts the relay and publishes a connected device with default
 * USBDeviceCaps; tearDown stops the relay. row lays a RecyclerView out at a fixed size so its rows
 * exist to click.
 */
package com.alvalix.usb.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraSettings
import com.alvalix.usb.R
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usbdatalib.USBDataLib
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import usb.device.CameraRelay
import usb.device.SimulatedCamera
import usb.model.DeviceStateHolder
import usb.model.USBDeviceCaps

/** The device screens with their requests answered by the simulated camera. */
@RunWith(RobolectricTestRunner::class)
class DeviceScreensTest {

    private val camera = SimulatedCamera()
    private val relay = CameraRelay(camera)

    @Before
    fun setUp() {
        relay.start()
        DeviceStateHolder.setConnected(true)
        DeviceStateHolder.setUsbDeviceCaps(USBDeviceCaps())
        idle()
    }

    @After
    fun tearDown() = relay.stop()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> open(type: Class<T>, intent: android.content.Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        // Measuring and laying out at 1080x1920 makes the adapter bind rows. The !! below throws
        // if the position has no bound row.
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun indicatorScreensShowTheCameraLedsAndSetOne() {
        // The value 2 shows as Blue. The same value chosen for the normal light later also reads
        // Blue.
        camera.ledColor[0] = 2
        camera.longLight = true
        val indicator = open(IndicatorActivity::class.java)
        assertEquals("Blue", text(indicator, R.id.tv_poweron_color))
        assertEquals("Green", text(indicator, R.id.tv_normal_color))
        assertTrue(indicator.findViewById<View>(R.id.iv_Indicator).isSelected)

        // Clicking the switch turns long light off on the camera, deselects the switch and shows
        // "Done".
        click(indicator, R.id.iv_Indicator)
        idle()
        assertFalse(camera.longLight)
        assertFalse(indicator.findViewById<View>(R.id.iv_Indicator).isSelected)
        assertEquals("Done", ShadowToast.getTextOfLatestToast())

        click(indicator, R.id.ll_normal)
        // The set screen is launched for a result but not actually started, so the test opens it
        // with the captured intent.
        val started = shadowOf(indicator).nextStartedActivityForResult.intent
        val set = open(IndicatorSetActivity::class.java, started)
        assertEquals("Normal light", text(set, R.id.tv_title))
        ShadowToast.reset()
        // Row 2 writes 2 into the camera's normal-light colour, and the indicator screen then
        // shows Blue.
        row(set.findViewById(R.id.rv_content), 2).performClick()
        idle()
        assertEquals(2.toByte(), camera.ledColor[1])
        assertEquals("Done", ShadowToast.getTextOfLatestToast())
        assertEquals("Blue", text(indicator, R.id.tv_normal_color))

        // The set screen's switch turns off only the normal light; the power-on light stays on.
        click(set, R.id.iv_Indicator)
        assertFalse(camera.ledOn[1])
        assertTrue(camera.ledOn[0])
    }

    @Test
    fun aLedReplyWithoutTheLongLightByteLeavesTheSwitchOff() {
        // With the relay stopped, the screen's opening requests go unanswered. It is started again
        // before the frame below is posted.
        relay.stop()
        val indicator = open(IndicatorActivity::class.java)
        relay.start()
        val frame = USBDataLib.getSendData(0x00, byteArrayOf(0x89.toByte(), 0, 1, 1, 0, 2))
        // Framed with getSendData and unpacked again, then posted as an InpacketEvent as if it
        // were a camera reply.
        EventBus.getDefault().post(InpacketEvent(Inpacket(USBDataLib.unpackData(frame))))
        assertEquals("Red", text(indicator, R.id.tv_poweron_color))
        assertEquals("Blue", text(indicator, R.id.tv_normal_color))
        assertFalse(indicator.findViewById<View>(R.id.iv_Indicator).isSelected)
    }

    @Test
    fun aDeviceScreenClosesWhenTheCameraDisconnects() {
        val indicator = open(IndicatorActivity::class.java)
        // Losing the connection finishes the screen once the looper runs.
        DeviceStateHolder.setConnected(false)
        idle()
        assertTrue(indicator.isFinishing)
    }

    @Test
    fun versionInfoShowsTheCameraBuildAndSerial() {
        val screen = open(VersionInfoActivity::class.java)
        assertEquals(camera.build, text(screen, R.id.tv_software_version))
        assertEquals(camera.movementSerial, text(screen, R.id.tv_sn))
        // stored one way for every screen: the build as the firmware version, the serial as the serial
        assertEquals(camera.build, DeviceStateHolder.firmwareVersion.value)
        assertEquals(camera.movementSerial, DeviceStateHolder.serialNumber.value)
    }

    @Test
    fun functionSettingsTogglesPersistAndRowsOpenTheirScreens() {
        // Fixed starting values, so each click flips to a known state.
        CameraSettings.setVisualPhoto(false)
        CameraSettings.setTakePhotoSound(true)
        val screen = open(FunctionSettingActivity::class.java)
        click(screen, R.id.iv_visual_photo)
        click(screen, R.id.iv_take_photo_sound)
        assertTrue(CameraSettings.isVisualPhoto())
        assertFalse(CameraSettings.isTakePhotoSound())
        // A fresh screen reads its switches back from CameraSettings.
        val reopened = open(FunctionSettingActivity::class.java)
        assertTrue(reopened.findViewById<View>(R.id.iv_visual_photo).isSelected)
        assertFalse(reopened.findViewById<View>(R.id.iv_take_photo_sound).isSelected)

        val rows = mapOf(R.id.ll_video_measure to VideoMeasureActivity::class.java,
            R.id.ll_water_mark to WaterMarkActivity::class.java, R.id.ll_Indicato to IndicatorActivity::class.java)
        for ((id, type) in rows) {
            click(screen, id)
            // nextStartedActivity takes each started intent in turn, so each click is matched to
            // its own screen.
            assertEquals(type.name, shadowOf(screen).nextStartedActivity.component?.className)
        }
        // Caps saying the indicator is unsupported hide its row on the open screen once the looper
        // runs.
        DeviceStateHolder.setUsbDeviceCaps(USBDeviceCaps(supportIndicator = false))
        idle()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_Indicato).visibility)
    }

    @Test
    fun watermarkFlagsPersist() {
        val ids = listOf(R.id.iv_time_no_dot, R.id.iv_region, R.id.iv_latitude_longitude, R.id.iv_weather,
            R.id.iv_compass, R.id.iv_logo_overlay)
        val keys = listOf("time_no_dot", "region", "latitude_longitude", "weather", "compass", "logo_overlay")
        keys.forEach { CameraSettings.setFlag(it, false) }
        val screen = open(WaterMarkActivity::class.java)
        // Clicks indices 0, 2 and 4: time_no_dot, latitude_longitude and compass turn true, and
        // the rest stay false.
        ids.filterIndexed { i, _ -> i % 2 == 0 }.forEach { click(screen, it) }
        assertEquals(listOf(true, false, true, false, true, false), keys.map { CameraSettings.isFlag(it) })
        val reopened = open(WaterMarkActivity::class.java)
        assertEquals(listOf(true, false, true, false, true, false), ids.map { reopened.findViewById<View>(it).isSelected })
    }

    @Test
    fun videoMeasureKeepsTheChosenTarget() {
        val screen = open(VideoMeasureActivity::class.java)
        row(screen.findViewById(R.id.rv_content), 2).performClick()
        // The stored target is the clicked row's position.
        assertEquals(2, CameraSettings.getVideoMeasure())
        val list = open(VideoMeasureActivity::class.java).findViewById<RecyclerView>(R.id.rv_content)
        // On reopening, only row 2 shows its status mark.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE),
            (0..3).map { row(list, it).findViewById<View>(R.id.iv_status).visibility })
    }
}
