/*
 * Lifecycle observer whose pause and destroy handlers both call NetworkMonitor.unregister, so the
 * call runs on each pause and once more when the owner is destroyed.
 */
package com.ralsavia.base.utils.network

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class AutoRegisterNetListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun register() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun unregister() {

        NetworkMonitor.unregister()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clean() {
        NetworkMonitor.unregister()
    }
}
