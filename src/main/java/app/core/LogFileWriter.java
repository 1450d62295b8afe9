/*
 * Opens a fresh text file for log output in the logcat folder, named by the current local time to
 * the second.
 */
package app.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileWriter {

    public static FileOutputStream openLogStream() throws FileNotFoundException {
        final File dir = new File(MediaStorage.getLogcatDirectory());
        dir.mkdirs();
        // Two calls within the same second build the same name, so the earlier file is deleted and
        // replaced.
        final File file = new File(dir, timestampFileName() + ".txt");
        if (file.exists()) {
            file.delete();
        }

        return new FileOutputStream(file);
    }

    public static String timestampFileName() {
        final Date date = new Date();
        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US);
        return format.format(date);
    }
}
