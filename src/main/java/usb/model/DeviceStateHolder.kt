package usb.model

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Global holder for device-related state shared across the application.
 *
 * All values are kept in [MutableLiveData] and updated with `postValue`, so they
 * can be set from background threads and observed from UI components
 * (e.g., Activities, Fragments) on the main thread.
 *
 * The provided [reset] function allows clearing the device state variables
 * on demand.
 */
object DeviceStateHolder {
    /**
     * Each mutable field is private and is exposed only as read-only LiveData.
     */
    private val mutableUsbLoginData = MutableLiveData<USBLoginData>()
    val usbLoginData: LiveData<USBLoginData> = mutableUsbLoginData

    private val mutableConnected = MutableLiveData<Boolean>()
    val connected: LiveData<Boolean> = mutableConnected

    private val mutableStatusCode = MutableLiveData<Int>()
    val statusCode: LiveData<Int> = mutableStatusCode

    private val mutableErrorCode = MutableLiveData<Int>()
    val errorCode: LiveData<Int> = mutableErrorCode

    private val mutableDeviceName = MutableLiveData<String>()
    val deviceName: LiveData<String> = mutableDeviceName

    private val mutableSerialNumber = MutableLiveData<String>()
    val serialNumber: LiveData<String> = mutableSerialNumber

    private val mutableFirmwareVersion = MutableLiveData<String>()
    val firmwareVersion: LiveData<String> = mutableFirmwareVersion

    private val mutableSoftVersionInfo = MutableLiveData<SoftVersionInfoData>()
    val softVersionInfo: LiveData<SoftVersionInfoData> = mutableSoftVersionInfo

    private val mutableVideoConfig = MutableLiveData<VideoConfigData>()
    val videoConfig: LiveData<VideoConfigData> = mutableVideoConfig

    private val mutableUsbConnectData = MutableLiveData<USBConnectData>()
    val usbConnectData: LiveData<USBConnectData> = mutableUsbConnectData

    /**
     * objectValue has no setter here and is not cleared by reset().
     */
    private val mutableObjectValue = MutableLiveData<Any>()
    val objectValue: LiveData<Any> = mutableObjectValue

    /**
     * Holds the capabilities of the currently connected USB device.
     */
    private val mutableUsbDeviceCaps = MutableLiveData<USBDeviceCaps>()
    val usbDeviceCaps: LiveData<USBDeviceCaps> = mutableUsbDeviceCaps

    /**
     * Resets device state values to their default or initial conditions.
     *
     * This method clears:
     * - login data
     * - status/error codes
     * - device identification info
     * - version info
     * - video configuration
     * - device capabilities
     */
    fun reset() {
        // Every update uses postValue, so observers see these values only after a later
        // main-thread pass, and several posts before that pass merge into the last one.
        setUsbLoginData(USBLoginData())
        // -1 is the value reset() uses for status and error codes.
        setStatusCode(-1)
        setErrorCode(-1)
        setDeviceName("")
        setSerialNumber("")
        setFirmwareVersion("")
        setSoftVersionInfo(SoftVersionInfoData())
        setVideoConfig(VideoConfigData())
        // connected, usbConnectData and objectValue are kept unchanged.
        setUsbDeviceCaps(USBDeviceCaps())
    }

    /**
     * Updates the [connected] live data only when the new value differs
     * from the current value, preventing redundant updates.
     *
     * Log statements are used to trace when a connection state transition
     * is being attempted.
     *
     * @param value The new connection state.
     */
    fun setConnected(value: Boolean) {
        Log.d("TAG", "SamRiver step status: startThread connect 11 ThreadId: $value")
        // The comparison reads the last value already applied, not one still waiting to be posted,
        // so two quick calls with the same value can both post.
        if (mutableConnected.value != value) {
            Log.d("TAG", "SamRiver step status: startThread connect 12 ThreadId: $value")
            mutableConnected.postValue(value)
        }

    }

    fun setErrorCode(value: Int) {
        mutableErrorCode.postValue(value)
    }

    fun setDeviceName(value: String) {
        mutableDeviceName.postValue(value)
    }

    fun setStatusCode(value: Int) {
        mutableStatusCode.postValue(value)
    }

    fun setSoftVersionInfo(softVersionInfoData: SoftVersionInfoData) {
        mutableSoftVersionInfo.postValue(softVersionInfoData)
    }

    fun setFirmwareVersion(value: String) {
        mutableFirmwareVersion.postValue(value)
    }

    fun setSerialNumber(value: String) {
        mutableSerialNumber.postValue(value)
    }

    fun setUsbConnectData(connectData: USBConnectData) {
        mutableUsbConnectData.postValue(connectData)
    }

    fun setUsbDeviceCaps(deviceCaps: USBDeviceCaps) {
        mutableUsbDeviceCaps.postValue(deviceCaps)
    }

    fun setUsbLoginData(loginData: USBLoginData) {
        Log.d("IThread_loop", "SamRiver step status: startThread connect 00 ThreadId: $loginData")
        Log.d("IThread_loop", "SamRiver step status: startThread connect 01 ThreadId: $loginData")
        mutableUsbLoginData.postValue(loginData)
    }

    fun setVideoConfig(videoConfigData: VideoConfigData) {
        mutableVideoConfig.postValue(videoConfigData)
    }
}
