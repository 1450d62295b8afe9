/*
 * Shows a screen of six watermark switches, each tied to a boolean flag in CameraSettings under a
 * string key. initData sets the title and wires each switch's click to a companion helper, which
 * flips the flag through toggleOption and then marks the view selected from the flag read back. It
 * then calls setupStateObservers, which loads each switch's selected state from the stored flags
 * and closes the screen once the device connection turns false. The key strings appear in both
 * places and must match for a switch to show and change the same flag.
 */
package com.alvalix.usb.activity

import android.view.View
import app.camera.CameraSettings
import com.alvalix.usb.R
import com.ralsavia.business.base.BaseTitleActivity
import usb.model.DeviceStateHolder

class WaterMarkActivity : BaseTitleActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_water_mark

    override fun initData() {
        mTitleBar.setTitleWithLeft(R.string.water_mark)
        findViewById<View>(R.id.iv_time_no_dot).setOnClickListener { WaterMarkActivity.toggleTimeNoDot(this, it) }
        findViewById<View>(R.id.iv_region).setOnClickListener { WaterMarkActivity.toggleRegion(this, it) }
        findViewById<View>(R.id.iv_latitude_longitude).setOnClickListener { WaterMarkActivity.toggleLatitudeLongitude(this, it) }
        findViewById<View>(R.id.iv_weather).setOnClickListener { WaterMarkActivity.toggleWeather(this, it) }
        findViewById<View>(R.id.iv_compass).setOnClickListener { WaterMarkActivity.toggleCompass(this, it) }
        findViewById<View>(R.id.iv_logo_overlay).setOnClickListener { WaterMarkActivity.toggleLogoOverlay(this, it) }
        setupStateObservers()
    }

    private fun setupStateObservers() {
        val watermarks = CameraSettings
        // 初始化开关状态
        findViewById<View>(R.id.iv_time_no_dot).setSelected(watermarks.isFlag("time_no_dot"))
        findViewById<View>(R.id.iv_region).setSelected(watermarks.isFlag("region"))
        findViewById<View>(R.id.iv_latitude_longitude).setSelected(watermarks.isFlag("latitude_longitude"))
        findViewById<View>(R.id.iv_weather).setSelected(watermarks.isFlag("weather"))
        findViewById<View>(R.id.iv_compass).setSelected(watermarks.isFlag("compass"))
        findViewById<View>(R.id.iv_logo_overlay).setSelected(watermarks.isFlag("logo_overlay"))

        // Observing with the activity as owner ties the observer to this screen's lifecycle; only
        // an explicit false finishes it, so a null or true value leaves the screen open.
        val connected = DeviceStateHolder.connected
        connected.observe(this) {
            if (it == false) {
                mActivity.finish()
            }
        }
    }

    /**
     * Flips the stored flag by reading it and writing the negation, so true becomes false; the
     * view is not touched here and callers must refresh it.
     */
    private fun toggleOption(option: String) {
        val current = CameraSettings.isFlag(option)
        CameraSettings.setFlag(option, !current)
    }

    companion object {
        /**
         * Each helper sets the clicked view from the flag read back after toggling rather than
         * from the old state, so the switch shows what was actually stored.
         */
        private fun toggleTimeNoDot(activity: WaterMarkActivity, v: View) {
            activity.toggleOption("time_no_dot")
            v.setSelected(CameraSettings.isFlag("time_no_dot"))
        }

        private fun toggleRegion(activity: WaterMarkActivity, v: View) {
            activity.toggleOption("region")
            v.setSelected(CameraSettings.isFlag("region"))
        }

        private fun toggleLatitudeLongitude(activity: WaterMarkActivity, v: View) {
            activity.toggleOption("latitude_longitude")
            v.setSelected(CameraSettings.isFlag("latitude_longitude"))
        }

        private fun toggleWeather(activity: WaterMarkActivity, v: View) {
            activity.toggleOption("weather")
            v.setSelected(CameraSettings.isFlag("weather"))
        }

        private fun toggleCompass(activity: WaterMarkActivity, v: View) {
            activity.toggleOption("compass")
            v.setSelected(CameraSettings.isFlag("compass"))
        }

        private fun toggleLogoOverlay(activity: WaterMarkActivity, v: View) {
            activity.toggleOption("logo_overlay")
            v.setSelected(CameraSettings.isFlag("logo_overlay"))
        }
    }
}
