/*
 * The tab bar's TextViews double as page titles: their texts become the adapter's titles. A tap on
 * tab n moves the pager to page n and marks only that tab selected.
 */
package com.alvalix.main

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.core.PagerAdapters
import app.filemanage.FileManageFragment
import com.alvalix.usb.HomePageFragment
import com.norvitia.widget.CustomViewPager

/**
 * The launcher: the home tab (the connected device) and the media tab in a pager that only the
 * tab bar turns.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val pager = findViewById<CustomViewPager>(R.id.vp_main)
        val tabs = listOf<TextView>(findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_files))
        pager.setNoScroll(true)
        pager.adapter = PagerAdapters.createPagerAdapter(supportFragmentManager,
            listOf(HomePageFragment(), FileManageFragment()), tabs.map { it.text.toString() })
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener {
                pager.currentItem = index
                // Deselects every other tab, so exactly one tab shows as selected.
                tabs.forEach { it.isSelected = it == tab }
            }
        }
        // The pager starts on page 0, so the first tab is marked here without a click.
        tabs[0].isSelected = true
    }
}
