package com.norvitia.widget.seekbarzoom;

import android.content.Context;

import java.util.Locale;

public class DimenUtil {

    /** Dips to pixels, rounded down. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /** Dips to pixels, rounded to the nearest pixel. */
    public static int dpToPxRound(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A byte count as B, KB, MB or GB (steps of 1024) with two decimals above bytes. */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // Stops at GB, so any larger size shows as a number of GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // 1536 gives "1.50 KB"; below 1024 the exact count is printed. Locale.US keeps the decimal
        // point a dot.
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
