/*
 * Base activity that sets getLayoutId() as the content view, then calls initData once the views
 * exist.
 */
package com.ralsavia.business.base

import android.os.Bundle

abstract class BaseActivity : PFBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initData()
    }

}
