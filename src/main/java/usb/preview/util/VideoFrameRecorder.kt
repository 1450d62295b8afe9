/*
 * Captures a view's on-screen pixels with PixelCopy, either continuously as video frames converted
 * to YUV420 semi-planar bytes for a FrameCallback, or once as a JPEG photo. init must run first to
 * size the pixel buffer and start the single-thread executor. captureFrame starts a self-repeating
 * chain: PixelCopy fills the shared bitmap, the main-looper callback queues encodeFrame on the
 * executor, and encodeFrame ends by calling captureFrame again. The chain stops once a
 * PreviewActivity reports it is not recording. takePhoto writes a JPEG to a MediaStorage path and,
 * once written, posts UpdateNewestUSBPhotoEvent.
 */
package usb.preview.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.core.MediaStorage
import app.core.ToastUtils
import com.alvalix.usb.R
import com.alvalix.usb.activity.PreviewActivity
import com.ralsavia.business.event.UpdateNewestUSBPhotoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import record.MPRecord
import org.greenrobot.eventbus.EventBus
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object VideoFrameRecorder {
    private lateinit var singleThreadExecutor: ExecutorService

    /**
     * Sized width * height by init. bitmapToYuv's getPixels needs it at least that large, so init
     * must receive the same size as captureFrame.
     */
    private lateinit var argb: IntArray

    private var frameCallback: FrameCallback? = null

    private var lastFrameTime = 0L

    /**
     * Holds the bitmap of the copy in flight. captureFrame replaces it and encodeFrame recycles
     * it, which works because the next capture starts only after encoding.
     */
    private lateinit var bitmap: Bitmap

    interface FrameCallback {
        fun onFrame(data: ByteArray)
    }

    // ARGB 转换为 YUV420SP，UV 交错存放（U 在前）
    private fun convertArgbToYuv(yuv: ByteArray, argb: IntArray, width: Int, height: Int) {
        var yIndex = 0
        var uvIndex = width * height

        for (i in 0 until height) {
            for (j in 0 until width) {
                val argbIndex = i * width + j
                val argbPixel = argb[argbIndex]

                val r = (argbPixel shr 16) and 0xFF
                val g = (argbPixel shr 8) and 0xFF
                val b = (argbPixel shr 0) and 0xFF

                // Integer BT.601 coefficients scaled by 256: white (255, 255, 255) gives Y = (220
                // * 255 + 128) >> 8 + 16 = 235 and U = V = 128.
                val y = ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
                val u = ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128
                val v = ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128

                yuv[yIndex++] = y.coerceIn(0, 255).toByte()

                // For an even width, argbIndex is even exactly when j is, so one U, V pair is
                // written per 2x2 block. A 4x2 frame gets 8 Y bytes after index 0 and 4 chroma
                // bytes from index 8, filling the 4 * 2 * 3 / 2 = 12-byte buffer.
                if (i % 2 == 0 && argbIndex % 2 == 0) {
                    yuv[uvIndex++] = u.coerceIn(0, 255).toByte()
                    yuv[uvIndex++] = v.coerceIn(0, 255).toByte()
                }
            }
        }
    }

    private fun bitmapToYuv(width: Int, height: Int, bitmap: Bitmap?): ByteArray {
        val outBytes = ByteArray(width * height * 3 / 2)

        bitmap!!.getPixels(argb, 0, width, 0, 0, width, height)

        convertArgbToYuv(outBytes, argb, width, height)

        return outBytes
    }

    private fun onPixelCopy(
        mActivity: Activity,
        width: Int,
        height: Int,
        view: View,
        mMPRecord: MPRecord,
        copyResult: Int,
    ) {
        // Checked again because recording can stop while the copy is pending; returning here ends
        // the capture chain.
        if (mActivity is PreviewActivity && !mActivity.isRecording()) return
        // A failed copy queues no encoding, and since only encodeFrame requests the next frame,
        // capture stops.
        if (copyResult == PixelCopy.SUCCESS) {
            // Conversion runs off the main thread where this callback arrives.
            singleThreadExecutor.execute {
                encodeFrame(width, height, view, mActivity, mMPRecord)
            }
        }
    }

    private fun encodeFrame(
        width: Int,
        height: Int,
        view: View,
        mActivity: Activity,
        mMPRecord: MPRecord,
    ) {
        val yuv = bitmapToYuv(width, height, bitmap)
        // The pixels are already in argb, so the bitmap can be freed; the next capture allocates a
        // new one.
        bitmap.recycle()

        frameCallback?.onFrame(yuv)

        // Requesting the next frame only after this one is converted keeps frames from
        // overlapping, so the frame rate is bounded by copy plus conversion time.
        captureFrame(view, mActivity, mMPRecord, width, height)
    }

    fun release() {
        if (::singleThreadExecutor.isInitialized) {
            singleThreadExecutor.shutdown()
        }
    }

    fun init(width: Int, height: Int) {
        argb = IntArray(width * height)
        singleThreadExecutor = Executors.newSingleThreadExecutor()
    }

    fun captureFrame(
        view: View,
        mActivity: Activity,
        mMPRecord: MPRecord,
        width: Int,
        height: Int,
    ) {
        lastFrameTime = System.currentTimeMillis()
        if (mActivity is PreviewActivity && !mActivity.isRecording()) return
        // PixelCopy.request for a Window needs API 26; below that no frame is captured and the
        // chain never starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val locations = IntArray(2)
            view.getLocationInWindow(locations)
            bitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // PixelCopy.request throws IllegalArgumentException when, for example, the window has
            // no surface. It is ignored here, which also ends the chain.
            try {
                val window = mActivity.window
                val rect = Rect(
                    locations[0], locations[1],
                    locations[0] + view.getWidth(),
                    locations[1] + view.getHeight()
                )
                // The copy scales the view's window area into the width x height bitmap, and the
                // result arrives on the main looper.
                PixelCopy.request(window, rect, bitmap, { copyResult ->
                    onPixelCopy(mActivity, width, height, view, mMPRecord, copyResult)
                }, Handler(Looper.getMainLooper()))
            } catch (_: IllegalArgumentException) {

            }
        }
    }

    fun setFrameCallback(onRecordVideoCallback: FrameCallback) {
        frameCallback = onRecordVideoCallback
    }

    private fun launchSave(
        mLifecycleCoroutineScope: LifecycleCoroutineScope,
        newPhotoPath: String,
        bitmap: Bitmap,
        copyResult: Int,
    ) {
        if (copyResult == PixelCopy.SUCCESS) {
            mLifecycleCoroutineScope.launch(Dispatchers.IO) {
                val file = File(newPhotoPath)
                if (!file.exists()) {
                    file.createNewFile()
                }
                var fos: FileOutputStream? = null
                var bos: BufferedOutputStream? = null
                try {
                    fos = FileOutputStream(file)
                    bos = BufferedOutputStream(fos)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                    // Recycled once compressed, since nothing else uses this bitmap.
                    bitmap.recycle()
                    bos.flush()
                    fos.flush()
                    // Posted after flushing, so listeners see the complete JPEG.
                    EventBus.getDefault().post(UpdateNewestUSBPhotoEvent())
                    fos.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    ToastUtils.showResourceToast(R.string.take_photo_fail)
                } catch (e: IOException) {
                    e.printStackTrace()
                    ToastUtils.showResourceToast(R.string.take_photo_fail)
                } finally {
                    fos?.close()
                }
            }
        }
    }

    fun takePhoto(
        view: View,
        mActivity: Activity,
        mLifecycleCoroutineScope: LifecycleCoroutineScope,
        width: Int,
        height: Int,
    ) {
        // The path is taken once, before branching, and both branches write to it.
        val newPhotoPath: String = MediaStorage.newPhotoPath()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The copy callback comes back on the main looper, and launchSave moves the write back
            // to Dispatchers.IO.
            mLifecycleCoroutineScope.launch(Dispatchers.IO) {
                val locations = IntArray(2)
                view.getLocationInWindow(locations)
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val rect = Rect(
                    locations[0], locations[1],
                    locations[0] + view.width, locations[1] + view.height
                )
                PixelCopy.request(
                    mActivity.window,
                    rect,
                    bitmap,
                    { copyResult: Int ->
                        launchSave(
                            mLifecycleCoroutineScope,
                            newPhotoPath,
                            bitmap,
                            copyResult
                        )
                    },
                    Handler(Looper.getMainLooper())
                )
            }
        } else {
            // No dispatcher is given, so this runs on the lifecycle scope's main dispatcher, which
            // the drawing cache calls need.
            mLifecycleCoroutineScope.launch {
                val file = File(newPhotoPath)
                if (!file.exists()) {
                    file.createNewFile()
                }
                view.isDrawingCacheEnabled = true
                view.buildDrawingCache(true)
                val drawingCache = view.drawingCache
                // Copies the cache so the bitmap survives destroyDrawingCache below.
                val bitmap = Bitmap.createBitmap(
                    drawingCache, 0, 0,
                    drawingCache.width, drawingCache.height
                )
                view.isDrawingCacheEnabled = false
                view.destroyDrawingCache()
                try {
                    // use closes the stream even when compress or flush throws.
                    FileOutputStream(file).use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.flush()
                    }
                    ToastUtils.showResourceToast(R.string.take_photo_success)
                    EventBus.getDefault().post(UpdateNewestUSBPhotoEvent())
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showResourceToast(R.string.take_photo_fail)
                }
            }
        }
    }
}
