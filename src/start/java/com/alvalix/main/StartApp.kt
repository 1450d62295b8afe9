package com.alvalix.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.MediaStorage
import cloud.FirmwareCloud
import com.ralsavia.business.update.pointCloudAt
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import usb.device.SimulatedCamera
import java.io.File

/**
 * Starts the app in its host, Robolectric (README, "Starting the app"): the application and
 * MainActivity are created, the firmware cloud stand-in runs on this machine with a newer firmware,
 * and with -Dcamera the camera stand-in is plugged in. A user's walk through the screens is printed,
 * each screen as the texts its view tree shows. Not one of the tests: `mvn -B -q -Pstart test`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        System.setProperty("robolectric.bindRealServices", "true")
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        val cloud = FirmwareCloud("ak", "sk", FirmwareCloud.Package("20250601V1.1.0", "Sharper image", ByteArray(64))).start()
        pointCloudAt(cloud.host, "ak", "sk")
        File(MediaStorage.getSnapshotPhotoDir(), "20240102121212000.jpg").writeBytes(byteArrayOf(1, 2, 3))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show("The launcher opens on the home tab", main)
        if (System.getProperty("camera") == null) {
            tap(main, R.id.cl_menu_card)
            showDialog("A tap on the device card: the privacy terms")
            agree()
            tap(main, R.id.cl_menu_card)
            open("A tap on the device card with no camera", main)?.finish()
        } else {
            val camera = SimulatedCamera.attach()
            val usb = app.getSystemService(UsbManager::class.java)
            shadowOf(usb).revokePermission(camera.device, app.packageName)
            app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED))
            idle()
            showDialog("The camera is plugged in: the privacy terms")
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
            val request = shadowOf(main).lastRequestedPermission
            println("\n== Agreed; the app asks for ${request.requestedPermissions.joinToString()}: allowed")
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            idle()
            println("\n== The app asks for USB permission: allowed")
            shadowOf(usb).addOrUpdateUsbDevice(camera.device, true)
            app.sendBroadcast(Intent("com.connection.USB_PERMISSION"))
            waitFor { main.findViewById<TextView>(R.id.tv_device_connect_state).text == main.getString(R.string.connected) }
            open("The preview opens", main)?.let {
                it.onBackPressed()
                idle()
            }
            show("Back on the home tab", main)
            waitFor { cloud.queries.isNotEmpty() }
            settle()
            tap(main, R.id.ll_upgrade_n)
            open("The upgrade row (the cloud has a newer firmware)", main)?.finish()
            tap(main, R.id.ll_version_n)
            open("The version row", main)?.finish()
            camera.detach()
            app.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED))
            idle()
            show("The camera is pulled out", main)
        }
        tap(main, R.id.tv_tab_files)
        settle()
        show("The media tab", main)
        cloud.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(done: () -> Boolean) {
        repeat(500) {
            if (done()) return
            Thread.sleep(20)
            idle()
        }
    }

    /** Lets work on other threads (the service, the cloud, file loading) come back to the screen. */
    private fun settle() = repeat(25) {
        Thread.sleep(20)
        idle()
    }

    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun agree() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        idle()
    }

    /** Creates the activity the last one started, as the system would, and prints it. */
    private fun open(step: String, from: Activity): Activity? {
        var intent = shadowOf(from).nextStartedActivity ?: return null
        while (intent.component == null) intent = shadowOf(from).nextStartedActivity ?: return null
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
            .setup().get()
        settle()
        show(step, activity)
        return activity
    }

    private fun showDialog(step: String) = print(step, ShadowDialog.getLatestDialog().window!!.decorView)

    private fun show(step: String, activity: Activity) = print(step, activity.window.decorView)

    private fun print(step: String, root: View) {
        println("\n== $step")
        texts(root).forEach { println("   $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
