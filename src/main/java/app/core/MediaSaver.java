/*
 * Copies an existing image or video file into the shared DCIM album named after the app's label.
 * saveImage and saveVideo both go through saveMedia, which checks the path, picks a MIME type from
 * the extension and then takes one of two routes. On Android Q and later a MediaStore row is
 * inserted and filled through the content resolver. Earlier versions copy the file straight into
 * the public DCIM folder and ask the media scanner to index it. Every failure, thrown or not, ends
 * as a false return.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaSaver {
    /**
     * Copies in 4 KB chunks until read returns -1; neither stream is closed here, because the
     * callers' try-with-resources blocks own them.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[4096];
        while (true) {
            int read = inputStream.read(buffer);
            if (read != -1) {
                outputStream.write(buffer, 0, read);
            } else {
                return;
            }
        }
    }

    private static String getAppLabel(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }

    /**
     * Matching is case-sensitive and falls back to JPEG: "a.png" gives image/png and "a.webp"
     * gives image/webp, while "a.PNG" or "a.gif" give image/jpeg.
     */
    private static String imageMimeType(String fileName) {
        if (fileName.endsWith(".png")) {
            return "image/png";
        }
        if (!fileName.endsWith(".jpg") && !fileName.endsWith(".jpeg")) {
            return fileName.endsWith(".webp") ? "image/webp" : "image/jpeg";
        }
        return "image/jpeg";
    }

    /**
     * Uses the same case-sensitive scheme for video: .mp4, .3gp and .mkv map to their own types,
     * and anything else is treated as MP4.
     */
    private static String videoMimeType(String fileName) {
        if (fileName.endsWith(".mp4")) {
            return "video/mp4";
        }
        if (fileName.endsWith(".3gp")) {
            return "video/3gpp";
        }
        return fileName.endsWith(".mkv") ? "video/x-matroska" : "video/mp4";
    }

    /**
     * Empty scan listener; the scan result is not used.
     */
    private static void onScanCompleted(String path, Uri uri) {
    }

    public static boolean saveImage(Context context, String path) {
        return saveMedia(context, path, true);
    }

    /**
     * A null, empty or missing path returns false before any storage is touched, and any exception
     * from either save route also becomes false.
     */
    private static boolean saveMedia(Context context, String path, boolean isImage) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        String appLabel = getAppLabel(context);
        String name = file.getName();
        String mimeType;
        if (isImage) {
            mimeType = imageMimeType(name);
        } else {
            mimeType = videoMimeType(name);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return saveToMediaStore(context, file, appLabel, mimeType, isImage);
            }
            return saveToLegacyStorage(context, file, appLabel, mimeType, isImage);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean saveToLegacyStorage(Context context, File file, String appLabel, String mimeType, boolean isImage) throws IOException {
        // The target is DCIM/<app label>; the folder is created on first use, and a failure to
        // create it returns false.
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File albumDir = new File(externalStoragePublicDirectory, appLabel);
        if (!albumDir.exists() && !albumDir.mkdirs()) {
            return false;
        }
        // A file of the same name already in the album is overwritten by the FileOutputStream.
        File targetFile = new File(albumDir, file.getName());
        try (FileInputStream fileInputStream = new FileInputStream(file);
             FileOutputStream fileOutputStream = new FileOutputStream(targetFile)) {
            copyStream(fileInputStream, fileOutputStream);
        }
        // The scan makes the copy visible to gallery apps; success is returned without waiting for
        // the scan to finish.
        MediaScannerConnection.scanFile(context, new String[]{targetFile.getAbsolutePath()}, new String[]{mimeType},
                (scannedPath, uri) -> onScanCompleted(scannedPath, uri));
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveToMediaStore(Context context, File file, String appLabel, String mimeType, boolean isImage) throws IOException {
        String name = file.getName();
        // This relative path puts the item in DCIM/<app label>, the same folder the pre-Q route
        // writes to.
        String relativePath = Environment.DIRECTORY_DCIM + File.separator + appLabel;
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
        // Images and videos go to separate MediaStore collections; a null URI from insert returns
        // false with no row to clean up.
        Uri itemUri = context.getContentResolver().insert(isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (itemUri == null) {
            return false;
        }
        // The pending flag is cleared after a full copy; a failed copy's row is removed, so no empty item shows
        boolean saved = false;
        try {
            try (InputStream fileInputStream = new FileInputStream(file);
                 OutputStream outputStream = context.getContentResolver().openOutputStream(itemUri)) {
                // Returning here still runs the outer finally with saved false, so the inserted
                // row is deleted.
                if (outputStream == null) {
                    return false;
                }
                copyStream(fileInputStream, outputStream);
            }
            saved = true;
            return true;
        } finally {
            if (saved) {
                // The update reuses the same values, so name, type and path are written again
                // along with the cleared pending flag.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                context.getContentResolver().update(itemUri, contentValues, null, null);
            } else {
                context.getContentResolver().delete(itemUri, null, null);
            }
        }
    }

    public static boolean saveVideo(Context context, String path) {
        return saveMedia(context, path, false);
    }
}
