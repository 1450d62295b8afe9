package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class DeviceStateTest {

    @Test
    fun orientationSnapsToQuartersAndKeepsTheLastInTheDeadZones() {
        val seen = mutableListOf<Int>()
        val listener = OrientationListener(RuntimeEnvironment.getApplication())
        listener.setCallback { seen += it }
        // 95 lies within reach of 90, so it snaps to the quarter.
        listener.onOrientationChanged(95)
        assertEquals(90, OrientationListener.orientation)
        // 135 lies between quarters, so the last value stays and the callback does not fire again.
        listener.onOrientationChanged(135)
        assertEquals(90, OrientationListener.orientation)
        // 350 wraps round to 0; the unknown reading that follows changes nothing.
        listener.onOrientationChanged(350)
        listener.onOrientationChanged(OrientationListener.ORIENTATION_UNKNOWN)
        listener.onOrientationChanged(250)
        // The callback fires only when the snapped quarter changes: 95, then 350, then 250.
        assertEquals(listOf(90, 0, 270), seen)
    }

    @Test
    fun networkIsAvailableOnlyWithInternetCapability() {
        val app = RuntimeEnvironment.getApplication()
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A network with no capabilities counts as unavailable; only the internet capability makes
        // it available.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        assertFalse(NetworkUtil.isNetworkAvailable(app))
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        assertTrue(NetworkUtil.isNetworkAvailable(app))
    }
}
