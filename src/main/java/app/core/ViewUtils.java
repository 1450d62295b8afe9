/*
 * Enables or disables a view and shows the state visually: full opacity when enabled, half opacity
 * when disabled.
 */
package app.core;

import android.view.View;

public class ViewUtils {

    /**
     * 可用性处理
     *
     * @param view 待处理
     */
    public static void setViewEnabled(View view, boolean isEnable) {
        if (isEnable) {
            view.setEnabled(isEnable);
            view.setAlpha(1f);
        } else {
            view.setAlpha(0.5f);
            view.setEnabled(isEnable);
        }
    }

}
