/*
 * Runs MainActivity from launch with a SimulatedCamera attached through Robolectric's UsbManager,
 * the app's ConnectService bound for real, and a local FirmwareCloud server that the update check
 * is pointed at. setUp resets AppGlobals, CameraSettings and DeviceStateHolder and brings the
 * network up, because that state is static and outlives a test instance. Helpers model user steps:
 * agree accepts the privacy dialog, allow grants the last permission request and reports the
 * result, and plugIn attaches the camera and waits until the home card reads connected. tearDown
 * destroys the screen, closes every cloud started, clears the binding property and unregisters
 * this class from the bus.
 */
package com.alvalix.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraSettings
import app.core.AppGlobals
import app.core.MediaStorage
import app.filemanage.MediaGridAdapter
import app.filemanage.MediaHelper
import cloud.FirmwareCloud
import com.alvalix.usb.activity.CloudUpdateActivity
import com.alvalix.usb.activity.ConnectHelpActivity
import com.alvalix.usb.activity.PreviewActivity
import com.ralsavia.base.event.ConnectErrorEvent
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.business.event.SendDataEvent
import com.ralsavia.business.update.UpdateProgramInfo
import com.ralsavia.business.update.pointCloudAt
import com.ralsavia.usb.usb.SendPacketUtil
import com.ralsavia.usb.usb.USBMessageType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import usb.device.SimulatedCamera
import usb.model.DeviceStateHolder
import usb.model.SendPriority
import java.io.File

/**
 * The app from its launcher: MainActivity with the real home and media tabs, the simulated camera
 * behind Robolectric's UsbManager, the app's own ConnectService bound for real, and the firmware
 * cloud stand-in on this machine.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val usb = app.getSystemService(UsbManager::class.java)
    private val clouds = mutableListOf<FirmwareCloud>()
    /**
     * Kept so tearDown can destroy the screen unless a test has already done so.
     */
    private var screen: ActivityController<MainActivity>? = null
    /**
     * InpacketEvents the bus delivers while this test object is registered.
     */
    private val replies = mutableListOf<InpacketEvent>()

    @Subscribe
    fun onReply(event: InpacketEvent) {
        replies += event
    }

    @Before
    fun setUp() {
        // Set before any activity starts, so the service binding runs the real ConnectService.
        System.setProperty("robolectric.bindRealServices", "true")
        network(true)
        AppGlobals.openPreviewOnConnect = false
        AppGlobals.paused = false
        CameraSettings.setPrivatePower(false)
        DeviceStateHolder.reset()
        // Starts every test disconnected, whatever the previous test left behind.
        DeviceStateHolder.setConnected(false)
        idle()
    }

    @After
    fun tearDown() {
        // Skipped if already destroyed, as the connect-error test destroys the screen itself.
        screen?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        clouds.forEach { it.close() }
        System.clearProperty("robolectric.bindRealServices")
        // Only the connect-error test registers this object, so unregistering is conditional.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** ConnectService and the cloud answer on their own threads; the main looper runs meanwhile. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 500 rounds of a 20 ms sleep plus a looper idle, about 10 s in all, before the
        // final check fails the test.
        repeat(500) {
            if (done()) return
            Thread.sleep(20)
            idle()
        }
        assertTrue("timed out", done())
    }

    private fun network(up: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Without the INTERNET capability, the active network counts as having no connection.
        if (up) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * Starts a cloud serving the given packages, keeps it for closing, and points the update
     * client at its host with the test keys.
     */
    private fun cloud(vararg packages: FirmwareCloud.Package) =
        FirmwareCloud(AK, SK, *packages).start().also { clouds += it; pointCloudAt(it.host, AK, SK) }

    /**
     * setup() runs create, start and resume; the idle runs what those posted.
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup()
        .also { screen = it; idle() }.get()

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * The resource ID the icon's drawable was created from, so tests can compare it with the plain
     * and the dotted upgrade icons.
     */
    private fun MainActivity.upgradeIcon() =
        shadowOf(findViewById<ImageView>(R.id.iv_uppdate).drawable).createdFromResId

    private fun broadcast(action: String) {
        app.sendBroadcast(Intent(action))
        idle()
    }

    /** The user agrees to the privacy terms shown in the latest dialog. */
    private fun agree() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        idle()
    }

    /** The user allows the runtime permissions the screen asked for last. */
    private fun allow(activity: MainActivity) {
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // Grants the permissions in the application shadow as well, so later checks see them as
        // held, then reports every one as granted with the original request code.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
    }

    private fun MainActivity.connectedCard() = text(R.id.tv_device_connect_state) == app.getString(R.string.connected)

    /** With consent and permissions given before, the camera plugged in connects from the home tab. */
    private fun plugIn(activity: MainActivity): SimulatedCamera {
        val camera = SimulatedCamera.attach()
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        waitFor { activity.connectedCard() }
        return camera
    }

    /**
     * Consent and camera and microphone permissions are given up front, so plugging in connects
     * with no dialog or request.
     */
    private fun consentAndPermissions() {
        CameraSettings.setPrivatePower(true)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @Test
    fun launcherOpensOnTheHomeTabNotConnectedAndTheMediaTabListsThePhotos() {
        val dir = MediaStorage.getSnapshotPhotoDir()
        File(dir, "20240102121212000.jpg").writeBytes(byteArrayOf(1, 2, 3))
        File(dir, "20240101090000000.jpg").writeBytes(byteArrayOf(1, 2, 3))
        val activity = open()

        assertEquals(app.getString(R.string.homepage), activity.text(R.id.tv_tab_home))
        assertTrue(activity.findViewById<View>(R.id.tv_tab_home).isSelected)
        assertEquals(app.getString(R.string.connected_device), activity.text(R.id.tv_title))
        // Not connected: the name reads "---", upgrade is disabled and the icon has no dot.
        assertEquals("---", activity.text(R.id.tv_device_name))
        assertEquals(app.getString(R.string.not_connected), activity.text(R.id.tv_device_connect_state))
        assertFalse(activity.findViewById<View>(R.id.ll_upgrade_n).isEnabled)
        assertEquals(R.drawable.menu_upgrade, activity.upgradeIcon())

        activity.click(R.id.tv_tab_files)
        // The files tab is pager page 1.
        assertEquals(1, activity.findViewById<com.norvitia.widget.CustomViewPager>(R.id.vp_main).currentItem)
        assertTrue(activity.findViewById<View>(R.id.tv_tab_files).isSelected)
        // The image page is a child fragment of one of the main fragments, found by its MEDIA_TYPE
        // argument.
        val grid = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it.arguments?.getInt("MEDIA_TYPE") == MediaHelper.getImageType() }.requireView().findViewById<RecyclerView>(R.id.rv_content)
        // The grid loads asynchronously.
        waitFor { (grid.adapter as MediaGridAdapter).items.isNotEmpty() }
        assertEquals(listOf("2024-01-02", dir + "20240102121212000.jpg", "2024-01-01", dir + "20240101090000000.jpg"),
            (grid.adapter as MediaGridAdapter).items)
    }

    @Test
    fun cardTapAsksConsentFirstThenOpensHelpWithoutACameraAndAsksCameraPermissionWithOne() {
        val activity = open()
        // Without consent, the first tap only shows the privacy dialog.
        activity.click(R.id.cl_menu_card)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        agree()
        assertTrue(CameraSettings.isPrivatePower())

        activity.click(R.id.cl_menu_card)
        // With consent and no camera attached, the tap opens the connect help screen.
        assertEquals(ConnectHelpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        SimulatedCamera.attach()
        activity.click(R.id.cl_menu_card)
        // With a camera attached, the tap asks for CAMERA only.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun attachingTheCameraAndGrantingPermissionsConnectsOpensThePreviewAndANewerFirmwareShowsTheDot() {
        val cloud = cloud(FirmwareCloud.Package("20250601V1.1.0", "Sharper image", ByteArray(16)))
        val activity = open()
        val camera = SimulatedCamera.attach()
        // The USB permission is revoked, so the app has to ask for it after the runtime
        // permissions.
        shadowOf(usb).revokePermission(camera.device, app.packageName)
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED)

        // consent, then the camera and microphone, then USB: the system answers on the permission action
        agree()
        allow(activity)
        // Runtime permissions alone do not connect while USB permission is missing.
        assertEquals(app.getString(R.string.not_connected), activity.text(R.id.tv_device_connect_state))
        shadowOf(usb).addOrUpdateUsbDevice(camera.device, true)
        // USB permission is granted first, then the permission action the app listens for is
        // broadcast.
        broadcast("com.connection.USB_PERMISSION")

        waitFor { activity.connectedCard() }
        assertEquals(app.getString(R.string.outdoor_module), activity.text(R.id.tv_device_name))
        // Connecting opens PreviewActivity.
        assertEquals(PreviewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // build, serial and model come from the camera, then the cloud is asked once
        waitFor { activity.upgradeIcon() == R.mipmap.menu_update_dot }
        // Exactly one query; the camera's build goes out as version, its movement serial as
        // deviceId and its model as serial.
        val query = cloud.queries.single()
        assertEquals(camera.build, query["version"])
        assertEquals("20240301T000000Z", query["build"])
        assertEquals(camera.movementSerial, query["deviceId"])
        assertEquals(camera.model, query["serial"])

        activity.click(R.id.ll_upgrade_n)
        val upgrade = shadowOf(activity).nextStartedActivity
        assertEquals(CloudUpdateActivity::class.java.name, upgrade.component!!.className)
        // The newer package reaches the upgrade screen as newVersionInfo.
        assertEquals("20250601V1.1.0", (upgrade.getSerializableExtra("newVersionInfo") as UpdateProgramInfo).version)

        camera.detach()
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED)
        assertEquals("---", activity.text(R.id.tv_device_name))
        assertEquals(app.getString(R.string.not_connected), activity.text(R.id.tv_device_connect_state))
        // Detaching resets the card and removes the update dot.
        assertEquals(R.drawable.menu_upgrade, activity.upgradeIcon())
    }

    @Test
    fun theUpdateCheckWaitsForTheNetworkAndNoNewerFirmwareShowsNoDot() {
        val cloud = cloud(FirmwareCloud.Package("20240101V0.9.0", "Older", ByteArray(16)))
        consentAndPermissions()
        // The network is down from the start, so the update check has to wait.
        network(false)
        val activity = open()
        val camera = plugIn(activity)
        // The connection is complete once DeviceStateHolder holds the camera's model as its name.
        waitFor { DeviceStateHolder.deviceName.value == camera.model }
        idle()
        // No query is sent while offline.
        assertTrue(cloud.queries.isEmpty())

        camera.detach()
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED)
        network(true)
        plugIn(activity)
        waitFor { cloud.queries.isNotEmpty() }
        // The extra sleep and idle give any second query time to arrive before the count is
        // checked.
        Thread.sleep(200)
        idle()
        assertEquals(1, cloud.queries.size)
        assertEquals(R.drawable.menu_upgrade, activity.upgradeIcon())
        activity.click(R.id.ll_upgrade_n)
        // With no newer firmware, the upgrade screen opens without version info.
        assertFalse(shadowOf(activity).nextStartedActivity.hasExtra("newVersionInfo"))
    }

    @Test
    fun requestsOfEveryScreenReachTheCameraUntilAConnectErrorUnbindsTheServiceOnce() {
        consentAndPermissions()
        val activity = open()
        plugIn(activity)
        EventBus.getDefault().register(this)

        // A light request with a 3000 timeout should get a LIGHT reply through the service.
        EventBus.getDefault().post(SendDataEvent(SendPacketUtil.getLight(), 3000, SendPriority.DEFAULT))
        waitFor { replies.any { it.inpacket.msgType == USBMessageType.LIGHT } }

        EventBus.getDefault().post(ConnectErrorEvent())
        idle()
        assertFalse(activity.connectedCard())
        // A connect error marks the card not connected and unbinds the service connection once.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        replies.clear()
        EventBus.getDefault().post(SendDataEvent(SendPacketUtil.getLight(), 3000, SendPriority.DEFAULT))
        // Waits 300 ms to show that no reply arrives once the service is unbound.
        Thread.sleep(300)
        idle()
        assertTrue(replies.isEmpty())

        // closing the app does not unbind the same connection a second time
        screen!!.pause().stop().destroy()
        // Still one unbinding after the screen is destroyed.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
    }

    private companion object {
        const val AK = "home-ak"
        const val SK = "home-sk"
    }
}
