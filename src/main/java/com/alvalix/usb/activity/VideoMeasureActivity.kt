/*
 * Lists four animal choices for video distance measurement and keeps the chosen index in
 * CameraSettings. initData fills the adapter with string resource ids and then restores the saved
 * selection. A tap marks the row as selected and saves its position.
 */
package com.alvalix.usb.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraSettings
import camera.MeasureListAdapter
import com.alvalix.usb.R
import com.ralsavia.business.base.BaseTitleActivity

/**
 * 视频测量距离
 */
class VideoMeasureActivity : BaseTitleActivity() {

    private lateinit var mAdapter: MeasureListAdapter
    private lateinit var rvContent: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.activity_video_measure
    }

    override fun initData() {
        mTitleBar.setTitleWithLeft(R.string.video_measure)
        rvContent = findViewById<RecyclerView>(R.id.rv_content)
        rvContent.layoutManager = LinearLayoutManager(this)
        mAdapter = MeasureListAdapter()
        rvContent.adapter = mAdapter
        // The list holds resource ids, not text. Positions 0 to 3 follow the order in which items
        // are added, and that index is what CameraSettings stores. Reordering the items would
        // change what a saved value means.
        val strings: ArrayList<Int> = ArrayList<Int>()
        strings.add(R.string.home_setting_wolf)
        strings.add(R.string.deer)
        strings.add(R.string.wildboar)
        strings.add(R.string.home_setting_rabbit)
        mAdapter.submitList(strings)
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.setSelectedIndex(position)
            CameraSettings.setVideoMeasure(position)
        }
        mAdapter.setSelectedIndex(CameraSettings.getVideoMeasure())

    }

}
