/*
 * Root activity that sets up edge-to-edge system bars and registers with EventBus for the
 * activity's lifetime. It offers helpers to hide, show or pad the system bars, a modal loading
 * dialog, and a callback for multi-permission requests. onCreate applies the window settings
 * before super.onCreate, then records className and mActivity and registers the subscribers.
 * onDestroy clears the handler and unregisters from EventBus. Subclasses supply getLayoutId and
 * initData, and may override onMessageEvent to receive any BaseEventBus event on the main thread.
 */
package com.ralsavia.business.base

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import com.ralsavia.base.event.BaseEventBus
import dialog.LoadingDialog
import app.core.InjectHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import systembar.SystemBarUtils

abstract class PFBaseActivity : FragmentActivity() {

    protected lateinit var className: String

    protected lateinit var mActivity: FragmentActivity

    @Volatile
    protected lateinit var mHandler: Handler

    private var mProgressDialog: LoadingDialog? = null

    /**
     * The launcher is registered at construction, because the result API needs registration before
     * the activity starts. For example, a result of {CAMERA=true, RECORD_AUDIO=false} calls
     * onPermissionsDenied([RECORD_AUDIO]). An all-true map, or an empty one, calls
     * onPermissionsGranted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val deniedList = permissions.filter { !it.value }.keys
            if (deniedList.isEmpty()) {
                onPermissionsGranted()
            } else {
                onPermissionsDenied(deniedList.toList())
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在父类的 onCreate 之前开启 edge to edge
        enableEdgeToEdge()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 允许内容延伸到刘海区域
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 关闭导航栏的对比度保护
            window.isNavigationBarContrastEnforced = false
        }
        // 对导航栏和状态栏的字体颜色进行设置
        // 在设置为 Light 后，文字颜色为 black，Dark 则为 white
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // 显示白色文字/图标
            isAppearanceLightNavigationBars = false
            // 显示白色文字/图标
            isAppearanceLightStatusBars = false
        }
        // className and mActivity are assigned only after this call, so nothing that runs inside
        // super.onCreate may read them.
        super.onCreate(savedInstanceState)
        className = javaClass.name
        mActivity = this
        // InjectHelper registration is opt-in through isEventBusEnabled, while the EventBus
        // registration below happens for every instance.
        if (isEventBusEnabled()) {
            InjectHelper.register(this)
        }
        // EventBus rejects a subscriber class that has no @Subscribe method, and onMessageEvent
        // guarantees there is one. This call is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * super.onDestroy runs first; pending handler work is then dropped and the activity stops
     * receiving events.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearHandler()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Layout resource inflated by BaseActivity or BaseTitleActivity during onCreate.
     */
    abstract fun getLayoutId(): Int

    /**
     * Called by those subclasses' onCreate after the layout is in place.
     */
    abstract fun initData()

    /**
     * This only gates InjectHelper registration and returns false by default.
     */
    open fun isEventBusEnabled(): Boolean {
        return false
    }

    /**
     * Every posted BaseEventBus subtype reaches this method on the main thread, so subclasses
     * filter by type, as BaseUsbActivity does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: BaseEventBus) {
        // 默认空实现，子类可重写
    }

    /**
     * 隐藏状态栏和导航栏
     */
    protected fun hideSystemBars() {
        // A swipe brings the bars back only for a moment, and SystemBarUtils is also told they are
        // now hidden.
        WindowCompat.getInsetsController(window, window.decorView).let { controller ->
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
            SystemBarUtils.setSystemBarsVisible(window, false)
        }
    }

    /**
     * 显示状态栏和导航栏
     */
    protected fun showSystemBars() {
        // This mirrors hideSystemBars: it sets the same swipe behavior before showing both bars.
        WindowCompat.getInsetsController(window, window.decorView).let { controller ->
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.show(WindowInsetsCompat.Type.systemBars())
            SystemBarUtils.setSystemBarsVisible(window, true)
        }
    }

    /**
     * Call this only after the view with containerViewId is part of the content view, as
     * BaseTitleActivity does.
     */
    protected fun setupSystemBars(
        containerViewId: Int,
        statusBarColorId: Int,
        navigationBarColorId: Int
    ) {
        SystemBarUtils.setStatusBarColor(window, getColor(statusBarColorId))
        SystemBarUtils.setNavigationBarColor(window, getColor(navigationBarColorId))
        // 处理系统窗口的布局
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(containerViewId)) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays 0 so the container draws under the status bar, while the sides and
            // bottom clear the bars. For example, insets (0, 80, 0, 48) give padding (0, 0, 0,
            // 48).
            view.setPadding(insets.left, 0, insets.right, insets.bottom)
            // The whole container is painted in the navigation bar color, which shows through the
            // bottom padding strip.
            view.setBackgroundColor(getColor(navigationBarColorId))
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
    }

    protected fun clearHandler() {
        // mHandler is lateinit and is not assigned in this class, so the check prevents an access
        // error. Passing null removes every pending callback and message.
        if (this::mHandler.isInitialized) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    open fun showProgress() {
        // Any dialog already showing is dismissed and replaced, so repeated calls leave a single
        // dialog on screen.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
        mProgressDialog = LoadingDialog(mActivity).apply {
            // The back key cannot close it; it stays until dismissProgress runs.
            setCancelable(false)
            setMessage("")
        }
        // Showing a dialog on a finishing or destroyed activity can throw, so in that case the
        // dialog is created but not shown.
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            mProgressDialog!!.show()
        }
    }

    open fun dismissProgress() {
        // Nothing happens if showProgress was never called; the dialog object is kept after it is
        // cancelled.
        if (mProgressDialog != null) {
            mProgressDialog!!.cancel()
        }
    }

    /**
     * Both hooks receive permissionLauncher results and are empty by default.
     */
    open fun onPermissionsGranted() {

    }

    open fun onPermissionsDenied(deniedList: List<String>) {

    }

}
