package app.cast

import android.os.Parcel
import org.robolectric.RuntimeEnvironment
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.cast.a_2
import com.google.android.gms.internal.cast.q0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastBinderTest {
    /** The far side of ICastContext: answers the state and takes the enabled flag. */
    private class FarContext : CastContextStub() {
        var flag = false
        override fun r(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean {
            when (code) {
                13 -> reply.apply { writeNoException(); writeInt(sessionState) }
                14 -> setEnabled(q0_2.f(data))
                else -> return false
            }
            return true
        }
        override fun addCallback(callback: ContextCallback) {}
        override fun setEnabled(enabled: Boolean) { flag = enabled }
        override fun getDiscoveryManager(): DiscoveryManager? = null
        override fun getSessionState() = 4
        override fun getSessionManager(): CastSessionManager? = null
    }

    @Test
    fun contextProxyAndStubTalkOverBinder() {
        val far = FarContext()
        assertSame(far, CastContextStub.asInterface(far))
        val proxy = CastContextProxy(far)
        proxy.setEnabled(true)
        assertTrue(far.flag)
        assertEquals(4, proxy.sessionState)
    }

    @Test
    fun sessionProviderStubAnswersItsCalls() {
        val session = object : ManagedSession() {
            override fun setMuted(muted: Boolean) {}
            override fun onStarting(bundle: android.os.Bundle?) {}
            override fun onEnded(bundle: android.os.Bundle?) {}
            override fun onSuspended(bundle: android.os.Bundle?) {}
            override fun onResumed(bundle: android.os.Bundle?) {}
            override fun onUpdated(bundle: android.os.Bundle?) {}
            override fun getPosition() = 0L
        }
        val manager = object : SessionManager(RuntimeEnvironment.getApplication(), "app-id") {
            override fun createSession(id: String?) = if (id == "s1") session else null
            override fun isReady() = true
        }
        val caller = object : a_2(manager.binder, "com.google.android.gms.cast.framework.ISessionProvider") {
            fun call(code: Int, arg: String? = null): Parcel = s(code, r().apply { if (arg != null) writeString(arg) })
        }
        assertEquals("app-id", caller.call(3).readString())
        assertTrue(q0_2.f(caller.call(2)))
        assertEquals(12451000, caller.call(4).readInt())
        val handle = IObjectWrapper.Stub.asInterface(caller.call(1, "s1").readStrongBinder())
        assertSame(session, ObjectWrapper.unwrap<ManagedSession>(handle))
        assertEquals(null, caller.call(1, "other").readStrongBinder())
    }
}
