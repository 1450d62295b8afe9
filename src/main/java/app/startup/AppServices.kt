package app.startup

import android.app.Application
import android.content.Context
import app.core.KeyValueStore
import app.core.MediaStorage
import com.kongzue.dialogx.DialogX
import com.ralsavia.base.utils.network.NetworkMonitor

/**
 * The app's start-up work, run by BaseApplication in this order: attachBaseContext, onCreate,
 * initAsync (not awaited) and the timed initTasks.
 */
class AppServices {

    /**
     * The key-value store opens first, so every setting read from here on finds it.
     */
    fun attachBaseContext(base: Context) {
        // This runs before onCreate, so every later start-up step can read settings from the
        // store.
        KeyValueStore.initialize(base)
    }

    fun onCreate(app: Application) {
        DialogX.init(app)
    }

    fun onTerminate(app: Application) {
        // This undoes the register done in initTasks.
        NetworkMonitor.unregister()
    }

    /**
     * Off the main thread: makes the media folders that the file manager lists.
     */
    fun initAsync() {
        // These are called only to make the folders; the returned paths are dropped.
        MediaStorage.getSnapshotPhotoDir()
        MediaStorage.getSnapshotVideoDir()
    }

    /**
     * Each task returns a name, here "NetworkMonitor", for its timing.
     */
    fun initTasks(): List<() -> Any?> = listOf(
        { NetworkMonitor.register(); "NetworkMonitor" }
    )
}
