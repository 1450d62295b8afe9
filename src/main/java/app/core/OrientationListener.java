/*
 * Turns raw device angles into the nearest of 0, 90, 180 or 270 degrees. The result is stored in a
 * static field shared by all instances and passed to an optional callback.
 */
package app.core;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationListener extends OrientationEventListener {

    private OrientationCallback callback;

    public static int orientation;

    public OrientationListener(Context context) {
        super(context);
    }

    public interface OrientationCallback {
        void onRotation(int value);
    }

    public void setCallback(OrientationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOrientationChanged(int angle) {
        if (angle == ORIENTATION_UNKNOWN) {
            return;
        }

        int value;

        // Each bucket is 60 degrees wide with 30-degree gaps between them; an angle in a gap, such
        // as 45, keeps the last value and fires no callback.
        if (angle > 330 || angle < 30) { // 0度
            value = 0;
        } else if (angle > 60 && angle < 120) {
            value = 90;
        } else if (angle > 150 && angle < 210) {
            value = 180;
        } else if (angle > 240 && angle < 300) {
            value = 270;
        } else {
            return;
        }
        orientation = value;
        OrientationCallback current = callback;
        if (current != null) {
            current.onRotation(value);
        }
    }
}
