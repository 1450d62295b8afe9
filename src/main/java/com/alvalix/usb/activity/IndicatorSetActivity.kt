/*
 * Screen that turns a USB indicator on or off and picks its color from three rows (red, green,
 * blue), sending each change to the device at once. initData takes the IndicatorData from the
 * ViewModel if it was already set, otherwise from the intent's "data" extra, and stores it in the
 * ViewModel so edits survive activity recreation. The switch and the list adapter both change that
 * one data object and then call sendIndicatorState. Device replies come through
 * onInpacketReceived, which shows a toast for a successful INDICATOR reply. The screen closes when
 * the device disconnects.
 */
package com.alvalix.usb.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter

import app.core.ToastUtils

import camera.IndicatorViewModel

import com.alvalix.usb.R
import com.ralsavia.business.base.BaseUsbActivity
import com.ralsavia.usb.usb.IndicatorColor
import com.ralsavia.usb.usb.IndicatorData
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usb.usb.SendPacketUtil
import com.ralsavia.usb.usb.USBMessageType
import com.norvitia.widget.TitleBar

import com.chad.library.adapter4.viewholder.QuickViewHolder

import usb.model.DeviceStateHolder

class IndicatorSetActivity : BaseUsbActivity() {

    private lateinit var viewModel: IndicatorViewModel
    private lateinit var data: IndicatorData
    private lateinit var mTitleBar: TitleBar
    private lateinit var indicatorSwitch: ImageView

    override fun getLayoutId(): Int {
        return R.layout.activity_indicator_set
    }

    override fun initViews() {
    }

    override fun initData() {
        setupSystemBars(R.id.tb_container, R.color.color_title_background, R.color.app_bg)

        viewModel = ViewModelProvider(this)[IndicatorViewModel::class.java]

        val titleText = intent.getStringExtra("title")

        // The flag stops the intent's data from overwriting edits after recreation, since the
        // ViewModel outlives the activity. Both branches leave data and viewModel.indicatorData
        // referring to the same object, so later changes reach the ViewModel too.
        if (viewModel.indicatorVisible) {
            //设置过了，就用viewModel的数据
            data = viewModel.indicatorData
        } else {
            // The caller must put an IndicatorData under "data"; otherwise this cast fails.
            data = intent.getSerializableExtra("data") as IndicatorData
            viewModel.indicatorData = data

            //标记已经设置过参数了
            viewModel.indicatorVisible = true
        }

        mTitleBar = findViewById(R.id.tb_title)
        mTitleBar.setTitleWithLeft(titleText)
        mTitleBar.setLeftBtnListener { onBackClicked(it) }

        indicatorSwitch = findViewById(R.id.iv_Indicator)
        indicatorSwitch.isSelected = data.indicatorSwitch
        indicatorSwitch.setOnClickListener { onSwitchClicked(it) }

        // The order of these names gives positions 0, 1 and 2. The when below and selectColor map
        // those positions to Red, Green and Blue, so all three must change together.
        colorNames.add(getString(R.string.usb_set_Indicator_red))
        colorNames.add(getString(R.string.usb_set_Indicator_green))
        colorNames.add(getString(R.string.usb_set_Indicator_blue))

        val rv = findViewById<RecyclerView>(R.id.rv_content)
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = IndicatorAdapter()

        adapter.submitList(colorNames)
        rv.adapter = adapter

        // Any other color leaves selectedIndex at -1, so no row shows the check mark.
        when (data.color) {
            IndicatorColor.Red -> {
                adapter.setSelectedIndex(0)
            }
            IndicatorColor.Green -> {
                adapter.setSelectedIndex(1)
            }
            IndicatorColor.Blue -> {
                adapter.setSelectedIndex(2)
            }

            else -> {

            }
        }

        val connected = DeviceStateHolder.connected

        // Close the screen once the device reports it is disconnected
        connected.observe(this) {
            // Comparing with false means a null value keeps the screen open.
            if (it == false) {
                mActivity.finish()
            }
        }
    }

    override fun onInpacketReceived(mInpacket: Inpacket) {
        val currentState = lifecycle.currentState
        // Replies that arrive while this screen is not in front are ignored.
        if (currentState != Lifecycle.State.RESUMED) {
            return
        }

        if (mInpacket.msgType == USBMessageType.INDICATOR) {
            if (mInpacket.isSuccess) {
                // The current toast is cancelled first, so repeated successes replace each other
                // instead of queuing.
                ToastUtils.cancelToast()
                ToastUtils.showShortToast(getString(R.string.mobile_common_bec_operate_success))
            }
        }
    }


    private fun onBackClicked(view: View?) {
        mActivity.finish()
    }

    private fun onSwitchClicked(view: View?) {
        // This changes the shared data object, so the ViewModel sees the new value as well.
        data.indicatorSwitch = !data.indicatorSwitch
        val iv = findViewById<View>(R.id.iv_Indicator)
        iv.isSelected = data.indicatorSwitch
        sendIndicatorState()
    }

    private fun sendIndicatorState() {
        // Both the switch and the color handlers end here, and both pass the whole shared data
        // object.
        val packet = SendPacketUtil.setIndicatorState(data)
        sendData(packet)
    }

    private val colorNames: ArrayList<String> = ArrayList()


    inner class IndicatorAdapter :
        BaseQuickAdapter<String, QuickViewHolder>() {

        // -1 means no row is marked.
        private var selectedIndex: Int = -1

        fun setSelectedIndex(index: Int) {
            this.selectedIndex = index
            // A full refresh redraws both the previously selected row and the newly selected one.
            this.notifyDataSetChanged()
        }

        private fun onItemClicked(holder: QuickViewHolder, view: View?) {
            // This reads the position when the click happens rather than at bind time. If it is
            // -1, no branch in selectColor matches and data.color stays as it was.
            val position = holder.bindingAdapterPosition
            selectColor(position)
        }


        private fun selectColor(position: Int) {
            this.selectedIndex = position
            this.notifyDataSetChanged()

            when (selectedIndex) {
                0 -> {
                    data.color = IndicatorColor.Red
                }

                1 -> {
                    data.color = IndicatorColor.Green
                }

                2 -> {
                    data.color = IndicatorColor.Blue
                }
            }

            // originalColor is recomputed from the chosen color so the two fields agree before the
            // packet is built.
            data.originalColor = IndicatorColor.getColorByte(data.color)
            sendIndicatorState()
        }

        override fun onBindViewHolder(holder: QuickViewHolder, i: Int, colorName: String?) {

            if (selectedIndex == i) {
                holder.getView<ImageView>(R.id.iv_status).visibility = View.VISIBLE
            } else {
                holder.getView<ImageView>(R.id.iv_status).visibility = View.GONE
            }

            holder.getView<TextView>(R.id.tv_name).text = colorName
            // The listener goes through the holder, so it follows the row if it moves after
            // binding.
            holder.itemView.setOnClickListener { view -> onItemClicked(holder, view) }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            // Every row uses this one layout, which holds iv_status and tv_name.
            return QuickViewHolder(R.layout.item_dialog_bottom_sheet, parent)
        }
    }
}
