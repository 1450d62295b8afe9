/*
 * Publishes any object on the default EventBus so its subscribers receive it.
 */
package app.core

import org.greenrobot.eventbus.EventBus

/**
 * 事件发布者
 */
object EventPoster {
    /**
     * 发布事件
     */
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
