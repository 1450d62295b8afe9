/*
 * Turns accelerometer and magnetometer events into a compass heading in degrees with a stability
 * score from 1 to 3. Each sensor's readings are low-pass filtered. Each magnetometer event then
 * rebuilds the orientation from the latest filtered pair, keeps the last five headings and
 * averages them as unit vectors. start registers for whichever of the two sensors exist, results
 * reach the setListener callback from within onSensorChanged, and stop unregisters and clears the
 * history.
 */
package usb.preview.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class OrientationSensor(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    /**
     * getDefaultSensor returns null on devices without the sensor; without a magnetometer the
     * listener is never called.
     */
    private val magnetometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)

    private val accelerometerReading = FloatArray(3)       // 保存加速度传感器的读数
    private val magnetometerReading = FloatArray(3)        // 保存磁场传感器的读数
    private val rotationMatrix = FloatArray(9)             // 保存旋转矩阵
    private val orientationAngles = FloatArray(3)          // 保存方向角度（方位角、俯仰角、翻滚角）
    /**
     * Each filtered value moves a fifth of the way toward the new reading: starting from 0, two
     * readings of 10 give 2 and then 3.6.
     */
    private val filterAlpha = 0.2f                         // 滤波系数
    private val azimuthHistory = ArrayDeque<Float>(5)     // 最近5个方位角值
    private var smoothedAzimuth = 0f                       // 平滑后的方位角
    private var listener: ((Float, Int) -> Unit)? = null   // 回调函数，参数为方位角和稳定度

    fun setListener(callback: ((Float, Int) -> Unit)?) {
        listener = callback
    }

    fun start(samplingPeriod: Int = SensorManager.SENSOR_DELAY_GAME) {
        // 注册加速度传感器监听器
        accelerometer?.let {
            sensorManager.registerListener(this, it, samplingPeriod)
        }
        // 注册磁力计传感器监听器
        magnetometer?.let {
            sensorManager.registerListener(this, it, samplingPeriod)
        }
    }

    /**
     * Filtered readings and smoothedAzimuth are kept, so a later start resumes from the old
     * values; only the history restarts, so the first two results after that report stability 1.
     */
    fun stop() {
        // 注销所有传感器监听器
        sensorManager.unregisterListener(this)
        // 清空方位角历史记录
        azimuthHistory.clear()
    }

    override fun onSensorChanged(event: SensorEvent) {
        // 根据传感器类型更新读数
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                for (i in 0..2) {
                    // 应用低通滤波
                    accelerometerReading[i] = accelerometerReading[i] + filterAlpha * (event.values[i] - accelerometerReading[i])
                }
            }
            // Only magnetometer events recompute the heading, so callbacks arrive at the
            // magnetometer's rate.
            Sensor.TYPE_MAGNETIC_FIELD -> {
                for (i in 0..2) {
                    // 应用低通滤波
                    magnetometerReading[i] = magnetometerReading[i] + filterAlpha * (event.values[i] - magnetometerReading[i])
                }
                // 更新方向角度
                updateOrientation()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // 准确度变化处理，当前未实现
    }

    /**
     * Runs only when getRotationMatrix accepts the readings. It returns false when the filtered
     * gravity is too small, for example before any accelerometer event, and then nothing is
     * recorded or reported.
     */
    private fun updateOrientation() {
        // 计算旋转矩阵
        if (SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerReading, magnetometerReading)) {
            // 获取方向角度
            SensorManager.getOrientation(rotationMatrix, orientationAngles)
            // 将方位角从弧度转换为角度
            val azimuthDegrees = Math.toDegrees(orientationAngles[0].toDouble()).toFloat()
            // 标准化方位角到0-360度范围
            val normalizedAzimuth = (azimuthDegrees + 360) % 360
            // 将标准化后的方位角添加到历史记录中
            azimuthHistory.addLast(normalizedAzimuth)
            // Keeps at most the five latest headings; the 5 given to ArrayDeque only sets its
            // starting capacity.
            if (azimuthHistory.size > 5) azimuthHistory.removeFirst()

            // 计算历史记录的平均值，作为平滑后的方位角: the mean of the angles as unit vectors, so
            // 359 and 1 average to 0, not 180
            val east = azimuthHistory.sumOf { sin(Math.toRadians(it.toDouble())) }
            val north = azimuthHistory.sumOf { cos(Math.toRadians(it.toDouble())) }
            // atan2 yields -180..180 degrees, which are shifted into 0..360. Headings 358 and 2
            // give east near 0 and north positive, so the result is 0.
            smoothedAzimuth = ((Math.toDegrees(atan2(east, north)) + 360) % 360).toFloat()
            val stability = computeStability()
            // 回调函数通知方位角和稳定度
            listener?.invoke(smoothedAzimuth, stability)
        }
    }

    /**
     * Scores how far the recent headings lie from smoothedAzimuth, wrapping each difference into
     * -180..180 before abs. 359 against 1 gives (359 - 1 + 540) % 360 - 180 = -2, so the
     * difference is 2 rather than 358.
     */
    private fun computeStability(): Int {
        if (azimuthHistory.size < 3) return 1  // 如果历史记录不足3个，稳定度为1
        // 计算历史记录中每个值与平滑后的方位角的差值
        val variations = azimuthHistory.map { abs((it - smoothedAzimuth + 540) % 360 - 180) }
        // 计算差值的平均值
        val avgVar = variations.average()
        // Example: differences of 1, 1 and 2 average 1.33, giving 3.
        return when {
            avgVar < 2.0 -> 3   // 如果差值的平均值小于2，稳定度为3（稳定）
            avgVar < 5.0 -> 2   // 如果差值的平均值小于5，稳定度为2（一般）
            else -> 1           // 否则，稳定度为1（不稳定）
        }
    }
}
