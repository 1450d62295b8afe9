package com.alvalix.usb.activity

import android.widget.ImageView
import app.core.AppGlobals
import com.alvalix.usb.R
import com.ralsavia.business.base.BaseTitleActivity
import java.util.Locale

class ConnectHelpActivity : BaseTitleActivity() {
    private lateinit var ivConnectHelp: ImageView
    override fun getLayoutId(): Int {
        return R.layout.activity_connect_help
    }

    override fun initData() {
        mTitleBar.setTitleWithLeft(R.string.connection_help)
        ivConnectHelp = findViewById(R.id.iv_connect_help)
        // The English help image replaces the layout's default only when the locale is not Chinese
        // and AppGlobals.isChina is false.
        if (Locale.getDefault().language != "zh") {
            if (!AppGlobals.isChina) {
                ivConnectHelp.setImageResource(R.mipmap.connectionhelp01_en)
            }
        }
    }
}
