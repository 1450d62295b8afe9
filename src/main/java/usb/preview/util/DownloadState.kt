package usb.preview.util

import java.io.File

/**
 * Progress is mutable and reused across updates. Success and Failure keep their file and error
 * private.
 */
sealed class DownloadState {
    /**
     * 下载成功
     * @param file Local File
     */
    class Success(private val file: File) : DownloadState()

    /**
     * 下载错误
     * @param error Throwable
     */
    class Failure(private val error: Throwable) : DownloadState()

    class Progress(
        /**
         * 总共字节数
         */
        val totalBytes: Long,

        /**
         * 已下载字节数
         */
        var downloadedBytes: Long,
    ) : DownloadState()

    object Idle : DownloadState()
}
