package app.core

import android.app.Application
import org.greenrobot.eventbus.EventBus

object InjectHelper {

    /**
     * register goes through the default EventBus (the bus every screen posts to), made here first.
     */
    fun init(application: Application) {
        EventBus.getDefault()
    }

    fun register(obj: Any) {
        EventBus.getDefault().register(obj)
    }
}
