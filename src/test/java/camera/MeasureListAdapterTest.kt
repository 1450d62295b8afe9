/*
 * Binds two string resources through MeasureListAdapter inside a real RecyclerView and checks that
 * each row shows its text and that only the selected row shows its status icon.
 */
package camera

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.usb.R
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MeasureListAdapterTest {

    @Test
    fun bindsEachNameAndMarksOnlyTheSelectedRow() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = MeasureListAdapter()
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // Items are string resource IDs, and the rows display their text.
        adapter.submitList(listOf(R.string.common_confirm, R.string.common_cancel))
        adapter.setSelectedIndex(1)
        // Measure and layout make the RecyclerView create and bind both rows, so the lookups by
        // position find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)

        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it) as QuickViewHolder }
        assertEquals(listOf("Confirm", "Cancel"), rows.map { it.getView<TextView>(R.id.tv_name).text.toString() })
        // With index 1 selected, row 0 hides its icon and row 1 shows it.
        assertEquals(listOf(View.GONE, View.VISIBLE), rows.map { it.getView<View>(R.id.iv_status).visibility })
    }
}
