/*
 * Shows and edits a device's indicator light over USB. initViews sends a state request, and the
 * replies arrive in onInpacketReceived, which caches the power-on and normal IndicatorData and
 * updates their color labels and the long-light switch. Tapping a row forwards its cached data to
 * IndicatorSetActivity, so rows do nothing until a reply has filled the cache. The switch sends a
 * set-long-light packet, and the activity closes once DeviceStateHolder reports disconnected.
 */
package com.alvalix.usb.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alvalix.usb.R
import com.ralsavia.business.base.BaseUsbActivity
import com.ralsavia.usb.usb.IndicatorData
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usb.usb.SendPacketUtil
import com.ralsavia.usb.usb.USBMessageType
import com.ralsavia.usb.usb.packet.common.GetIndicatorInpacket
import com.norvitia.widget.TitleBar
import app.core.ToastUtils
import usb.model.DeviceStateHolder

class IndicatorActivity : BaseUsbActivity() {

    override fun getLayoutId(): Int = R.layout.activity_set_indicator

    private lateinit var mTitleBar: TitleBar
    /**
     * Both stay null until a type 1 or type 2 indicator reply sets them, and the row click
     * handlers skip opening while they are null.
     */
    private var powerIndicator: IndicatorData? = null
    private var normalIndicator: IndicatorData? = null
    private lateinit var indicatorSwitch: ImageView

    @Override
    override fun initData() {
        setupSystemBars(R.id.tb_container, R.color.color_title_background, R.color.app_bg)
        mTitleBar = findViewById(R.id.tb_title)
        mTitleBar.setTitleWithLeft(R.string.usb_set_Indicator)

        mTitleBar.setLeftBtnListener {
            mActivity.finish()
        }

        findViewById<View>(R.id.ll_poweron).setOnClickListener {
            val data = powerIndicator
            if (data != null) {
                openIndicatorSetting(getString(R.string.usb_set_Indicator_poweron), data)
            }
        }
        findViewById<View>(R.id.ll_normal).setOnClickListener {
            val data = normalIndicator
            if (data != null) {
                openIndicatorSetting(getString(R.string.usb_set_Indicator_normal), data)
            }
        }
        indicatorSwitch = findViewById(R.id.iv_Indicator)
        indicatorSwitch.setOnClickListener {
            // The switch flips before the packet is sent, and a later type 3 reply overwrites it
            // with the value the device returns.
            indicatorSwitch.isSelected = !indicatorSwitch.isSelected
            val packet = SendPacketUtil.setIndicatorLongLight(
                indicatorSwitch.isSelected
            )
            sendData(packet)
        }

        DeviceStateHolder.connected.observe(this) { connect ->
            if (connect == false) {
                mActivity.finish()
            }
        }
    }

    override fun initViews() {
        // Its reply is handled in onInpacketReceived, where type 1 fills both entries and the
        // switch.
        val packet = SendPacketUtil.getIndicatorState()
        sendData(packet)
    }


    override fun onInpacketReceived(mInpacket: Inpacket) {
        when (mInpacket.msgType) {
            USBMessageType.INDICATOR -> {
                val packet = GetIndicatorInpacket(mInpacket.content)
                // Type 1 sets both entries and the switch, type 2 updates whichever entry is
                // present, type 3 sets the switch and shows a success toast, and other types are
                // ignored.
                when (packet.type) {
                    1 -> {
                        powerIndicator = packet.power
                        normalIndicator = packet.normal
                        findViewById<TextView>(R.id.tv_poweron_color).text =
                            getString(powerIndicator!!.color.getColorName())
                        findViewById<TextView>(R.id.tv_normal_color).text =
                            getString(normalIndicator!!.color.getColorName())
                        findViewById<View>(R.id.iv_Indicator).isSelected =
                            packet.longLight == true
                    }

                    2 -> {
                        packet.power?.let {
                            powerIndicator = it
                            findViewById<TextView>(R.id.tv_poweron_color).text =
                                getString(it.color.getColorName())
                        }
                        packet.normal?.let {
                            normalIndicator = it
                            findViewById<TextView>(R.id.tv_normal_color).text =
                                getString(it.color.getColorName())
                        }
                    }

                    3 -> {
                        indicatorSwitch.isSelected = packet.longLight
                        // Cancels any showing toast first, so quick repeated replies replace the
                        // message instead of queuing it.
                        ToastUtils.cancelToast()
                        ToastUtils.showShortToast(getString(R.string.mobile_common_bec_operate_success))
                    }
                }
            }
            else -> {}
        }
    }


    fun openIndicatorSetting(title: String, data: IndicatorData) {
        val intent = Intent(mActivity, IndicatorSetActivity::class.java)
        // The extras are read by key, so "title" and "data" must match what IndicatorSetActivity
        // reads. The activity is started for a result with the request code 1.
        intent.putExtra("title", title)
        intent.putExtra("data", data)
        startActivityForResult(intent, requestCode)
    }

    companion object {

        private const val requestCode = 1
    }
}
