/*
 * Base activity that places each subclass layout inside a shared title-bar frame. onCreate first
 * runs the PFBaseActivity setup. initTitleBar then sets the frame as the content view, binds the
 * title bar so its left button finishes the activity, inflates getLayoutId() into the normal-view
 * container, and applies system bar colors and insets. initData runs only after that, so
 * subclasses can look up their own views in it.
 */
package com.ralsavia.business.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ralsavia.business.R
import com.norvitia.widget.TitleBar

abstract class BaseTitleActivity : PFBaseActivity() {

    protected lateinit var llNormalView: LinearLayout

    protected lateinit var mTitleBar: TitleBar

    private fun initTitleBar() {
        // super.setContentView installs the frame, and the subclass layout is later added as
        // children of llNormalView.
        super.setContentView(R.layout.super_base_title)
        llNormalView =
            findViewById(R.id.ll_normalView)
        mTitleBar = findViewById(R.id.tb_title)
        with(mTitleBar) {
            visibility = View.VISIBLE
            setLeftBtnListener { mActivity.finish() }
        }
        LayoutInflater.from(this).inflate(getLayoutId(), llNormalView)
        // This must come after the frame is inflated, because it looks up title_container in the
        // current content view.
        setupSystemBars(R.id.title_container, R.color.color_title_background, R.color.app_bg)
    }

    protected fun setTopMarginHidden(hidden: Boolean) {
        if (hidden) {
            findViewById<View>(R.id.v_top_margin).visibility = View.GONE
        } else {
            findViewById<View>(R.id.v_top_margin).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        initData()
    }
}
