/*
 * Shows the device's firmware version, serial number and device name, and closes the screen when
 * the device disconnects. initData binds the views and observes LiveData in DeviceStateHolder.
 * initViews sends build and serial requests over USB. onInpacketReceived decodes the BUILD and
 * SERIAL replies into DeviceStateHolder, and the observers then copy those values into the text
 * views. Replies never write to the views directly, so the text only updates while the observers
 * are registered.
 */
package com.alvalix.usb.activity

import android.widget.TextView
import com.alvalix.usb.R
import com.ralsavia.business.base.BaseUsbActivity
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usb.usb.SendPacketUtil
import com.ralsavia.usb.usb.USBMessageType
import com.ralsavia.usb.usb.packet.common.GetMovementModelInPacket
import com.ralsavia.usb.usb.packet.common.GetUSBBuildInpacket
import com.ralsavia.usb.usb.packet.common.GetUSBSerialInpacket
import com.norvitia.widget.TitleBar
import usb.model.DeviceStateHolder

class VersionInfoActivity : BaseUsbActivity() {
    private lateinit var mTvSoftwareVersion: TextView
    private lateinit var mTvSerial: TextView
    private lateinit var tvDeviceType: TextView
    private lateinit var mTitleBar: TitleBar

    override fun getLayoutId(): Int {
        return R.layout.activity_system_version
    }

    override fun initData() {
        setupSystemBars(R.id.tb_container, R.color.color_title_background, R.color.app_bg)
        mTitleBar = findViewById<TitleBar>(R.id.tb_title)
        mTitleBar.setTitleWithLeft(R.string.home_system_version)
        mTitleBar.setLeftBtnListener {
            finish()
        }
        mTvSoftwareVersion = findViewById<TextView>(R.id.tv_software_version)
        mTvSerial = findViewById<TextView>(R.id.tv_sn)
        tvDeviceType = findViewById<TextView>(R.id.tv_devicetype)

        // Each observer is bound to the lifecycle owner mActivity, so LiveData stops delivering
        // values when that owner is destroyed.
        DeviceStateHolder.firmwareVersion.observe(mActivity) { o -> mTvSoftwareVersion.text = o }
        DeviceStateHolder.serialNumber.observe(mActivity) { o -> mTvSerial.text = o }
        DeviceStateHolder.deviceName.observe(mActivity) { o -> tvDeviceType.text = o }
        // Only an explicit false closes the screen. A null or true value leaves it open.
        DeviceStateHolder.connected.observe(this@VersionInfoActivity,) { aBoolean ->
            if (aBoolean == false) {
                mActivity.finish()
            }
        }
    }

    override fun initViews() {
        // 发送请求获取版本号及AS 号
        sendData(SendPacketUtil.getBuild())
        sendData(SendPacketUtil.getSerial())
    }

    override fun onInpacketReceived(mInpacket: Inpacket) {
        when (mInpacket.msgType) {
            USBMessageType.MOVEMENT_MODEL -> {
                val inpacket = GetMovementModelInPacket(mInpacket.content)
                val modelVersion = inpacket.modelVersion
            }

            // The serial is stored in DeviceStateHolder rather than set on mTvSerial. The
            // serialNumber observer from initData then shows it.
            USBMessageType.SERIAL -> {
                val mGetUSBSerialInpacket = GetUSBSerialInpacket(mInpacket.content)
                DeviceStateHolder.setSerialNumber(mGetUSBSerialInpacket.movementSerial)

            }

            // The build string becomes the firmware version in DeviceStateHolder, and the
            // firmwareVersion observer puts it on screen.
            USBMessageType.BUILD -> {
                val mGetBuildInpacket = GetUSBBuildInpacket(mInpacket.content)
                DeviceStateHolder.setFirmwareVersion(mGetBuildInpacket.build)
            }

            else -> {}
        }
    }



}
