package app.core

import android.app.Application
import g.EventBusHelper

object InjectHelper {

    /**
     * register goes through EventBusHelper's bus, so call this first.
     */
    fun init(application: Application) {
        EventBusHelper.init(application)
    }

    fun register(obj: Any) {
        EventBusHelper.getEventBus().register(obj)
    }
}
