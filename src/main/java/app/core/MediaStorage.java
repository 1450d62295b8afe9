/*
 * Builds the app's storage paths. The root is the app's external files directory when external
 * storage is mounted and its internal files directory otherwise. Snapshot cache, video and photo
 * folders, an upload folder and a log folder sit under that root. New recordings get a millisecond
 * timestamp name in the cache folder, cacheToVideoPath maps such a path to the matching video
 * folder path, and clearRecordCache removes the cache folder with everything in it.
 */
package app.core;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/**
 * Builds paths under a "Ralsavia" folder in app-specific storage; most getters create their folder
 * as a side effect.
 */
public class MediaStorage {

    /**
     * getSnapshotCacheDir recreates the folder if it is absent before the delete, so true means
     * the folder and all its contents are gone.
     */
    public static boolean clearRecordCache() {
        File file = new File(getSnapshotCacheDir());
        return deleteRecursively(file);
    }

    /**
     * Works depth-first, deleting children before their folder; the first failure stops the walk
     * and returns false, leaving the remaining entries in place.
     */
    private static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (!deleteRecursively(child)) {
                        return false;
                    }
                }
            }
        }

        return f.delete();
    }


    public static String getLogcatDirectory() {
        // Unlike the snapshot getters, this does not create the folder; LogFileWriter creates it
        // before writing.
        return getRootDirectory() + "/logcatDetail/";
    }

    public static String getRootDirectory() {
        String dir = "";
        if (isExternalStorageMounted()) {
            File externalFile = AppGlobals.application.getExternalFilesDir(null);
            Objects.requireNonNull(externalFile);
            dir = externalFile.getAbsolutePath();
        } else {
            dir = AppGlobals.application.getFilesDir().getAbsolutePath();
        }

        return dir + "/Ralsavia/";
    }

    /**
     * Names in yyyyMMddHHmmssSSS form sort lexically in time order, which PhotoFinder relies on;
     * the file itself is not created here.
     */
    public static String newVideoPath() {
        final Date date = new Date();
        final String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(date);
        final String path = getSnapshotCacheDir() + timestamp + ".mp4";
        return path;
    }

    public static String getSnapshotCacheDir() {
        String path = getRootDirectory() + "snapshot/cache/";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        return path;
    }

    public static String cacheToVideoPath(String cachePath) {
        // Replaces every "cache/" in the path, so root + "snapshot/cache/x.mp4" becomes root +
        // "snapshot/video/x.mp4"; the video folder is not created here.
        return cachePath.replace("cache/", "video/");
    }

    public static String getSnapshotVideoDir() {
        String path = getRootDirectory() + "snapshot/video/";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        return path;
    }

    public static String newPhotoPath() {
        final Date date = new Date();
        final DateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        final String timestamp = format.format(date);
        final String path = getSnapshotPhotoDir() + timestamp + ".jpg";
        return path;
    }

    public static String getSnapshotPhotoDir() {
        String path = getRootDirectory() + "snapshot/photo/";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        return path;
    }

    public static String getUploadDir() {
        String path = getRootDirectory() + "upload/";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        return path;
    }

    /**
     * Query if external storage is mounted
     *
     * @return true if external storage is mounted, false others
     */
    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isVideoFile(String filePath) {
        // Reads the container MIME type from the file's metadata rather than its extension; any
        // file that cannot be read gives false.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            return mime != null && mime.startsWith("video/");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // release() declares IOException from API 29 on
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
