package app.base

import android.Manifest
import android.content.pm.PackageManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alvalix.usb.R
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.usb.usb.Inpacket
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InpacketFragmentTest {

    class ProbeFragment : InpacketFragment() {
        var dataReady = false
        val packets = mutableListOf<Inpacket>()
        var denied: List<String>? = null
        override fun initData() {
            dataReady = true
        }

        override fun getLayoutId() = R.layout.item_video_measure
        override fun initViews() {
            mTitleBar.setTitleWithLeft("Probe")
        }

        override fun onInpacket(inpacket: Inpacket) {
            packets.add(inpacket)
        }

        override fun onPermissionDenied(deniedList: List<String>) {
            denied = deniedList
        }
    }

    @Test
    fun titledContentPacketsProgressAndPermissions() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = 0x7f0a7001 }
        activity.setContentView(container)
        val fragment = ProbeFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()

        assertTrue(fragment.dataReady)
        assertEquals("Probe", fragment.findViewById<TextView>(R.id.tv_title).text.toString())
        assertNotNull(fragment.findViewById<TextView>(R.id.tv_name))

        val reply = Inpacket(byteArrayOf(0x6E, 0, 0, 0x55, 0, 1, 0, 0, 40, 0, 0))
        EventBus.getDefault().post(InpacketEvent(reply))
        assertEquals(listOf(reply), fragment.packets)

        fragment.showProgressDialog()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        fragment.dismissProgressDialog()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Only the permission not yet granted is asked for; its refusal reaches onPermissionDenied.
        shadowOf(activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        fragment.requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(listOf(Manifest.permission.CAMERA), fragment.denied)

        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        EventBus.getDefault().post(InpacketEvent(reply))
        assertEquals(1, fragment.packets.size)
    }
}
