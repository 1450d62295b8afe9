/*
 * Singleton that registers one shared NetworkStateCallback with the system ConnectivityManager.
 * The manager comes from the application context, and the request uses the builder's default
 * capabilities. Callers must hold ACCESS_NETWORK_STATE.
 */
package com.ralsavia.base.utils.network

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import androidx.annotation.RequiresPermission
import app.core.AppGlobals

object NetworkMonitor {

    private val callback = NetworkStateCallback()

    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun register() {
        val request = NetworkRequest.Builder().build()
        val connectivityManager =
            AppGlobals.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Every call passes the same callback instance, so all registrations feed one shared
        // state.
        connectivityManager.registerNetworkCallback(request, callback)
    }

    fun unregister() {
        callback.addListener(null)
    }
}
