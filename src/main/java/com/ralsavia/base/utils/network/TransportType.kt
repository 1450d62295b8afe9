/*
 * Transport kinds that NetworkStateCallback resolves; OTHER is both the fallback and the initial
 * value.
 */
package com.ralsavia.base.utils.network

enum class TransportType {

    TRANSPORT_CELLULAR,
    TRANSPORT_WIFI,
    TRANSPORT_BLUETOOTH,
    TRANSPORT_ETHERNET,
    TRANSPORT_VPN,
    TRANSPORT_WIFI_AWARE,
    TRANSPORT_LOWPAN,
    OTHER
}
