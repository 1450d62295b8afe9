/*
 * Process-wide static state; application has to be set before MediaStorage or ToastUtils run,
 * since both read it without checking.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Application;

public class AppGlobals {
    @SuppressLint("StaticFieldLeak")
    public static Application application;
    public static boolean isChina = true;
    public static boolean superMinEnabled;
    public static boolean paused;
    public static boolean openPreviewOnConnect;
}
