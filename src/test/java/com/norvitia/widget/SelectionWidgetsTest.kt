/*
 * Robolectric tests of two custom widgets. The first checks that clicking a child of
 * SingleSelectionLinearLayout leaves that child as the only selected one and reports it once, with
 * its index, to the listener. The second checks the order of IndicatorSeekBar's callbacks: a touch
 * brings start, a seek flagged as from the user and stop, and progress set in code brings only a
 * seek flagged as not from the user.
 */
package com.norvitia.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.norvitia.widget.seekbarzoom.IndicatorSeekBar
import com.norvitia.widget.seekbarzoom.OnSeekChangeListener
import com.norvitia.widget.seekbarzoom.SeekParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SelectionWidgetsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun tappedChildBecomesTheOnlySelectionAndIsReported() {
        val group = SingleSelectionLinearLayout(context)
        // Five TextViews, indexes 0 to 4, each added to the group as it is built.
        val children = List(5) { TextView(context).also(group::addView) }
        val reports = mutableListOf<Pair<View, Int>>()
        // Child 2 is selected before the listener is set, so this produces no report; the click
        // must also clear it.
        group.setSelected(2)
        group.setOnCheckedChangeListener { view, checkedView, value ->
            assertEquals(group, view)
            reports.add(checkedView to value)
        }

        children[4].performClick()

        // The index reported is the child's position in the group, 4 here, and the click gives
        // exactly one report.
        assertEquals(listOf(children[4] to 4), reports)
        assertEquals(listOf(false, false, false, false, true), children.map { it.isSelected })
    }

    @Test
    fun dragReportsStartProgressAndStop() {
        // With max 20, a touch at the far right edge must give 20.
        val bar = IndicatorSeekBar(context).apply { max = 20 }
        // Measured and laid out at 400 x 60, so touch x positions map onto the track.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 400, 60)
        val log = mutableListOf<String>()
        bar.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                log.add("seek ${seekParams.progress} ${seekParams.fromUser}")
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                log.add("start")
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                log.add("stop ${seekBar.progress}")
            }
        })

        val time = SystemClock.uptimeMillis()
        // Down and up both at x = 400, the right edge, with no move in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 400f, 30f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 400f, 30f, 0))
        // A device reading seeds the bar: 63 / 5 = 12.6 shows as step 13.
        bar.setProgress(63 / 5f)

        // The touch gives start, a user seek to the maximum and stop, in that order; the value set
        // in code adds a single seek with fromUser false and no start or stop.
        assertEquals(listOf("start", "seek 20 true", "stop 20", "seek 13 false"), log)
    }
}
