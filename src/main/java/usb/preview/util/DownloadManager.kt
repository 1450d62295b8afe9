/*
 * Streams a URL into a local file with OkHttp and reports Idle, then Progress as bytes are copied,
 * and Success or Failure when the copy or request ends. download enqueues the call and returns
 * before any bytes arrive. Each response gets one Progress object that is updated in place and
 * passed again on every read, so a caller keeping it sees later counts.
 */
package usb.preview.util

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object DownloadManager {
    /**
     * The Idle report, and the Failure of a url that is not one, run on the caller's thread.
     * Every later state is reported from OkHttp's callback thread.
     */
    fun download(url: String, destFilePath: String, progressBlock: (DownloadState) -> Unit) {
        var state: DownloadState = DownloadState.Idle
        progressBlock(state)
        // A new client is built on every call, so nothing is shared between downloads.
        val client = OkHttpClient()
        val request = try {
            Request.Builder()
                .url(url)
                .build()
        } catch (e: IllegalArgumentException) {
            progressBlock(DownloadState.Failure(e))
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // An HTTP error is a failed download, not a file.
                    if (!response.isSuccessful) {
                        progressBlock(DownloadState.Failure(IOException("HTTP ${response.code}")))
                        return
                    }
                    // Each read fills at most these 2048 bytes, and each read produces one
                    // Progress report.
                    val buf = ByteArray(2048)
                    val downloadFile = File(destFilePath)
                    // Passing false truncates any existing file. destFilePath is the file
                    // itself.
                    val fos = try {
                        // A missing parent directory makes this throw FileNotFoundException, which
                        // is an IOException and so is caught.
                        FileOutputStream(downloadFile, false)
                    } catch (e: IOException) {
                        progressBlock(DownloadState.Failure(e))
                        return
                    }
                    fos.use {
                        response.body?.let { body ->
                            // 获取响应头中的内容总长度
                            val contentLength = body.contentLength()
                            body.byteStream().use { input ->
                                try {
                                    var downloadedLength = 0L // 记录下载的总长度
                                    state = DownloadState.Progress(contentLength, 0)
                                    var read = 0
                                    // The first pass writes nothing and reports 0. Each later pass
                                    // writes the previous chunk, then reports the running total,
                                    // and -1 ends the loop without a write. A 3000-byte body read
                                    // as 2048 and 952 reports 0, 2048 and 3000.
                                    do {
                                        if (read != 0) {
                                            downloadedLength += read
                                            fos.write(buf, 0, read)
                                        }

                                        (state as DownloadState.Progress).downloadedBytes =
                                            downloadedLength
                                        progressBlock(state)
                                        read = input.read(buf, 0, buf.size)
                                    } while (read != -1)
                                    state = DownloadState.Success(downloadFile)
                                    progressBlock(state)
                                } catch (e: Exception) {
                                    state = DownloadState.Failure(e)
                                    progressBlock(state)
                                }
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                state = DownloadState.Failure(e)
                progressBlock(state)
            }
        })


    }
}
