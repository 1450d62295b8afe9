/*
 * Runs the home screen for a USB camera module. It scans attached USB devices for three fixed
 * product and vendor ID pairs, asks for USB, camera and audio permissions, and passes a usable
 * device to DeviceStateHolder. State comes back through DeviceStateHolder's LiveData streams: the
 * connected stream updates the device card, may open the preview and asks the device for its
 * details. Replies arrive in onInpacket and are stored back in DeviceStateHolder, and its
 * firmware, serial and name streams then fill fields that drive a two-step cloud version check
 * (fetch a token, then post the parameters). A bound ConnectService carries outgoing SendDataEvent
 * bytes, and the receiver registered in initViews is unregistered in onDestroy.
 */
package com.alvalix.usb

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alvalix.usb.activity.CloudUpdateActivity
import com.alvalix.usb.activity.ConnectHelpActivity
import com.alvalix.usb.activity.ConnectService
import com.alvalix.usb.activity.PreviewActivity
import com.alvalix.usb.activity.VersionInfoActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.ralsavia.base.event.AppStatusEvent
import com.ralsavia.base.event.BaseEventBus
import com.ralsavia.base.event.ConnectErrorEvent
import com.ralsavia.business.event.SendDataEvent
import com.ralsavia.business.update.CloudUpdateBaseModel
import com.ralsavia.business.update.CloudUpdateRequest
import com.ralsavia.business.update.CloudUpdateToken
import com.ralsavia.business.update.UpdateProgramInfo
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usb.usb.SendPacketUtil
import com.ralsavia.usb.usb.USBMessageType
import com.ralsavia.usb.usb.packet.common.GetMovementModelInPacket
import com.ralsavia.usb.usb.packet.common.GetUSBBuildInpacket
import com.ralsavia.usb.usb.packet.common.GetUSBSerialInpacket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import usb.preview.util.CameraLibHolder
import app.core.AppGlobals
import app.core.NetworkUtil
import app.core.PermissionUtil
import app.core.ToastUtils
import app.base.InpacketFragment
import usb.model.DeviceStateHolder
import usb.model.SendPriority
import usb.model.USBLoginData
import app.camera.CameraSettings
import app.camera.PrivacyDialogHelper
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Registered with ARouter under this path, so callers can create it by path lookup rather than by
 * class reference.
 */
@Route(path = "/usb/HomePageFragment")
class HomePageFragment : InpacketFragment() {

    private lateinit var deviceEmptyIcon: ImageView //设备不存在图标
    private lateinit var deviceNameView: TextView //设备名称
    private lateinit var connectStateView: TextView  //设备连接信息
    private lateinit var deviceConnectStateIcon: ImageView //设备连接状态图标
    private lateinit var upgradeLayout: LinearLayout//设备升级
    private lateinit var versionLayout: LinearLayout//版本信息
    private lateinit var updateIcon: ImageView//升级图标，显示升级
    /**
     * Device card: its selected state follows connected, and a click goes to onDeviceCardClick.
     */
    private lateinit var clMenuCard: ConstraintLayout

    /**
     * Written both by connectDeviceIfPresent and by the connected observer, so it can turn true
     * before DeviceStateHolder.connected does; bindConnectService returns early while it is false.
     */
    private var connected: Boolean = false//设备是否连接
    private var connectService: ConnectService? = null//连接服务
    /**
     * Non-null from bindConnectService until the unbind in onDestroy or on ConnectErrorEvent;
     * while this and connectService are both set, no second bind happens.
     */
    private var serviceConnection: ServiceConnection? = null//连接服务
    /**
     * Holds the model name from the MOVEMENT_MODEL reply, not the serial number, and is sent as
     * the "serial" parameter of the version check.
     */
    private var serial: String? = null
    /**
     * Holds the serial number from the SERIAL reply and is sent as the "deviceId" parameter.
     */
    private var deviceId: String? = null
    /**
     * Its first eight characters plus a fixed time suffix form the "build" parameter, and the full
     * string is sent as "version".
     */
    private var build: String? = null//版本号

    /**
     * Set while a version check is in flight. Each of the three observers calls requestNewVersion,
     * and this flag lets only one request start at a time; it is cleared on token failure and in
     * both HTTP callbacks.
     */
    private var requestingVersion: Boolean = false

    /**
     * Set once a version reply parses, and it blocks further checks until a disconnect clears it.
     */
    private var versionChecked: Boolean = false

    /**
     * Kept only when the reply reports a new version, and passed to CloudUpdateActivity as the
     * "newVersionInfo" extra.
     */
    private var updateInfo: UpdateProgramInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_index_page
    }

    override fun initData() {
    }

    /**
     * The lateinit views must be found before updateMenuState and setListeners touch them, and
     * observeConnectedState comes last so its first delivery finds every view in place.
     */
    override fun initViews() {
        requestCameraPermissions()
        requestUsbPermission()
        registerUsbReceiver()
        mTitleBar.setTitleOnly(R.string.connected_device)
        deviceEmptyIcon = findViewById(R.id.iv_device_empty)
        deviceNameView = findViewById(R.id.tv_device_name)
        connectStateView = findViewById(R.id.tv_device_connect_state)
        deviceConnectStateIcon = findViewById(R.id.iv_device_connect_state)
        clMenuCard = findViewById(R.id.cl_menu_card)
        upgradeLayout = findViewById(R.id.ll_upgrade_n)
        versionLayout = findViewById(R.id.ll_version_n)
        updateIcon = findViewById(R.id.iv_uppdate)
        updateMenuState()
        setListeners()
        observeConnectedState()
    }

    /**
     *
     * 权限申请
     */
    private fun requestCameraPermissions() {
        // Camera and audio permissions are requested here only when AppGlobals.isChina is false.
        // Otherwise they wait for the privacy dialog.
        if (!AppGlobals.isChina) {
            requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        }
    }

    /**
     * 申请USB权限
     */
    private fun requestUsbPermission() {
        val usbManager = requireActivity().getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList
        // For each attached device that matches an ID pair and lacks permission, this asks the
        // system; the answer comes back as the custom broadcast that usbReceiver listens for.
        deviceList?.values?.forEach { dev ->
            if ((dev.productId == 9480 && dev.vendorId == 11779) ||
                (dev.productId == 9479 && dev.vendorId == 11779) ||
                (dev.productId == 241 && dev.vendorId == 1204)
            ) {
                if (!usbManager.hasPermission(dev)) {
                    // From Android 12 a PendingIntent must declare mutability. With request code 0
                    // and an equal intent, every device here shares one PendingIntent.
                    val permissionIntent = PendingIntent.getBroadcast(
                        requireContext(), 0,
                        Intent("com.connection.USB_PERMISSION"),
                        PendingIntent.FLAG_IMMUTABLE
                    )
                    usbManager.requestPermission(dev, permissionIntent)
                }
            }
        }
    }

    private fun registerUsbReceiver() {
        val filter = IntentFilter("com.connection.USB_PERMISSION")
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
        // From Android 13 a runtime receiver must state whether it is exported; older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            requireActivity().registerReceiver(usbReceiver, filter)
        }
    }

    /**
     * Like any property, this is initialized at construction, so it already exists when
     * registerUsbReceiver runs from initViews even though it is declared further down.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The permission broadcast is not checked for grant or denial here; the hasPermission
            // test inside connectDeviceIfPresent decides whether a connection is tried.
            if (intent.action == "com.connection.USB_PERMISSION") {
                requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                connectDeviceIfPresent()
            } else if (intent.action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
                // When AppGlobals.isChina is set and the privacy setting is not granted,
                // connection is deferred until the user accepts the dialog.
                if (AppGlobals.isChina && !CameraSettings.isPrivatePower()) {
                    PrivacyDialogHelper.showPrivacyDialog(mActivity) {
                        requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                        // Setting openPreviewOnConnect makes the connected observer open the preview right
                        // after the connection comes up.
                        AppGlobals.openPreviewOnConnect = true
                        connectDeviceIfPresent()
                    }
                } else {
                    requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    AppGlobals.openPreviewOnConnect = true
                    connectDeviceIfPresent()
                }
            } else if (intent.action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                // The toast shows only when the detach happens while paused, and paused is cleared
                // afterwards in both cases.
                if (AppGlobals.paused) {
                    ToastUtils.showResourceToast(R.string.device_upload)
                }
                CameraLibHolder.release()
                AppGlobals.paused = false
                DeviceStateHolder.apply { setConnected(false); reset() }
            }
        }
    }

    /**
     * Pushes the connected flag into the card's selected state and the rows' enabled state; with
     * no device the name shows a dash placeholder, and disabled rows do not fire their click
     * listeners.
     */
    private fun updateMenuState() {
        clMenuCard.isSelected = connected
        deviceEmptyIcon.isSelected = connected
        deviceNameView.isEnabled = connected
        deviceConnectStateIcon.isEnabled = connected
        upgradeLayout.isEnabled = connected
        versionLayout.isEnabled = connected
        if (connected) {
            deviceNameView.setText(R.string.outdoor_module)
            connectStateView.setText(R.string.connected)
        } else {
            deviceNameView.setText("---")
            connectStateView.setText(R.string.not_connected)
        }
    }

    private fun setListeners() {
        findViewById<View>(R.id.connect_help).setOnClickListener { openConnectHelp(it) }
        upgradeLayout.setOnClickListener { openCloudUpdate(it) }
        versionLayout.setOnClickListener { openVersionInfo(it) }
        clMenuCard.setOnClickListener { onDeviceCardClick(it) }
        // The firmware-version stream (BUILD reply) fills build, the serial-number stream (SERIAL
        // reply) fills deviceId, and the device-name stream (model reply) fills serial.
        DeviceStateHolder.firmwareVersion.observe(viewLifecycleOwner) {
            build = it
            // All three streams relaunch requestNewVersion. Its guards return early while any
            // value is empty, while offline, while a request is in flight or after a check has
            // finished, so usually only the last value to arrive starts the request.
            lifecycleScope.launch(Dispatchers.Main) {
                requestNewVersion()
            }
        }
        DeviceStateHolder.serialNumber.observe(viewLifecycleOwner) {
            deviceId = it
            lifecycleScope.launch(Dispatchers.Main) {
                requestNewVersion()
            }
        }
        DeviceStateHolder.deviceName.observe(viewLifecycleOwner) {
            serial = it
            lifecycleScope.launch(Dispatchers.Main) {
                requestNewVersion()
            }
        }

    }

    private fun openConnectHelp(view: View) {
        startActivity(Intent(context, ConnectHelpActivity::class.java))
    }

    private fun openCloudUpdate(view: View) {
        val intent = Intent(context, CloudUpdateActivity::class.java)
        // The extra is attached only after a new version was found; otherwise CloudUpdateActivity
        // starts without it.
        updateInfo?.let { intent.putExtra("newVersionInfo", it) }
        startActivity(intent)
    }

    private fun openVersionInfo(view: View) {
        startActivity(Intent(mActivity, VersionInfoActivity::class.java))
    }

    /**
     * Cases are tried in order: a pending privacy consent wins even when connected; then a
     * connected device opens the preview; then a plugged-in device goes through the camera and USB
     * permissions; with no device at all the help screen opens.
     */
    private fun onDeviceCardClick(view: View) {
        if (AppGlobals.isChina && !CameraSettings.isPrivatePower()) {
            PrivacyDialogHelper.showPrivacyDialog(mActivity) {
                requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                AppGlobals.openPreviewOnConnect = true
                connectDeviceIfPresent()
            }
        } else if (connected) {
            PreviewActivity.showPreview(mActivity)
        } else if (hasSupportedDevice()) {
            val activity = mActivity
            // While camera permission is missing, no USB request is made on this click.
            if (!PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)) {
                if (PermissionUtil.shouldShowRationale(activity, Manifest.permission.CAMERA)) {
                    PermissionUtil.showPermissionDeniedDialog(activity, R.string.common_permission_camera)
                } else {
                    PermissionUtil.requestPermissionOnce(activity, Manifest.permission.CAMERA)
                }
            } else {
                // Asks only for matching devices that still lack USB permission; the receiver then
                // connects.
                requestUsbPermission()
            }
        } else {
            startActivity(Intent(context, ConnectHelpActivity::class.java))
        }
    }

    private fun observeConnectedState() {
        // Observed with the view as owner, so the observer goes with the fragment's view.
        DeviceStateHolder.connected.observe(viewLifecycleOwner) { connected ->
            this@HomePageFragment.connected = connected
            updateMenuState()
            // On disconnect, this clears pause, the camera library and all version-check state so
            // that the next connection checks again.
            if (!connected) {
                AppGlobals.paused = false
                CameraLibHolder.release()
                requestingVersion = false
                versionChecked = false
                updateUpgradeIcon(false)
                updateInfo = null
            } else {
                // openPreviewOnConnect works once: it is cleared before the preview opens, so a
                // later reconnect does not reopen the preview unless the flag is set again.
                if (AppGlobals.openPreviewOnConnect) {
                    updateMenuState()
                    AppGlobals.openPreviewOnConnect = false
                    PreviewActivity.showPreview(mActivity)
                }
                // Runs on each connection, but requestDeviceInfo only sends queries for fields
                // that are non-null and empty.
                requestDeviceInfo()
            }
        }
    }

    private fun bindConnectService() {
        if (!connected) return
        if (serviceConnection != null && connectService != null) return
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                // The cast throws ClassCastException if the binder is not a
                // ConnectService.LocalBinder. Until this runs, connectService stays null and
                // SendDataEvent bytes are dropped by the safe call in onMessageEvent.
                connectService = (service as ConnectService.LocalBinder).getService()
            }

            override fun onServiceDisconnected(className: ComponentName) {
                connectService = null
            }
        }
        val intent = Intent(mActivity, ConnectService::class.java)
        mActivity.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
    }

    private fun findConnectedUsbDevice(): UsbDevice? {
        val usbManager = requireActivity().getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList
        // Returns the first matching device, in map order, that has permission and at least one
        // interface; a matching device without permission is skipped here, not asked for.
        deviceList?.values?.forEach { dev ->
            if ((dev.productId == 9480 && dev.vendorId == 11779) ||
                (dev.productId == 9479 && dev.vendorId == 11779) ||
                (dev.productId == 241 && dev.vendorId == 1204)
            ) {
                if (usbManager.hasPermission(dev) && dev.interfaceCount > 0) {
                    return dev
                }
            }
        }
        return null
    }

    private fun hasSupportedDevice(): Boolean {
        val usbManager = requireActivity().getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = usbManager.deviceList
        // Unlike findConnectedUsbDevice, this ignores permission and interfaces, so the card can
        // tell a plugged-in device apart from a usable one.
        deviceList?.values?.forEach { dev ->
            if ((dev.productId == 9480 && dev.vendorId == 11779) ||
                (dev.productId == 9479 && dev.vendorId == 11779) ||
                (dev.productId == 241 && dev.vendorId == 1204)
            ) {
                return true
            }
        }
        return false
    }

    private fun connectDeviceIfPresent() {
        // Does nothing while paused, so a pause keeps resumes and broadcasts from starting a new
        // connection.
        if (AppGlobals.paused) return
        val device = findConnectedUsbDevice()
        if (device != null) {
            // The local flag is set before binding because bindConnectService returns early while
            // connected is false.
            connected = true
            bindConnectService()
            DeviceStateHolder.setUsbLoginData(
                USBLoginData(device.deviceId, 0, 115200)
            )
        } else {
            connected = false
            // With no usable device, false goes to DeviceStateHolder as well as to the local flag.
            DeviceStateHolder.setConnected(false)
        }
    }

    override fun isInjectEnabled(): Boolean = false

    override fun onDestroy() {
        AppGlobals.paused = false
        // Pairs with registerUsbReceiver in initViews; the unbind happens only if a bind happened
        // and was not already undone by ConnectErrorEvent.
        requireActivity().unregisterReceiver(usbReceiver)
        serviceConnection?.let { mActivity.unbindService(it) }
        connectService = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onMessageEvent(event: BaseEventBus) {
        super.onMessageEvent(event)
        if (event is SendDataEvent) {
            // Silently dropped while no service is bound.
            connectService?.sendData(event.byte, event.timeout, event.priority)
        } else if (event is AppStatusEvent) {
            // On return to the foreground while paused, this waits 100 ms, and then clears pause
            // and the connection state if no usable device remains.
            if (event.isForeground && AppGlobals.paused) {
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(100)
                    if (findConnectedUsbDevice() == null) {
                        AppGlobals.paused = false
                        CameraLibHolder.release()
                        DeviceStateHolder.apply { setConnected(false); reset() }
                    }
                }

            }
        } else if (event is ConnectErrorEvent) {
            // The elvis return ends handling when no service is bound, so the teardown below runs
            // only after disconnect was called on a live service.
            connectService?.disconnect() ?: return
            serviceConnection?.let { mActivity.unbindService(it) }
            // Nulling both fields lets bindConnectService bind again and keeps onDestroy from
            // unbinding a second time.
            serviceConnection = null
            connectService = null
            CameraLibHolder.lib?.setResize(false)
            CameraLibHolder.lib?.stopPreview()
            CameraLibHolder.release()
            AppGlobals.paused = false
            connected = false
        }
    }

    override fun onResume() {
        super.onResume()
        AppGlobals.superMinEnabled = false
        // Any preview still running from PreviewActivity is stopped when this screen comes back.
        CameraLibHolder.lib?.setResize(false)
        CameraLibHolder.lib?.stopPreview()
        val status = connectService?.queryStatus()
        // A null status means no bound service, and a negative status means the service reports
        // trouble; either one resets the camera library and DeviceStateHolder before reconnecting.
        if (status == null || status < 0) {
            AppGlobals.paused = false
            CameraLibHolder.release()
            DeviceStateHolder.apply { setConnected(false); reset() }
        }
        connectDeviceIfPresent()
        // If the first attempt finds no usable device, one more attempt runs 1000 ms later.
        if (!connected) {
            lifecycleScope.launch(Dispatchers.Main) {
                delay(1000)
                connectDeviceIfPresent()
            }

        }
    }

    override fun onPermissionGranted() {
        super.onPermissionGranted()
        // Continues from the runtime permission step to the USB permission request.
        requestUsbPermission()
    }


    override fun onInpacket(packet: Inpacket) {
        // Each reply is parsed and stored in DeviceStateHolder, and the observers in setListeners
        // then copy it into build, deviceId or serial. Other message types are ignored.
        when (packet.msgType) {
            USBMessageType.SERIAL -> {
                val serialInpacket = GetUSBSerialInpacket(packet.content)
                DeviceStateHolder.setSerialNumber(serialInpacket.movementSerial)
            }

            USBMessageType.BUILD -> {
                val buildInpacket = GetUSBBuildInpacket(packet.content)
                DeviceStateHolder.setFirmwareVersion(buildInpacket.build)
            }

            USBMessageType.MOVEMENT_MODEL -> {
                val modelInPacket = GetMovementModelInPacket(packet.content)
                DeviceStateHolder.setDeviceName(modelInPacket.modelVersion)
            }

            else -> {
            }
        }
    }

    private fun requestDeviceInfo() {
        // Queries at LOW priority only for fields that are non-null and empty; a null or filled
        // field is not queried.
        if (build != null && build!!.isEmpty()) {
            sendData(SendPacketUtil.getBuild(), priority = SendPriority.LOW)
        }
        if (deviceId != null && deviceId!!.isEmpty()) {
            sendData(SendPacketUtil.getSerial(), priority = SendPriority.LOW)
        }
        if (serial != null && serial!!.isEmpty()) {
            sendData(SendPacketUtil.getMovementModel(), priority = SendPriority.LOW)

        }
    }

    private suspend fun getUpdateToken(isChinese: Boolean): String =
        suspendCoroutine { cont ->
            CloudUpdateRequest.getClient()
                .getUpdateTokenRequest(isChinese, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        cont.resume("")
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val responseBody = response.body?.string()
                        if (response.code == 200 && responseBody != null && responseBody.isNotEmpty()) {
                            val tokenData = try {
                                Gson().fromJson<CloudUpdateBaseModel<CloudUpdateToken>>(
                                    responseBody,
                                    object :
                                        TypeToken<CloudUpdateBaseModel<CloudUpdateToken>>() {}.type
                                ).data
                            } catch (e: JsonSyntaxException) {
                                null
                            }
                            if (tokenData == null) {
                                cont.resume("")
                            } else {
                                cont.resume(tokenData.appAccessToken)
                            }
                        } else {
                            cont.resume("")
                        }
                    }

                })
        }

    private suspend fun requestNewVersion() {
        // Because && binds tighter than ||, this returns when any of the three values is non-null
        // and empty.
        if (build != null && build!!.isEmpty() || deviceId != null && deviceId!!.isEmpty() || serial != null && serial!!.isEmpty()) {
            return
        }

        if (!NetworkUtil.isNetworkAvailable(mActivity)) return
        if (requestingVersion) return
        if (versionChecked) return
        // Set before the suspending token call, so observer launches that arrive during the wait
        // return at the check above.
        requestingVersion = true

        val params = mutableMapOf<String, String>()
        // Example: a build of "ABCDEFGH12" gives "ABCDEFGHT000000Z", and a build "V1" shorter than
        // eight characters gives "V1T000000Z", because take returns the whole string.
        params["build"] = "${build!!.take(8)}T000000Z"
        params["deviceId"] = deviceId!!
        params["version"] = build!!
        params["standard"] = "P"
        // Language and vendor both follow AppGlobals.isChina, the same flag used for the token
        // request.
        if (AppGlobals.isChina) {
            params["language"] = "Chn"
            params["vendor"] = "DH"
        } else {
            params["language"] = "Eng"
            params["vendor"] = "DHI"
        }
        params["serial"] = serial!!
        params["class"] = ""
        params["tag1"] = ""
        params["tag2"] = ""

        val isChinese = AppGlobals.isChina
        val token = getUpdateToken(isChinese)
        if (token.isEmpty()) {
            requestingVersion = false
            return
        }
        // The request is issued from IO, and the result handling below is moved back to Main
        // because it changes views and fields.
        lifecycleScope.launch(Dispatchers.IO) {
            CloudUpdateRequest.getClient()
                .requestCloudUpdate(params, token, object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        requestingVersion = false
                    }

                    override fun onResponse(call: Call, response: Response) {
                        requestingVersion = false
                        // response.use closes the response after the body is read, so the body is
                        // captured here before the thread switch; response.code stays readable
                        // after closing.
                        val responseBody = response.use { it.body?.string() }
                        lifecycleScope.launch(Dispatchers.Main) {
                            if (response.code == 200) {
                                if (!responseBody.isNullOrEmpty()) {
                                    val version = try {
                                        Gson().fromJson<CloudUpdateBaseModel<UpdateProgramInfo>>(
                                            responseBody,
                                            object :
                                                TypeToken<CloudUpdateBaseModel<UpdateProgramInfo>>() {}.type
                                        ).data
                                    } catch (e: JsonSyntaxException) {
                                        null
                                    }
                                    // versionChecked is set only after a reply parses. A non-200
                                    // code, an empty body or bad JSON leaves it false, so a later
                                    // observer trigger can try again.
                                    version?.let {
                                        versionChecked = true
                                        updateUpgradeIcon(it.hasNewVersion)
                                        if (it.hasNewVersion == true) {
                                            updateInfo = it
                                        }
                                    }
                                }
                            }
                        }
                    }

                })
        }

    }

    /**
     * Shows the dot image when a new version exists and the plain upgrade image otherwise; the
     * connected observer calls it with false on each disconnect.
     */
    fun updateUpgradeIcon(hasNewVersion: Boolean) {
        if (hasNewVersion) {
            updateIcon.setImageResource(R.mipmap.menu_update_dot)
        } else {
            updateIcon.setImageResource(R.drawable.menu_upgrade)
        }
    }

    companion object

}
