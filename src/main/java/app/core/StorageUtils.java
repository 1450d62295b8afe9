/*
 * Reports free space on the volume holding the public Downloads folder and checks it against two
 * thresholds, 200 MiB and 800 MiB.
 */
package app.core;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {

    private static final long RESERVED_SIZE = 200L * 1024 * 1024;
    private static final long RESERVED_SIZE_MORE = 800L * 1024 * 1024;

    public static long getAvailableDownloadBytes() {
        long availableBytes = 0;
        try {
            // If StatFs rejects the path, the result stays 0, so both space checks return false.
            final StatFs statFs = new StatFs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
            final long blockSize = statFs.getBlockSize();
            final int availableBlocks = statFs.getAvailableBlocks();

            // 可用存储空间
            availableBytes = availableBlocks * blockSize;
        } catch (IllegalArgumentException ignore) {
        }

        return availableBytes;
    }

    /**
     * 检测SDCard使用情况
     *
     * @return 是否可以写入200M的空间
     */
    public static boolean hasEnoughSpace() {
        return getAvailableDownloadBytes() >= RESERVED_SIZE;
    }

    /**
     * 检测SDCard使用情况
     *
     * @return 是否可以写入800M的空间
     */
    public static boolean hasLargeSpace() {
        return getAvailableDownloadBytes() >= RESERVED_SIZE_MORE;
    }
}
