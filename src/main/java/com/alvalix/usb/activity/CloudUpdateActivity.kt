/*
 * Walks a connected USB device through a cloud firmware update. It reads the device's build,
 * serial and movement-model values over USB, gets an access token and then update info from the
 * cloud, downloads the package and checks its MD5. It then streams the package to the device in 30
 * KB chunks and polls the upgrade progress until the device reports a result. A single UpdateState
 * field drives the one action button: setState relabels it, and the click handler branches on the
 * current state to take the next step. Device replies arrive through onInpacketReceived, which
 * fills the observed device values and moves the chunk and polling loops forward.
 */
package com.alvalix.usb.activity

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.alvalix.usb.R
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.ralsavia.business.base.BaseUsbActivity
import com.ralsavia.business.update.CloudUpdateBaseModel
import com.ralsavia.business.update.CloudUpdateRequest
import com.ralsavia.business.update.CloudUpdateToken
import com.ralsavia.business.update.ServiceStatue
import com.ralsavia.business.update.USBServiceManager
import com.ralsavia.business.update.UpdateProgramInfo
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usb.usb.SendPacketUtil
import com.ralsavia.usb.usb.USBMessageType
import com.ralsavia.usb.usb.packet.common.GetMovementModelInPacket
import com.ralsavia.usb.usb.packet.common.GetUSBBuildInpacket
import com.ralsavia.usb.usb.packet.common.GetUSBSerialInpacket
import com.ralsavia.usb.usb.packet.common.GetUpdateProcessInpacket
import com.norvitia.widget.TitleBar
import com.norvitia.widget.seekbarzoom.IndicatorSeekBar
import usb.model.DeviceStateHolder
import usb.preview.util.DownloadManager
import usb.preview.util.DownloadState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import service.DeviceServiceSwitcher
import camera.UpdateState
import app.core.AppGlobals
import app.core.UsbTransferGuard
import app.core.DialogUtil
import app.core.MediaStorage
import app.core.NetworkUtil
import app.core.PermissionUtil
import app.core.ToastUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Chunk position, poll count and the downloaded program bytes live only in this instance, so they
 * start over each time the activity is created.
 */
class CloudUpdateActivity : BaseUsbActivity() {

    private lateinit var mTitleBar: TitleBar
    private lateinit var updateButton: TextView
    private lateinit var progressIS: IndicatorSeekBar
    private lateinit var progressTV: TextView
    private lateinit var currentVersionTV: TextView
    private lateinit var newVersionTV: TextView
    private lateinit var newVersionInfoTV: TextView
    private lateinit var newVersionView: ConstraintLayout

    /**
     * Filled from the observed device name, not from the serial value; it is sent as the "serial"
     * request parameter.
     */
    private var serialNumber: String? = null
    /**
     * Filled from the observed serial number and sent as the "deviceId" request parameter.
     */
    private var deviceId: String? = null
    /**
     * Firmware build string reported by the device; its first eight characters also form the
     * "build" parameter.
     */
    private var version: String? = null
    /**
     * Package bytes after the leading header is cut off; stays null until verifyAndLoadProgram
     * accepts the MD5.
     */
    private var programData: ByteArray? = null
    /**
     * Index of the next chunk to send; offset is chunkIndex times chunkSize, so it must be reset
     * to 0 before each new transfer.
     */
    private var chunkIndex = 0
    /**
     * Set by sendNextChunk when the chunk just sent reaches the end of programData; the UPDATE
     * reply handler reads it to decide whether to start polling.
     */
    private var lastChunk = false
    private val chunkSize = 30 * 1024 //30KB

    /**
     * Number of progress polls made after the last chunk; polling gives up once it passes 50.
     */
    private var pollCount = 0
    private var downloadUrl = ""
    /**
     * Expected checksum from the cloud; empty until showNewVersion runs, and an empty value makes
     * verification fail.
     */
    private var md5 = ""

    /**
     * Current step of the update flow; change it only through setState so the button label and the
     * progress views stay in step.
     */
    private var state: UpdateState = UpdateState.Update_checkNewVersion

    override fun getLayoutId(): Int = R.layout.activity_cloudupdate_device

    /**
     * When the launching intent carries update info, the check step is skipped and the screen
     * opens ready to download. bindViews must run first because it sets the check state and hides
     * the new-version panel.
     */
    override fun initData() {
        setupSystemBars(R.id.tb_container, R.color.color_title_background, R.color.app_bg)
        val updateProgramInfo = intent.getSerializableExtra("newVersionInfo") as? UpdateProgramInfo
        bindViews()
        initObservers()
        if (updateProgramInfo != null) {
            setState(UpdateState.Update_waittingDownload)
            showNewVersion(updateProgramInfo)
        }
    }

    private fun getFileNameFromUrl(fileUrl: String): String? {
        try {
            val url: URL = URL(fileUrl)
            val path = url.getPath()
            val currentRecorderFile =
                path.substring(path.lastIndexOf('/') + 1)
            return File(currentRecorderFile).getName()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns null unless version, serialNumber and deviceId are all non-empty, which lets
     * getCloudDeviceVersion detect missing device info and retry. The LinkedHashMap keeps entries
     * in insertion order.
     */
    private fun buildRequestParams(): Map<String, String>? {
        val currentVersion: String? = version
        if (currentVersion == null || currentVersion.isEmpty()) {
            return null
        }
        val currentSerialNumber: String? = serialNumber
        if (currentSerialNumber == null || currentSerialNumber.isEmpty()) {
            return null
        }
        val currentDeviceId: String? = deviceId
        if (currentDeviceId == null || currentDeviceId.isEmpty()) {
            return null
        }
        // Takes at most eight characters of the version and appends a fixed suffix; for example
        // "V1234567xy" becomes "V1234567T000000Z", and "V1.0" becomes "V1.0T000000Z".
        val build = currentVersion.take(8) + "T000000Z"
        val linkedHashMap = LinkedHashMap<String, String>()
        linkedHashMap.put("build", build)
        linkedHashMap.put("deviceId", currentDeviceId)
        linkedHashMap.put("version", currentVersion)
        linkedHashMap.put("standard", "P")
        // The region flag picks both the language and the vendor values sent with the request.
        if (AppGlobals.isChina) {
            linkedHashMap.put("language", "Chn")
            linkedHashMap.put("vendor", "DH")
        } else {
            linkedHashMap.put("language", "Eng")
            linkedHashMap.put("vendor", "DHI")
        }
        linkedHashMap.put("serial", currentSerialNumber)
        linkedHashMap.put("class", "")
        linkedHashMap.put("tag1", "")
        linkedHashMap.put("tag2", "")
        return linkedHashMap
    }

    /**
     * Bridges the OkHttp callback into a suspend call: UpdateTokenCallback resumes the
     * continuation exactly once, with the token or with an empty string on any failure.
     */
    private suspend fun requestUpdateToken(isChina: Boolean): String =
        suspendCoroutine { continuation ->
            CloudUpdateRequest.getClient().getUpdateTokenRequest(
                isChina,
                UpdateTokenCallback(continuation)
            )
        }


    /**
     * Stores the checksum and URL used later by startDownload and verifyAndLoadProgram, and shows
     * the version text and notes. The URL scheme is upgraded from http to https before it is
     * stored.
     */
    private fun showNewVersion(updateProgramInfo: UpdateProgramInfo) {
        md5 = updateProgramInfo.md5
        newVersionView.setVisibility(View.VISIBLE)
        newVersionTV.setText(updateProgramInfo.version)
        newVersionInfoTV.setText(updateProgramInfo.attention)
        downloadUrl = updateProgramInfo.packageUrl.replace("http://", "https://")
    }

    /**
     * Copies observed device values into the request fields, maps each button click to the step
     * for the current state, and closes the screen when the device disconnects.
     */
    private fun initObservers() {
        val mDeviceState = DeviceStateHolder
        mDeviceState.firmwareVersion.observe(mActivity) { value: String? ->
            version = value
            currentVersionTV.text = version
        }
        mDeviceState.serialNumber.observe(mActivity) { value: String? ->
            deviceId = value
        }

        mDeviceState.deviceName.observe(mActivity) { value: String? ->
            serialNumber = value
        }

        // The button has an action only in the check, waiting-for-download and waiting-for-update
        // states; setState disables it in the others.
        updateButton.setOnClickListener {
            when (state) {
                UpdateState.Update_checkNewVersion -> {
                    showProgress()
                    // getCloudDeviceVersion suspends for the token and for the optional
                    // three-second retry, so it runs in a coroutine tied to the activity
                    // lifecycle.
                    lifecycleScope.launch(Dispatchers.Main) {
                        getCloudDeviceVersion()
                    }
                }

                UpdateState.Update_waittingDownload -> {
                    // A fast repeated click would start a second download of the same file.
                    if (UsbTransferGuard.isFastClick()) {
                        return@setOnClickListener
                    }
                    startDownload()
                    setDownloadProgress(0F)
                }

                UpdateState.Update_waittingUpdate -> {
                    // The transfer starts only after the user confirms the warning dialog. The
                    // counters and progress are reset first so that a retried transfer starts from
                    // offset 0.
                    DialogUtil.show(R.string.usb_cloud_update_warning) {
                        chunkIndex = 0
                        pollCount = 0
                        setDownloadProgress(0F)
                        setState(UpdateState.Update_transmiting)
                        // Must run before sendNextChunk: if verification fails, programData can
                        // still be null, and sendNextChunk then falls back to the download state.
                        verifyAndLoadProgram()
                        sendNextChunk()
                    }
                }
                else -> {}
            }
        }

        // Only an explicit false closes the screen; a null value is ignored.
        mDeviceState.connected.observe(this) { value: Boolean? ->
            if (value == false) {
                mActivity.finish()
            }
        }

        // The title-bar back button follows the same rule as onBackPressed: leaving is refused
        // while chunks are being sent or the device is upgrading.
        mTitleBar.setLeftBtnListener({ view ->
            when (state) {
                UpdateState.Update_transmiting, UpdateState.Update_upgrading -> ToastUtils.showResourceToast(R.string.upgrading)
                else -> finish()
            }
        })
    }

    /**
     * Rebuilds the download path the same way startDownload does, hashes the file and compares the
     * hashes ignoring case. On a match, the bytes from offset 131136 to the end become
     * programData. On a mismatch the user is sent back to download again.
     */
    private fun verifyAndLoadProgram() {
        val filePathPrefix: String = MediaStorage.getUploadDir()
        val downloadFile: String? = getFileNameFromUrl(downloadUrl)
        val curFilePath = "$filePathPrefix$downloadFile"
        val curMD5: String? = computeMd5(curFilePath)
        if (md5.isNotEmpty() && md5.uppercase(Locale.ROOT)
                .equals(curMD5!!.uppercase(Locale.ROOT))
        ) {   //md5值校验
            val programFile = File(curFilePath)
            val fileData = readFileBytes(programFile)
            val isoFile = fileData.copyOfRange(131136, fileData.size)
            programData = isoFile
        } else {
            ToastUtils.showResourceToast(R.string.cloud_update_updatefailed)
            setState(UpdateState.Update_waittingDownload)
        }
    }

    /**
     * The environment-switch button appears only when USBServiceManager allows switching services.
     */
    private fun bindViews() {
        mTitleBar = findViewById<TitleBar>(R.id.tb_title)
        mTitleBar.setTitleOnly(R.string.device_settings_cloud_upgrade_title)
        if (USBServiceManager.canSwitchService) {
            mTitleBar.showRightLayout()
            mTitleBar.setRightBtnTitle("环境切换")
            mTitleBar.setRightBtnListener(View.OnClickListener { view: View? -> onSwitchEnvClick() })
        } else {
            mTitleBar.hideRightLayout()
        }
        mTitleBar.showLeftContainer()


        updateButton = findViewById(R.id.upgrade_btn)
        progressIS = findViewById(R.id.upgrade_progress_bar)
        progressTV = findViewById(R.id.upgrade_progress_tv)
        progressTV.maxLines = 1
        currentVersionTV = findViewById(R.id.software_version)
        newVersionTV = findViewById(R.id.software_version_new)
        newVersionInfoTV = findViewById(R.id.tv_update_info)
        newVersionView = findViewById<ConstraintLayout>(R.id.cl_newversion_content)
        // Sets the initial button label before any observer or click can run.
        setState(UpdateState.Update_checkNewVersion)
        newVersionView.setVisibility(View.GONE)
    }

    /**
     * The dialog is seeded with the currently selected service, and the chosen index is passed on
     * to onServiceSwitched.
     */
    private fun onSwitchEnvClick() {
        DeviceServiceSwitcher.showSwitchDialog(
            this,
            USBServiceManager.currentService.getValue(),
            { envIndex: Int -> onServiceSwitched(envIndex) })
    }

    /**
     * Converts the dialog index into a ServiceStatue and saves it as the active service.
     */
    private fun onServiceSwitched(envIndex: Int) {
        USBServiceManager
            .saveService(ServiceStatue.getServiceStatue(envIndex))
    }

    /**
     * Sends one chunk and advances chunkIndex; the next call comes from the UPDATE reply handler,
     * so only one chunk is in flight at a time. For 70000 bytes: chunk 0 covers offset 0, chunk 1
     * offset 30720, and chunk 2 offset 61440 with 8560 bytes left. That last one is flagged
     * lastChunk, and progress shows 61440/70000, or 87%.
     */
    private fun sendNextChunk() {
        if (programData == null) {
            setState(UpdateState.Update_waittingDownload)
            return
        }
        lastChunk = false
        val offset = chunkIndex * chunkSize
        val progress = (offset.toFloat()) / (programData!!.size)
        setDownloadProgress(progress)
        // The buffer is always chunkSize long, so a short final chunk is padded with zeros after
        // its real bytes. The true offset and total size travel with the packet.
        val dataArray = ByteArray(chunkSize)
        // The comparison is strict, so a remainder of exactly chunkSize bytes is treated as the
        // last chunk.
        if (programData!!.size - offset > chunkSize) {
            System.arraycopy(programData, offset, dataArray, 0, chunkSize)
        } else {    //最后一包数据
            System.arraycopy(programData!!, offset, dataArray, 0, programData!!.size - offset)
            lastChunk = true
        }
        val packet: ByteArray =
            SendPacketUtil.sendUpdateProgram(dataArray, offset, programData!!.size)
        sendData(packet)
        chunkIndex++
    }

    /**
     * Sets the button label and whether it is enabled, and shows or hides the seek bar and
     * percentage text together.
     */
    private fun setUpdateButtonState(res: Int, btnEnable: Boolean, progressEnable: Boolean) {
        updateButton.setText(res)
        updateButton.setEnabled(btnEnable)
        if (progressEnable) {
            progressIS.setVisibility(View.VISIBLE)
            progressTV.setVisibility(View.VISIBLE)
        } else {
            progressIS.setVisibility(View.GONE)
            progressTV.setVisibility(View.GONE)
        }
    }

    /**
     * Takes a fraction from 0 to 1. The seek bar gets the exact percentage, while the text
     * truncates it: 0.877 gives 87.7 on the bar and "87%" as text.
     */
    private fun setDownloadProgress(progress: Float) {
        val progressInt = (progress * 100).toInt()
        progressIS.setProgress((progress * 100))
        progressTV.text = progressInt.toString() + "%"
    }

    /**
     * Streams the file in 8 KB blocks and returns lowercase hex. Each byte is masked to 0..255 and
     * zero-padded, so 0x0A becomes "0a" and the result is always 32 characters.
     */
    private fun computeMd5(curFilePath: String): String {
        val data = ByteArray(8192)
        var read = 0
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        val fis = FileInputStream(curFilePath)
        while ((fis.read(data).also { read = it }) != -1) digest.update(data, 0, read)
        fis.close()
        val md5Bytes: ByteArray = digest.digest()
        val hexString: StringBuilder = StringBuilder()
        for (i in md5Bytes) {
            val tmp: String = Integer.toHexString(i.toInt() and 0xFF)
            if (tmp.length == 1) {
                hexString.append("0")
            }
            hexString.append(tmp)
        }
        return hexString.toString()
    }

    /**
     * Saves the file under the upload directory with the name taken from the URL, the same path
     * verifyAndLoadProgram reads later.
     */
    private fun startDownload() {
        setState(UpdateState.Update_downloading)
        val filePath = MediaStorage.getUploadDir() + getFileNameFromUrl(downloadUrl)
        DownloadManager.download(downloadUrl, filePath) { state: DownloadState ->
            lifecycleScope.launch(Dispatchers.Main) {
                when (state) {
                    is DownloadState.Success -> {
                        // Success only enables the update step; the MD5 is checked later, when the
                        // user starts the transfer.
                        setState(UpdateState.Update_waittingUpdate)
                    }

                    is DownloadState.Failure -> {
                        ToastUtils.showResourceToast(R.string.cloud_update_download_failed)
                        setState(UpdateState.Update_waittingDownload)
                    }

                    is DownloadState.Progress -> {
                        // Converts the byte counts into the 0 to 1 fraction that
                        // setDownloadProgress expects; for example 5 MB of 20 MB gives 0.25.
                        val currentProgress = (state.downloadedBytes.toFloat()) / (state.totalBytes)
                        setDownloadProgress(currentProgress)
                    }

                    DownloadState.Idle -> {

                    }
                }
            }
        }
    }

    /**
     * Reads the whole file into memory in 1 KB steps, stopping when read returns zero or less.
     */
    private fun readFileBytes(file: File): ByteArray {
        val input = FileInputStream(file)
        val byteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var n = 0
        while ((input.read(buffer).also { n = it }) > 0) {
            byteArrayOutputStream.write(buffer, 0, n)
        }
        byteArrayOutputStream.flush()
        byteArrayOutputStream.close()
        input.close()
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Checks the permission and the network, then makes sure all three device values are known.
     * Next it gets a token and finally sends the version request, whose result is handled by
     * ServerVersionCallback. Every early exit hides the progress indicator and shows a toast.
     */
    private suspend fun getCloudDeviceVersion() {
        val hasPermission = PermissionUtil.hasPermission(mActivity, Manifest.permission.INTERNET)
        if (!hasPermission) {
            dismissProgress()
            ToastUtils.showResourceToast(R.string.NET_LOGIN_ERROR_NETWORK)
            return
        }
        val isNetworkAvailable: Boolean = NetworkUtil.isNetworkAvailable(this)
        if (!isNetworkAvailable) {
            dismissProgress()
            ToastUtils.showResourceToast(R.string.NET_LOGIN_ERROR_NETWORK)
            return
        }

        var params: Map<String, String>? = buildRequestParams()
        if (params == null) {
            // ask the device for the missing info and give it time to answer
            initViews()
            // Gives the device three seconds to answer the queries sent by initViews; the replies
            // fill the fields through onInpacketReceived and the observers.
            delay(3000)
            params = buildRequestParams()
        }
        if (params == null) {
            dismissProgress()
            ToastUtils.showResourceToast(R.string.cloud_update_not_get_info)
            return
        }
        // Suspends until UpdateTokenCallback resumes with a token or an empty string.
        val token = requestUpdateToken(AppGlobals.isChina)
        if (token.isEmpty()) {
            dismissProgress()
            ToastUtils.showResourceToast(R.string.device_settings_cloud_upgrade_get_state_error)
            return
        }
        // The version request is issued from the IO dispatcher, and its reply is handled on
        // OkHttp's thread by ServerVersionCallback.
        lifecycleScope.launch(Dispatchers.IO) {
            CloudUpdateRequest.getClient()
                .requestCloudUpdate(params, token, ServerVersionCallback(this@CloudUpdateActivity))
        }
    }

    /**
     * Resumes with the token from the parsed response data, or with an empty string on a transport
     * failure, a non-200 code, an empty body, a JSON syntax error or missing data.
     */
    private inner class UpdateTokenCallback(
        val continuation: Continuation<String>
    ) : Callback {

        override fun onFailure(call: Call, e: IOException) {
            e.toString()
            continuation.resume("")
        }

        override fun onResponse(call: Call, response: Response) {
            val json = response.body?.string()
            val urlText = response.request.url.toString()
            if (response.code != 200 || json == null || json.isEmpty()) {
                continuation.resume("")
                return
            }
            var tokenInfo: CloudUpdateToken? = null
            try {
                val type = object :
                    TypeToken<CloudUpdateBaseModel<CloudUpdateToken>>() {

                }.type

                val messageInfo: CloudUpdateBaseModel<CloudUpdateToken> = Gson().fromJson(json, type)
                tokenInfo = messageInfo.data
            } catch (e: JsonSyntaxException) {
                StringBuilder().append("getRequest:").append(e)
            }
            if (tokenInfo == null) {
                continuation.resume("")
                return
            }
            val token: String = tokenInfo.appAccessToken
            continuation.resume(token)
        }
    }

    /**
     * Handles the version-check reply: a parsed result that reports a new version and a package
     * URL shows it and moves to the download step; anything else ends with a toast.
     */
    private inner class ServerVersionCallback : Callback {
        private val activity: CloudUpdateActivity

        constructor(activity: CloudUpdateActivity) {
            this.activity = activity
        }

        /**
         * Runs off the main thread, so hiding the progress indicator and the toast are posted to
         * the main dispatcher.
         */
        override fun onFailure(call: Call, e: IOException) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                activity.dismissProgress()
                ToastUtils.showResourceToast(R.string.device_settings_cloud_upgrade_get_state_error)
            }
            e.toString()
        }

        override fun onResponse(call: Call, response: Response) {
            // the body is read here, on OkHttp's thread, not on Main
            val body = response.use { it.body?.string() }
            activity.lifecycleScope.launch(Dispatchers.Main) {
                activity.dismissProgress()
                // Status 200 with an empty body, no data, or no new version is reported as already
                // up to date; status 401 is reported the same way.
                if (response.code == 200) {
                    val json = body
                    if (json == null || json.isEmpty()) {
                        ToastUtils.showResourceToast(R.string.device_upgrade_alreay_latest_version)
                        return@launch
                    }
                    var programInfo: UpdateProgramInfo? = null
                    try {
                        val type = object :
                            TypeToken<CloudUpdateBaseModel<UpdateProgramInfo>>() {

                        }.type

                        val messageInfo: CloudUpdateBaseModel<UpdateProgramInfo> = Gson().fromJson(json, type)
                        programInfo = messageInfo.data
                    } catch (e: JsonSyntaxException) {
                        StringBuilder().append("getRequest:").append(e)
                    }
                    if (programInfo == null) {
                        ToastUtils.showResourceToast(R.string.device_upgrade_alreay_latest_version)
                        return@launch
                    }
                    Gson().toJson(programInfo)

                    // An offer without a package URL is treated as no update, because the download
                    // needs a URL.
                    if (programInfo.hasNewVersion && programInfo.packageUrl.isNotEmpty()
                    ) {
                        activity.showNewVersion(programInfo)
                        activity.setState(UpdateState.Update_waittingDownload)
                    } else {
                        ToastUtils.showResourceToast(R.string.device_upgrade_alreay_latest_version)
                    }
                } else {
                    if (response.code == 401) {
                        ToastUtils.showResourceToast(R.string.device_upgrade_alreay_latest_version)
                    } else {
                        ToastUtils.showResourceToast(R.string.device_settings_cloud_upgrade_get_state_error)
                    }
                }
                return@launch
            }
        }
    }

    /**
     * Leaving is blocked while chunks are being sent or the device is upgrading, so a transfer
     * cannot be abandoned halfway from this screen.
     */
    override fun onBackPressed() {
        when (state) {
            UpdateState.Update_transmiting, UpdateState.Update_upgrading -> {
                ToastUtils.showResourceToast(R.string.upgrading)
            }
            else -> {
                super.onBackPressed()
                finish()
            }
        }
    }

    /**
     * The only place state changes. Enabled states are check, waiting for download and waiting for
     * update. Downloading and transmitting disable the button and show progress; upgrading
     * disables it and hides progress.
     */
    fun setState(value: UpdateState) {
        state = value
        when (state) {
            UpdateState.Update_checkNewVersion -> setUpdateButtonState(
                R.string.cloud_update_checkNewVersion,
                true,
                false
            )

            UpdateState.Update_waittingDownload -> setUpdateButtonState(
                R.string.cloud_update_downloadProgram,
                true,
                false
            )

            UpdateState.Update_downloading -> setUpdateButtonState(
                R.string.cloud_update_Downloading,
                false,
                true
            )

            UpdateState.Update_waittingUpdate -> setUpdateButtonState(
                R.string.home_cloudupdate_update,
                true,
                false
            )

            UpdateState.Update_transmiting -> setUpdateButtonState(R.string.transferring, false, true)
            UpdateState.Update_upgrading -> setUpdateButtonState(R.string.upgrading, false, false)
            else -> {}
        }
    }

    /**
     * Asks the device only for the values still missing: build for version, serial for deviceId,
     * and movement model for serialNumber.
     */
    override fun initViews() {
        if (version.isNullOrEmpty()) sendData(
            SendPacketUtil.getBuild()
        )
        if (deviceId.isNullOrEmpty()) sendData(
            SendPacketUtil.getSerial()
        )
        if (serialNumber.isNullOrEmpty()) sendData(
            SendPacketUtil.getMovementModel()
        )
    }

    override fun onInpacketError(mInpacket: Inpacket) {
        super.onInpacketError(mInpacket)
        // a rejected or unanswered chunk arrives here, not as a reply: its UPDATE branch handles it
        if (mInpacket.getMsgType() == USBMessageType.UPDATE) onInpacketReceived(mInpacket)
    }

    /**
     * Device info replies go to DeviceStateHolder, whose observers copy them into the request
     * fields. UPDATE replies continue or end the chunk loop, and UPDATEPROCESS replies continue or
     * end the progress polling.
     */
    override fun onInpacketReceived(mInpacket: Inpacket) {
        when (mInpacket.getMsgType()) {
            USBMessageType.SERIAL -> {
                val mGetUSBSerialInpacket: GetUSBSerialInpacket = GetUSBSerialInpacket(mInpacket.content)
                val serialNo: String = mGetUSBSerialInpacket.movementSerial
                DeviceStateHolder.setSerialNumber(serialNo)
            }

            USBMessageType.BUILD -> {
                val mGetBuildInpacket: GetUSBBuildInpacket = GetUSBBuildInpacket(mInpacket.content)
                val build: String = mGetBuildInpacket.build
                DeviceStateHolder.setFirmwareVersion(build)
            }

            USBMessageType.MOVEMENT_MODEL -> {
                val packet: GetMovementModelInPacket =
                    GetMovementModelInPacket(mInpacket.content)
                val movementModel: String = packet.modelVersion
                DeviceStateHolder.setDeviceName(movementModel)
            }

            USBMessageType.UPDATE -> {
                // A successful reply to the final chunk switches to upgrading and asks for
                // progress; any other success sends the next chunk.
                if (mInpacket.isSuccess()) {
                    if (lastChunk) {
                        setState(UpdateState.Update_upgrading)
                        sendData(SendPacketUtil.getUpdateProcess())
                    } else {
                        sendNextChunk()
                    }
                } else {
                    // A failed chunk makes the whole transfer restart from offset 0, after the
                    // user confirms again.
                    chunkIndex = 0
                    setState(UpdateState.Update_waittingUpdate)
                }
            }

            USBMessageType.UPDATEPROCESS -> {
                val updateProcessInpacket = GetUpdateProcessInpacket(mInpacket.content)
                // Success closes the screen; a reported failure returns to the update step so the
                // user can retry the transfer.
                if (updateProcessInpacket.complete) {
                    ToastUtils.showResourceToast(R.string.home_cloudupdate_message10)
                    finish()
                } else if (updateProcessInpacket.failed) {
                    ToastUtils.showResourceToast(R.string.cloud_update_updatefailed)
                    setState(UpdateState.Update_waittingUpdate)
                } else {
                    // poll the upgrade progress again, giving up after 50 attempts
                    lifecycleScope.launch {
                        // Each poll waits two seconds, so 50 polls take about 100 seconds of delay
                        // in all. The 51st reply that is still unfinished ends the loop with a
                        // failure toast.
                        delay(2000)
                        pollCount++
                        if (pollCount > 50) {
                            ToastUtils.showResourceToast(R.string.cloud_update_updatefailed)
                            setState(UpdateState.Update_waittingUpdate)
                        } else {
                            sendData(
                                SendPacketUtil.getUpdateProcess()
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
