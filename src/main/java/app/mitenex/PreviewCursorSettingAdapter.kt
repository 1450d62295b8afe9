/*
 * Binds cursor style icons into cells and highlights the one at selectedIndex, which starts at 0
 * and rebinds every row when set. setGridMode switches the attached RecyclerView between a
 * three-column grid and a horizontal linear layout. It uses the managers built in
 * onAttachedToRecyclerView, so it may only be called after the adapter has been set on a
 * RecyclerView.
 */
package app.mitenex

import com.chad.library.adapter4.BaseQuickAdapter
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalix.usb.R
import com.chad.library.adapter4.viewholder.QuickViewHolder

class PreviewCursorSettingAdapter : BaseQuickAdapter<PreviewCursorItem, QuickViewHolder>() {

    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_preview_setting_cursor, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PreviewCursorItem?) {
        if (item == null) return
        val iv_photo = holder.getView<ImageView>(R.id.iv_photo)
        iv_photo.setImageResource(item.iconRes)
        iv_photo.isSelected = selectedIndex == position
    }

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Returns early when the requested manager is already installed; otherwise it installs that
     * manager and rebinds all rows.
     */
    fun setGridMode(grid: Boolean) {
        if (grid) {
            if (recyclerView.layoutManager == gridLayoutManager) return
            recyclerView.layoutManager = gridLayoutManager
            notifyDataSetChanged()
        } else {
            if (recyclerView.layoutManager == linearLayoutManager) return
            recyclerView.layoutManager = linearLayoutManager
            notifyDataSetChanged()
        }
    }

    /**
     * Fresh managers are built on each attach, so a later setGridMode compares against these new
     * instances.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        linearLayoutManager = LinearLayoutManager(context)
        gridLayoutManager = GridLayoutManager(context, 3)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
    }
}
