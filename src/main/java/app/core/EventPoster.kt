package app.core

import v7.c_2

/**
 * 事件发布者
 */
object EventPoster {
    /**
     * 发布事件
     */
    fun post(event: Any) {
        // Any non-null object is forwarded unchanged, and no type filtering happens here.
        c_2.d().m(event)
    }
}
