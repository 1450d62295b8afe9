/*
 * Sets up process-wide state for the app. attachBaseContext runs before any other component, so it
 * stores the base context and this instance in the companion statics and AppGlobals, then passes
 * the context to AppServices. onCreate registers the activity lifecycle callbacks, runs the
 * services' onCreate, and then calls initDepends. initDepends starts crash reporting, injection
 * and XCrash before the background init and the synchronous tasks. The coroutine scope stays alive
 * until onTerminate cancels it.
 */
package base

import android.annotation.SuppressLint
import android.content.Context

import androidx.multidex.MultiDexApplication

import app.core.AppGlobals
import app.core.InjectHelper
import app.startup.AppServices
import app.startup.LifecycleCallbacks

import com.tencent.bugly.crashreport.CrashReport


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import xcrash.XCrash

open class BaseApplication : MultiDexApplication() {
    /**
     * Main-thread scope that carries initAsync; cancelling it in onTerminate also cancels any init
     * work still running.
     */
    private val scope: CoroutineScope by lazy(LazyThreadSafetyMode.NONE) { MainScope() }
    private val services: AppServices by lazy(LazyThreadSafetyMode.NONE) { AppServices() }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        context = base
        application = this
        AppGlobals.application = application
        services.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(LifecycleCallbacks())
        services.onCreate(this)
        initDepends()
    }

    override fun onTerminate() {
        super.onTerminate()
        services.onTerminate(this)
        scope.cancel()
    }

    private fun initDepends() {
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
        InjectHelper.init(this)
        XCrash.init(this)
        // Runs on a Default-dispatcher thread and is not awaited, so initAsync may still be
        // running while the synchronous tasks below execute.
        scope.launch(Dispatchers.Default) { services.initAsync() }
        //维护通用初始化逻辑
        // Each task runs on the main thread in list order; a throwing task ends the rest and fails
        // onCreate.
        services.initTasks().forEach { item ->
            item()
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var application: BaseApplication

        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }
}
