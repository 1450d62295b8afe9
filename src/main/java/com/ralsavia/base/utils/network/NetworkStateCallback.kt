/*
 * Connectivity callback that keeps a connection flag and the transport of the most recent
 * validated network in two fields. onAvailable sets the flag and onLost clears it.
 * onCapabilitiesChanged resolves the transport again only when the network reports VALIDATED, so
 * unvalidated updates keep the previous value, which starts as OTHER. Each override calls super
 * before changing state.
 */
package com.ralsavia.base.utils.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {

    private var connected = false

    // 缓存当前的网络类型
    private var transportType: TransportType = TransportType.OTHER

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        connected = true
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        connected = false
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Capabilities without VALIDATED, such as a captive portal before sign-in, leave
        // transportType unchanged.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            transportType = resolveTransport(networkCapabilities)
        }
    }

    private fun resolveTransport(capabilities: NetworkCapabilities): TransportType {
        // The first match wins, so the order sets the priority. Capabilities that list both WIFI
        // and VPN resolve to TRANSPORT_WIFI, and a set with none of the listed transports gives
        // OTHER.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                TransportType.TRANSPORT_CELLULAR
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                TransportType.TRANSPORT_WIFI
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> {
                TransportType.TRANSPORT_BLUETOOTH
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                TransportType.TRANSPORT_ETHERNET
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> {
                TransportType.TRANSPORT_VPN
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> {
                TransportType.TRANSPORT_WIFI_AWARE
            }

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> {
                TransportType.TRANSPORT_LOWPAN
            }

            else -> TransportType.OTHER
        }
    }

    fun addListener(listener: NetworkListener?) {
    }
}
