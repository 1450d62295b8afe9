/*
 * Checks the runtime-permission helper against Robolectric's shadows of the activity and package
 * manager. A permission that is already granted returns true and is never requested. One that is
 * not granted is requested, and the call returns false. The second test moves the shadowed
 * rationale flag through its states: not yet asked, rationale shown, then rationale gone after
 * asking, which is the only state reported as a permanent denial. It then opens the denied dialog
 * twice, once cancelled and once confirmed, to show that only confirming opens the app's settings
 * page and runs the callback.
 */
package app.core

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.provider.Settings
import android.widget.TextView
import com.ralsavia.base.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionUtilTest {
    /**
     * Built in a field initializer, so each test gets its own started activity, because JUnit
     * creates a new instance for every test method.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun grantedPermissionIsNotRequested() {
        shadowOf(activity.application).grantPermissions(CAMERA)
        assertTrue(PermissionUtil.requestPermissionOnce(activity, CAMERA))
        // No request may be recorded when the permission is already held.
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertFalse(PermissionUtil.isPermanentlyDenied(activity, CAMERA))
    }

    @Test
    fun askedOnceThenDeniedForGoodLeadsToTheAppSettings() {
        // never asked: no rationale yet, and that is not a permanent denial
        assertFalse(PermissionUtil.isPermanentlyDenied(activity, CAMERA))
        // Returns false because the permission is not held, and records exactly one request for
        // CAMERA on the shadow.
        assertFalse(PermissionUtil.requestPermissionOnce(activity, CAMERA))
        assertEquals(CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // Clears anything started so far, so the later nextStartedActivity checks see only what
        // the dialog starts.
        shadowOf(activity).clearNextStartedActivities()

        val packageManager = shadowOf(activity.packageManager)
        packageManager.setShouldShowRequestPermissionRationale(CAMERA, true)
        assertTrue(PermissionUtil.shouldShowRationale(activity, CAMERA))
        assertFalse(PermissionUtil.isPermanentlyDenied(activity, CAMERA))

        // After a request, a rationale flag of false is the "don't ask again" state, and only this
        // combination counts as permanent.
        packageManager.setShouldShowRequestPermissionRationale(CAMERA, false)
        assertTrue(PermissionUtil.isPermanentlyDenied(activity, CAMERA))

        var returned = 0
        // The counter records each callback run; cancelling must leave it untouched.
        PermissionUtil.showPermissionDeniedDialog(activity, R.string.common_permission_camera) { returned++ }
        var dialog = ShadowDialog.getLatestDialog()
        // The message is the manual-assign hint format filled with the permission's resource text,
        // which is "camera" in the default locale.
        assertEquals(activity.getString(R.string.common_permission_manual_assign_fail_hint, "camera"),
            dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)
        // Cancel only dismisses the dialog and starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        PermissionUtil.showPermissionDeniedDialog(activity, R.string.common_permission_camera) { returned++ }
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.tv_ok).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings intent targets this app through a package: URI built from its package name.
        assertEquals("package:" + activity.packageName, settings.dataString)
        // Exactly 1: the cancelled dialog did not call back and the confirmed one called back
        // once.
        assertEquals(1, returned)
    }
}
