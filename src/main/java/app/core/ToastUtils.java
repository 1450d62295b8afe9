/*
 * Shows app toasts with a custom centred layout through one shared Toast instance. showToast does
 * the display work on the calling thread. The resource variants cancel any current toast first and
 * run directly on the main thread or post to it. postToast and showShortToast always post, and
 * they skip null or empty text.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.ralsavia.base.R;

import app.display.DpConverterKt;

public class ToastUtils {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread queued it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Toast toast = null;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @SuppressLint("ShowToast")
    public static void showToast(String msg, int duration) {
        // Any exception from inflating or showing is caught, so a failure just shows nothing.
        try {
            // A new layout is inflated on every call and set on the reused Toast, so msg is shown
            // through tv_tip.
            View layout = LayoutInflater.from(AppGlobals.application)
                    .inflate(R.layout.base_layout_toast, null);

            TextView tvTip = layout.findViewById(R.id.tv_tip);
            if (toast == null) {
                toast = Toast.makeText(AppGlobals.application.getApplicationContext(), msg, duration);
            }
            tvTip.setText(msg);
            toast.setDuration(duration);
            toast.setView(layout);
            // The toast is centred and moved 200 dp down, converted to pixels for the current
            // screen density.
            toast.setGravity(Gravity.CENTER, 0,
                    DpConverterKt.dpToPx(AppGlobals.application.getApplicationContext(), 200.0));
            toast.show();

        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * 显示Toast提示资源文件，默认为短时间显示
     *
     * @param resId Toast显示的资源文件
     */
    public static void showResourceToast(@StringRes int resId) {
        showResourceToastWithDuration(resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast提示资源文件
     *
     * @param resId Toast显示的资源文件
     * @param duration 显示Toast的时间长短
     */
    public static void showResourceToastWithDuration(@StringRes final int resId, final int duration) {

        // On the main thread the old toast is replaced at once; from any other thread the same two
        // steps are queued on the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelToast();
            showToast(AppGlobals.application.getString(resId), duration);
        } else {
            mainHandler.post(() -> {
                cancelToast();
                showToast(AppGlobals.application.getString(resId), duration);
            });
        }
    }

    /**
     * 在主线程异步显示Toast
     *
     * @param text Toast显示的字符串
     * @param duration 显示Toast的时间长短
     */
    public static void postToast(final CharSequence text, final int duration) {
        if (text == null || text.equals("")) {
            return;
        }

        mainHandler.post(() -> showToast((String) text, duration));
    }

    /**
     * 显示短时间的Toast提示
     *
     * @param text 要显示的文案
     */
    public static void showShortToast(final String text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        postToast(text, Toast.LENGTH_SHORT);
    }
}
