/*
 * Runs a settings screen whose three icon toggles flip flags stored in CameraSettings and whose
 * three rows open the video measure, watermark and indicator screens. Each icon's selected state
 * is read back from CameraSettings, so the view always shows the stored value. bindViewState ties
 * the screen to DeviceStateHolder: the activity closes when the device reports disconnected, and
 * the indicator row is shown only while the reported device capabilities allow it.
 */
package com.alvalix.usb.activity

import android.content.Intent
import android.view.View
import com.alvalix.usb.R
import com.ralsavia.business.base.BaseTitleActivity
import app.camera.CameraSettings
import usb.model.DeviceStateHolder

class FunctionSettingActivity : BaseTitleActivity() {

    override fun getLayoutId(): Int = R.layout.activity_setting


    @Override
    override fun initData() {
        mTitleBar.setTitleWithLeft(R.string.settings)

        findViewById<View>(R.id.iv_visual_photo).setOnClickListener {
            // The new value is the inverse of the stored one, and the icon is then set by reading
            // the store again rather than assuming the write took effect.
            CameraSettings.setVisualPhoto(!CameraSettings.isVisualPhoto())
            findViewById<View>(R.id.iv_visual_photo).isSelected = CameraSettings.isVisualPhoto()
        }

        findViewById<View>(R.id.iv_photo_in_photo).setOnClickListener {
            CameraSettings.setPip(!CameraSettings.isPip())
            findViewById<View>(R.id.iv_photo_in_photo).isSelected = CameraSettings.isPip()
        }

        findViewById<View>(R.id.iv_take_photo_sound).setOnClickListener {
            CameraSettings.setTakePhotoSound(!CameraSettings.isTakePhotoSound())
            findViewById<View>(R.id.iv_take_photo_sound).isSelected = CameraSettings.isTakePhotoSound()
        }

        findViewById<View>(R.id.ll_video_measure).setOnClickListener {
            startActivity(Intent(mActivity, VideoMeasureActivity::class.java))
        }
        findViewById<View>(R.id.ll_water_mark).setOnClickListener {
            startActivity(Intent(mActivity, WaterMarkActivity::class.java))
        }
        findViewById<View>(R.id.ll_Indicato).setOnClickListener {
            startActivity(Intent(mActivity, IndicatorActivity::class.java))
        }

        // Called once after the listeners are set, so the observers and initial icon states exist
        // before the user can interact.
        bindViewState()
    }

    private fun bindViewState() {
        DeviceStateHolder.connected.observe(this) { connect ->
            if (connect == false) {
                mActivity.finish()
            }
        }

        // Every capability update re-decides the row's visibility, so a row hidden earlier
        // reappears if support is later reported.
        DeviceStateHolder.usbDeviceCaps.observe(this) { result ->

            if (result.supportIndicator) {
                findViewById<View>(R.id.ll_Indicato).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.ll_Indicato).visibility = View.GONE
            }
        }
        // Sets the icons from stored settings on entry, before any tap.
        findViewById<View>(R.id.iv_visual_photo).isSelected = CameraSettings.isVisualPhoto()
        findViewById<View>(R.id.iv_photo_in_photo).isSelected = CameraSettings.isPip()
        findViewById<View>(R.id.iv_take_photo_sound).isSelected = CameraSettings.isTakePhotoSound()

    }


}
