/*
 * Binds each color option's icon into a list cell and marks the cell whose position equals
 * selectedIndex as selected, so the image can show its selected state; setting selectedIndex
 * rebinds every row.
 */
package app.mitenex

import com.chad.library.adapter4.BaseQuickAdapter
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.alvalix.usb.R
import com.chad.library.adapter4.viewholder.QuickViewHolder

class PreviewCursorColorSettingAdapter : BaseQuickAdapter<PreviewCursorItem, QuickViewHolder>() {

    /**
     * -1 means no color is highlighted, since no row position matches it.
     */
    var selectedIndex = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_preview_setting_cursor_color, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PreviewCursorItem?) {
        if (item == null) return
        val iv_photo = holder.getView<ImageView>(R.id.iv_photo)
        iv_photo.setImageResource(item.iconRes)
        iv_photo.isSelected = selectedIndex == position
    }
}
