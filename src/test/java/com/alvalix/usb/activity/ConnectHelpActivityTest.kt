/*
 * Opens the connection help screen under English and Chinese locale qualifiers with
 * AppGlobals.isChina set false. It tells which help image is shown by the colour of its top-left
 * pixel.
 */
package com.alvalix.usb.activity

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AppGlobals
import com.alvalix.usb.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ConnectHelpActivityTest {

    @After
    fun restoreGlobals() {
        // isChina is a process-wide global that both tests change, so it is set back to true after
        // each one.
        AppGlobals.isChina = true
    }

    /** The placeholder images are solid colours: connectionhelp01 green, connectionhelp01_en blue. */
    private fun imageColor(activity: ConnectHelpActivity): Int {
        val image = activity.findViewById<ImageView>(R.id.iv_connect_help)
        // The cast throws if the ImageView does not hold a BitmapDrawable.
        return (image.drawable as BitmapDrawable).bitmap.getPixel(0, 0)
    }

    @Test
    @Config(qualifiers = "en")
    fun opensWithTitleAndEnglishImageAndClosesOnBack() {
        AppGlobals.isChina = false
        val activity = Robolectric.buildActivity(ConnectHelpActivity::class.java).setup().get()

        assertEquals("Connection help", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(0xFF2F6FC0.toInt(), imageColor(activity))

        // ll_left acts as the back button and finishes the screen.
        activity.findViewById<View>(R.id.ll_left).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "zh")
    fun chineseLocaleKeepsTheLayoutImage() {
        // Even with isChina false, the zh locale shows the green image set in the layout.
        AppGlobals.isChina = false
        val activity = Robolectric.buildActivity(ConnectHelpActivity::class.java).setup().get()

        assertEquals(0xFF3A8F6E.toInt(), imageColor(activity))
    }
}
