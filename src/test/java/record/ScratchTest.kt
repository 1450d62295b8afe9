package record

import android.Manifest
import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.core.MediaStorage
import com.ralsavia.pixfracameralib.RalsaviaCameraLib
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScratchTest {
    @Test
    fun record() {
        val app = RuntimeEnvironment.getApplication()
        Thread.setDefaultUncaughtExceptionHandler { t, e -> println("UNCAUGHT in ${t.name}"); e.printStackTrace(System.out) }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val copy = org.robolectric.shadows.ShadowMediaCodec.CodecConfig.Codec { i, o -> o.put(i) }
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("video/avc", org.robolectric.shadows.ShadowMediaCodec.CodecConfig(1 shl 20, 1 shl 20, copy))
        org.robolectric.shadows.ShadowMediaCodec.addEncoder("audio/mp4a-latm", org.robolectric.shadows.ShadowMediaCodec.CodecConfig(1 shl 16, 1 shl 16, copy))
        val r = MPRecord(app)
        r.prepare(64, 48)
        val path = MediaStorage.newVideoPath()
        r.start(path)
        repeat(5) { r.writeVideoData(ByteArray(64 * 48 * 3 / 2) { it.toByte() }); Thread.sleep(50) }
        r.stop()
        val out = File(MediaStorage.cacheToVideoPath(path))
        println("OUT ${out.exists()} ${out.length()} ${File(path).exists()}")
        assertTrue(out.length() > 0)
    }
    @Test
    fun lib() {
        val lib = RalsaviaCameraLib()
        lib.setColor(6)
        lib.destroy()
    }
}
