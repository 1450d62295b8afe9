/*
 * Checks, under Robolectric, that OrientationSensor reports a steady north heading when the
 * magnetic readings alternate a few degrees to either side of north. Shadow accelerometer and
 * magnetic sensors are registered with the shadowed SensorManager before the compass is built and
 * started. Readings are then pushed straight to the registered listeners, and the last azimuth and
 * steady values that the callback received are asserted before stop() ends the run.
 */
package usb.preview.util

import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The preview's compass over Robolectric's sensors, the device lying flat. */
@RunWith(RobolectricTestRunner::class)
class OrientationSensorTest {

    @Test
    fun aHeadingThatWavesAroundNorthStaysNorthAndSteady() {
        val manager = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        val gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER).also { manager.addSensor(it) }
        val field = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD).also { manager.addSensor(it) }
        var heading = -1f
        var stability = 0
        val compass = OrientationSensor(RuntimeEnvironment.getApplication())
        compass.setListener { azimuth, steady -> heading = azimuth; stability = steady }
        compass.start()

        // Twenty readings with 9.81 on the z axis alone describe a device lying face up and still,
        // and they are all sent before any field reading.
        repeat(20) { manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, floatArrayOf(0f, 0f, 9.81f)).build()) }
        // the field points north, swinging about 3 degrees to either side: readings near 357 and 3
        repeat(20) {
            val east = if (it % 2 == 0) 1.5f else -1.5f
            manager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(field, floatArrayOf(east, 30f, -40f)).build())
        }
        // Headings above 180 are moved down by 360, so a reading of 357 compares as -3. The check
        // is then a band of 1 degree on either side of 0.
        assertEquals(0f, if (heading > 180) heading - 360 else heading, 1f)
        assertEquals(3, stability)
        compass.stop()
    }
}
