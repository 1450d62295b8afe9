/*
 * Exercises the cloud firmware update screen from its first check to the camera receiving the
 * image, plus the failure paths along the way. Each test starts a local FirmwareCloud with chosen
 * packages and points the app at it with pointCloudAt. It then opens CloudUpdateActivity and walks
 * upgrade_btn through its check, download and confirm stages. The camera side is answered only
 * when a test calls pump or feeds the relay by hand, so a test can stop between chunks or forge a
 * failed one. setUp has to run before any screen opens: it fakes a network with internet, marks
 * the device connected and clears the click guard.
 */
package com.alvalix.usb.activity

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.MediaStorage
import app.core.UsbTransferGuard
import cloud.FirmwareCloud
import com.alvalix.usb.R
import com.ralsavia.business.event.InpacketErrorEvent
import com.ralsavia.business.event.SendDataEvent
import com.ralsavia.business.update.ServiceStatue
import com.ralsavia.business.update.USBServiceManager
import com.ralsavia.business.update.pointCloudAt
import com.ralsavia.usb.usb.Inpacket
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import usb.device.CameraRelay
import usb.device.SimulatedCamera
import usb.model.DeviceStateHolder
import java.io.File

/**
 * The firmware update screen against the cloud stand-in on this machine and the simulated camera:
 * the screen's requests are queued as the home tab would receive them and [pump] hands them to
 * the camera, posting its replies back.
 */
@RunWith(RobolectricTestRunner::class)
class CloudUpdateActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val camera = SimulatedCamera()
    private val relay = CameraRelay(camera)
    /**
     * FIFO of every SendDataEvent seen on the default EventBus while this test is registered. pump
     * drains it from the front, so chunks reach the camera in the order they were sent, and its
     * size counts the requests still unanswered.
     */
    private val sent = ArrayDeque<SendDataEvent>()
    private val clouds = mutableListOf<FirmwareCloud>()
    private val screens = mutableListOf<ActivityController<CloudUpdateActivity>>()
    /**
     * Bytes follow index*31+7 truncated to a byte (index 1 gives 38), so any lost, repeated or
     * reordered chunk shows up in assertArrayEquals. The length is HEADER plus 70000 bytes.
     */
    private val image = ByteArray(HEADER + 70_000) { (it * 31 + 7).toByte() }
    /**
     * The package most tests serve; its version and notes are what the offer panel is expected to
     * show.
     */
    private val newer = FirmwareCloud.Package("20250601V1.1.0", "Sharper image", image)

    /**
     * EventBus calls this on the posting thread, so requests the screen posts from the main looper
     * are queued during idle().
     */
    @Subscribe
    fun onSend(event: SendDataEvent) {
        sent += event
    }

    @Before
    fun setUp() {
        // Grants INTERNET and gives the active network the internet capability, so a check made
        // through ConnectivityManager sees a usable connection.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        // DeviceStateHolder is process-wide, so reset clears whatever an earlier test left before
        // the device is marked connected again; idle lets posted updates settle.
        DeviceStateHolder.reset()
        DeviceStateHolder.setConnected(true)
        idle()
        // the click guard is process-wide and reads Robolectric's clock, which restarts with every test
        UsbTransferGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)
        // Registered only after setup has settled, so sent holds nothing but requests made by the
        // screens.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistering before the screens are destroyed keeps anything they post while closing
        // out of sent.
        EventBus.getDefault().unregister(this)
        screens.forEach { it.destroy() }
        clouds.forEach { it.close() }
    }

    /**
     * Every cloud is started with the same AK/SK and recorded for tearDown. With no packages, as
     * in the environment test, it serves nothing.
     */
    private fun cloud(vararg packages: FirmwareCloud.Package) = FirmwareCloud(AK, SK, *packages).start().also { clouds += it }

    /**
     * setup() creates, starts and resumes the screen. pump then answers the requests it sends on
     * opening, which is how software_version comes to show camera.build.
     */
    private fun open(): CloudUpdateActivity {
        val screen = Robolectric.buildActivity(CloudUpdateActivity::class.java).setup()
        screens += screen
        pump()
        return screen.get()
    }

    /** Hands every queued request to the camera, and the requests its replies lead to. */
    private fun pump() {
        // Idling first lets requests still waiting on the main looper reach sent before the loop
        // checks it.
        idle()
        // Replies can lead to new requests, such as the next firmware chunk, so the loop runs
        // until a reply leaves nothing queued.
        while (sent.isNotEmpty()) {
            relay.onSend(sent.removeFirst())
            idle()
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done]: cloud answers arrive on OkHttp's threads. */
    private fun waitFor(done: () -> Boolean) {
        // At most 1000 polls of 20 ms each, about 20 s, before the final check.
        repeat(1000) {
            if (done()) return
            Thread.sleep(20)
            idle()
        }
        // Checked once more after the last idle, so a result that arrived during it still counts.
        assertTrue("timed out", done())
    }

    /**
     * Null when there is no toast or its view lacks tv_tip; check treats null as "no answer yet".
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.ralsavia.base.R.id.tv_tip)?.text?.toString()

    private fun CloudUpdateActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun CloudUpdateActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Runs whatever the click posted to the main looper before the caller looks at the screen.
        idle()
    }

    /** Checks for a new version: the offer arrives or a toast says why not. */
    private fun CloudUpdateActivity.check() {
        // Without the reset, a toast left from an earlier step would end the wait at once.
        ShadowToast.reset()
        click(R.id.upgrade_btn)
        waitFor { findViewById<View>(R.id.cl_newversion_content).visibility == View.VISIBLE || toast() != null }
    }

    /**
     * The same button, clicked once an offer is showing. The wait ends as soon as upgrade_btn is
     * enabled, and the callers' assertions take that as the end of the download.
     */
    private fun CloudUpdateActivity.download() {
        click(R.id.upgrade_btn)
        waitFor { findViewById<View>(R.id.upgrade_btn).isEnabled }
    }

    private fun CloudUpdateActivity.confirmUpdate() {
        click(R.id.upgrade_btn)
        // Accepts the confirmation through tv_ok, looked up in the screen's own window. The idle
        // lets the first request reach sent.
        window.decorView.findViewById<View>(com.ralsavia.base.R.id.tv_ok).performClick()
        idle()
    }

    @Test
    fun olderCameraIsOfferedTheNewVersionDownloadsItAndReceivesItWholeInOrder() {
        // Two packages are served, so the offer has to pick newer rather than the other one.
        val cloud = cloud(FirmwareCloud.Package("20240101V0.9.0", "Old", ByteArray(HEADER + 10)), newer)
        pointCloudAt(cloud.host, AK, SK)
        val activity = open()
        assertEquals(camera.build, activity.text(R.id.software_version))

        activity.check()
        assertEquals(newer.version, activity.text(R.id.software_version_new))
        assertEquals("Sharper image", activity.text(R.id.tv_update_info))
        // getLatestDialog() must return a dialog here or this line throws. The assertion is that
        // the dialog shown during the check has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // single() fails unless exactly one query reached the cloud.
        val query = cloud.queries.single()
        assertEquals("20240301T000000Z", query["build"])
        // The query carries the camera's build as version, movementSerial as deviceId and model as
        // serial.
        assertEquals(camera.build, query["version"])
        assertEquals(camera.movementSerial, query["deviceId"])
        assertEquals(camera.model, query["serial"])

        activity.download()
        assertEquals(app.getString(R.string.home_cloudupdate_update), activity.text(R.id.upgrade_btn))
        assertEquals("100%", activity.text(R.id.upgrade_progress_tv))
        // The whole package, header included, is saved as the upload directory plus version plus
        // ".bin".
        assertArrayEquals(image, File(MediaStorage.getUploadDir() + newer.version + ".bin").readBytes())

        activity.confirmUpdate()
        // Only the first chunk is outstanding and nothing has been answered yet, so the camera
        // holds no firmware.
        assertEquals(1, sent.size)
        assertNull(camera.firmware)
        // back is refused while the package is on its way
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        assertEquals(app.getString(R.string.upgrading), toast())

        // Each reply leads to the next chunk, so this single pump delivers the whole image.
        pump()
        assertFalse(camera.updateFailed)
        // The camera ends up with only the bytes after HEADER: the 70000 generated ones.
        assertArrayEquals(image.copyOfRange(HEADER, image.size), camera.firmware)
        assertEquals(app.getString(R.string.home_cloudupdate_message10), toast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noCloudSetOrAWrongSignatureSaysTheInformationCouldNotBeHad() {
        val cloud = cloud(newer)
        val activity = open()
        // no host or keys set: the request fails before it is sent
        activity.check()
        assertEquals(app.getString(R.string.device_settings_cloud_upgrade_get_state_error), toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // A wrong secret key: the request is sent but rejected, and queries stays empty, so the
        // cloud records only requests it accepts.
        pointCloudAt(cloud.host, AK, "not the secret key")
        activity.check()
        assertEquals(app.getString(R.string.device_settings_cloud_upgrade_get_state_error), toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(cloud.queries.isEmpty())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_newversion_content).visibility)
    }

    @Test
    fun cameraOnTheLatestVersionIsToldSo() {
        // The only package has the camera's own build as its version, so there is nothing newer to
        // offer.
        val cloud = cloud(FirmwareCloud.Package(camera.build, "Current", ByteArray(HEADER + 10)))
        pointCloudAt(cloud.host, AK, SK)
        val activity = open()
        activity.check()
        assertEquals(app.getString(R.string.device_upgrade_alreay_latest_version), toast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.cl_newversion_content).visibility)
        // The button is still on its check stage, so the user can ask again.
        assertEquals(app.getString(R.string.cloud_update_checkNewVersion), activity.text(R.id.upgrade_btn))
    }

    @Test
    fun packageWhoseMd5DoesNotMatchIsNotSent() {
        // The digest does not match image. The download itself succeeds, and the mismatch is only
        // caught on confirm.
        val cloud = cloud(FirmwareCloud.Package(newer.version, newer.notes, image, md5 = "0123456789abcdef0123456789abcdef"))
        pointCloudAt(cloud.host, AK, SK)
        val activity = open()
        activity.check()
        activity.download()
        activity.confirmUpdate()
        assertEquals(app.getString(R.string.cloud_update_updatefailed), toast())
        assertEquals(app.getString(R.string.cloud_update_downloadProgram), activity.text(R.id.upgrade_btn))
        // Nothing was queued for the camera, and the button went back to the download stage.
        assertTrue(sent.isEmpty())
        assertNull(camera.firmware)
    }

    @Test
    fun failedDownloadSaysSoAndSavesNothing() {
        val cloud = cloud(newer)
        pointCloudAt(cloud.host, AK, SK)
        val activity = open()
        activity.check()
        // The offer has already been made; emptying packages makes the download request that
        // follows fail.
        cloud.packages.clear()
        activity.download()
        assertEquals(app.getString(R.string.cloud_update_download_failed), toast())
        assertEquals(app.getString(R.string.cloud_update_downloadProgram), activity.text(R.id.upgrade_btn))
        // A failed download leaves no file behind.
        assertFalse(File(MediaStorage.getUploadDir() + newer.version + ".bin").exists())
    }

    @Test
    fun updateThatFailsOnTheCameraCanBeTriedAgain() {
        val cloud = cloud(newer)
        pointCloudAt(cloud.host, AK, SK)
        val activity = open()
        activity.check()
        activity.download()
        activity.confirmUpdate()
        // the first chunk goes unanswered: the link reports it as ConnectService does, 0x51 in its status
        val chunk = sent.removeFirst().byte.copyOf().also { it[1] = 0x51 }
        EventBus.getDefault().post(InpacketErrorEvent(Inpacket(chunk)))
        idle()
        // After the error the button returns to the update stage, so confirmUpdate can start
        // again.
        assertEquals(app.getString(R.string.home_cloudupdate_update), activity.text(R.id.upgrade_btn))

        activity.confirmUpdate()
        // every chunk but the progress question
        while (sent.size == 1 && camera.firmwareReceived < image.size - HEADER) {
            relay.onSend(sent.removeFirst())
            idle()
        }
        // Set only now, so it is the camera's later replies that report the failure.
        camera.updateFailed = true
        pump()
        assertEquals(app.getString(R.string.cloud_update_updatefailed), toast())
        assertEquals(app.getString(R.string.home_cloudupdate_update), activity.text(R.id.upgrade_btn))
        // A failed update keeps the screen open for another try.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun environmentSwitchIsOfferedOnceATestCloudIsSetAndPicksIt() {
        // A release cloud with no packages, so any query that reached it would find nothing.
        val release = cloud()
        pointCloudAt(release.host, AK, SK)
        val plain = open()
        // With only a release cloud set, the environment switch stays INVISIBLE.
        assertEquals(View.INVISIBLE, plain.findViewById<View>(com.ralsavia.widget.R.id.ll_right).visibility)

        val test = cloud(newer)
        pointCloudAt(test.host, AK, SK, service = ServiceStatue.TEST)
        val activity = open()
        activity.click(com.ralsavia.widget.R.id.ll_right)
        // Items are picked by ServiceStatue ordinal, so the list must follow the enum's order.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(ServiceStatue.TEST.ordinal)
        idle()
        assertEquals(ServiceStatue.TEST, USBServiceManager.currentService.value)
        activity.check()
        assertEquals(newer.version, activity.text(R.id.software_version_new))
        // The check went to the test cloud; the release cloud saw no query.
        assertTrue(release.queries.isEmpty())
        // Puts the saved choice back to RELEASE so later tests do not start on the test
        // environment.
        USBServiceManager.saveService(ServiceStatue.RELEASE)
    }

    private companion object {
        const val AK = "access-key"
        const val SK = "secret-key"
        /**
         * Size of the leading part of a package that the camera does not receive; the first test
         * checks the camera gets only what follows it.
         */
        const val HEADER = 131136
    }
}
