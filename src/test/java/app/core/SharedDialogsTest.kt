/*
 * Covers three shared UI helpers: toasts drawn in the app's own layout, a confirm dialog whose
 * action runs only on OK, and the privacy consent dialog, whose agreement is stored in
 * CameraSettings. DialogUtil.show is given no activity, and the test finds its views in this
 * activity's decor view, so the dialog is expected on the activity in front. Its posted work is
 * flushed by idling the main looper. The privacy test also checks that a dialog still showing is
 * reused, and that one tied to a destroyed screen is dismissed with it and does not stop the next
 * screen's dialog from appearing.
 */
package app.core

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.camera.CameraSettings
import app.camera.PrivacyDialogHelper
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SharedDialogsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun toastShowsTheTextInTheAppLayout() {
        // Shown at once, with no looper idle; "Confirm" is the default-locale text of the
        // resource.
        ToastUtils.showResourceToast(R.string.common_confirm)
        val tip = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_tip)
        assertEquals("Confirm", tip.text.toString())

        ToastUtils.showShortToast("Saved")
        // The string toast appears only after the main looper runs, so the looper is idled before
        // reading it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Saved", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tv_tip).text.toString())
    }

    @Test
    fun confirmDialogRunsItsActionOnlyOnConfirm() {
        var confirmed = 0
        DialogUtil.show(R.string.common_permission_camera) { confirmed++ }
        // The dialog is shown through a main-looper post, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        assertEquals("camera", decor.findViewById<TextView>(R.id.tv_msg).text.toString())
        decor.findViewById<TextView>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel dismisses without running the action.
        assertEquals(0, confirmed)

        DialogUtil.show(R.string.common_permission_camera) { confirmed++ }
        shadowOf(Looper.getMainLooper()).idle()
        decor.findViewById<TextView>(R.id.tv_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // OK runs the action exactly once.
        assertEquals(1, confirmed)
    }

    @Test
    fun privacyConsentIsStoredOnlyWhenAgreed() {
        var agreed = 0
        PrivacyDialogHelper.showPrivacyDialog(activity) { agreed++ }
        val declined = ShadowDialog.getLatestDialog()
        declined.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertFalse(declined.isShowing)
        // Declining stores nothing, so the consent flag is still false and the callback did not
        // run.
        assertFalse(CameraSettings.isPrivatePower())
        assertEquals(0, agreed)

        PrivacyDialogHelper.showPrivacyDialog(activity) { agreed++ }
        val dialog = ShadowDialog.getLatestDialog()
        // a dialog still showing is not shown twice
        PrivacyDialogHelper.showPrivacyDialog(activity) { agreed++ }
        // Same instance: the extra call found the open dialog and created no new one.
        assertTrue(dialog === ShadowDialog.getLatestDialog())
        dialog.findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(CameraSettings.isPrivatePower())
        assertEquals(1, agreed)
        // Agreeing stores the consent flag, runs the callback once and dismisses the dialog.
        assertFalse(dialog.isShowing)

        // one left open on a screen that closed goes with it and does not block the next screen's
        val closed = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        PrivacyDialogHelper.showPrivacyDialog(closed.get()) { agreed++ }
        val left = ShadowDialog.getLatestDialog()
        // Taking the screen through destroy dismisses the dialog it owned.
        closed.pause().stop().destroy()
        assertFalse(left.isShowing)
        PrivacyDialogHelper.showPrivacyDialog(activity) { agreed++ }
        // A new dialog is created for the live activity, so the dismissed one is no longer treated
        // as showing.
        assertFalse(left === ShadowDialog.getLatestDialog())
        // Cancelled so no consent is stored.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_cancel).performClick()
    }
}
