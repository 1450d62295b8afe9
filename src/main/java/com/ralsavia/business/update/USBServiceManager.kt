package com.ralsavia.business.update

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.AppGlobals

/**
 * The firmware cloud the app talks to. For each environment ([ServiceStatue], kept across restarts)
 * and region (China or elsewhere, chosen by [setChina] before a token request) the host, access
 * key, secret key and product id are settings, in the shared preferences [PREFERENCES] under
 * "<environment>.<cn|intl>.<host|ak|sk|productId>". No real value ships: a run sets them (tests
 * point the host at a server on this machine). The switch is offered once a TEST host is set.
 */
object USBServiceManager {
    const val PREFERENCES = "cloud_service"
    private const val SERVICE = "service"
    /**
     * The region is not stored: it resets on restart and must be set before each token request.
     */
    private var china = false
    /**
     * Created lazily from the stored value; saveService keeps it in step afterwards.
     */
    private val service by lazy { MutableLiveData(stored()) }

    val currentService: LiveData<ServiceStatue>
        get() = service

    val canSwitchService: Boolean
        get() = setting(ServiceStatue.TEST, true, "host").isNotEmpty() || setting(ServiceStatue.TEST, false, "host").isNotEmpty()

    val serverAK: String
        get() = setting(stored(), china, "ak")

    val serverSK: String
        get() = setting(stored(), china, "sk")

    val productID: String
        get() = setting(stored(), china, "productId")

    /**
     * Reads the stored environment on every call, not the LiveData.
     */
    fun host(): String = setting(stored(), china, "host")

    fun setChina(value: Boolean) {
        china = value
    }

    fun saveService(value: ServiceStatue) {
        preferences().edit().putInt(SERVICE, value.ordinal).apply()
        // LiveData.setValue must run on the main thread, so saveService must be called there.
        service.value = value
    }

    private fun stored() = ServiceStatue.getServiceStatue(preferences().getInt(SERVICE, 0))

    private fun setting(service: ServiceStatue, china: Boolean, name: String) =
        preferences().getString("${service.name}.${if (china) "cn" else "intl"}.$name", "") ?: ""

    private fun preferences() = AppGlobals.application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
