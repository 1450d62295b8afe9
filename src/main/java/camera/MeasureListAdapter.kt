/*
 * Lists measurement entries given as string resource ids and shows a status icon only on the row
 * whose position equals the selected index.
 */
package camera

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.alvalix.usb.R

class MeasureListAdapter :BaseQuickAdapter<Int, QuickViewHolder>() {

    /**
     * -1 matches no position, so no row shows the icon until an index is set.
     */
    private var selectedIndex = -1 //选中的位置

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_video_measure, parent)
    }

    open fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
        // Rebinds all rows, so the previously selected row hides its icon.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Int?) {
        if (item != null) {
            // The Int item is passed to setText, so it is used as a string resource id.
            holder.getView<TextView>(R.id.tv_name).setText(item)
        }
        if (position == selectedIndex) {
            holder.getView<ImageView>(R.id.iv_status).visibility = View.VISIBLE
        } else {
            holder.getView<ImageView>(R.id.iv_status).visibility = View.GONE
        }
    }
}
