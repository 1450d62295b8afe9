/*
 * Lists image-mode choices in a RecyclerView. A row is selected when its item equals the current
 * mode, and each icon is chosen from the item and the current preview level. All rows share one
 * rotation angle, which is applied to each row view when it is attached. The two rotate methods
 * update that angle and push it to the rows on screen, either animated through ValueMapper or set
 * at once. setMode and setType rebind every row, while setRotation only stores the angle.
 */
package camera

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.ResourceUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import usb.preview.util.ImgModeSetting
import usb.preview.util.PreviewLevel
import usb.preview.util.ValueMapper
import com.alvalix.usb.R

class ImgModeSettingAdapter : BaseQuickAdapter<ImgModeSetting, QuickViewHolder>() {

    private var mode = ImgModeSetting.Common
    private var type = PreviewLevel.BAI_RE
    /**
     * Angle in degrees for row views. It is compared against normalized angles, so asking again
     * for the same orientation does nothing.
     */
    private var rotation = 0

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_preview_setting_imgmode, parent)
    }

    fun setMode(mode: ImgModeSetting) {
        this.mode = mode
        notifyDataSetChanged()
    }

    fun setRotation(rotation: Int) {
        // Views already on screen keep their rotation; only rows attached afterwards pick up this
        // value.
        this.rotation = rotation
    }

    fun applyRotationToVisibleItems(angle: Int) {
        val normalized = ValueMapper.normalizeAngle(angle)
        // Returns early when the normalized angle already matches, so no animation restarts for an
        // unchanged orientation.
        if (rotation == normalized) {
            return
        }

        rotation = normalized

        // The visible range comes from a LinearLayoutManager. With any other layout manager the
        // stored angle still changes, but no visible row is rotated now.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (firstVisible > lastVisible) {
            return
        }

        for (position in firstVisible..lastVisible) {
            // Positions without a bound holder are skipped. They receive the angle in
            // onViewAttachedToWindow when they appear.
            val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: continue
            ValueMapper.animateRotationTo(holder.itemView, rotation)
        }
    }

    /**
     * Works like applyRotationToVisibleItems but sets each visible row's rotation at once instead
     * of animating it.
     */
    fun rotateVisibleItems(angle: Int) {
        val normalized = ValueMapper.normalizeAngle(angle)
        if (rotation == normalized) {
            return
        }

        rotation = normalized

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (firstVisible > lastVisible) {
            return
        }

        for (position in firstVisible..lastVisible) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: continue
            holder.itemView.rotation = rotation.toFloat()
        }
    }

    fun setType(type: PreviewLevel) {
        this.type = type
        notifyDataSetChanged()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Binding does not set rotation, so rows entering the window get the stored angle here.
        holder.itemView.rotation = rotation.toFloat()
        super.onViewAttachedToWindow(holder)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ImgModeSetting?) {
        item ?: return
        holder.getView<TextView>(R.id.tv_content).text = ResourceUtils.getString(item.labelResId)
        // The text and the icon share the selected state, so the layout can style both for the
        // chosen mode.
        holder.getView<TextView>(R.id.tv_content).isSelected = mode == item
        holder.getView<ImageView>(R.id.iv_photo).setImageResource(
            ImgModeSetting.resolveIcon(
                item,
                type
            )
        )
        holder.getView<ImageView>(R.id.iv_photo).isSelected = mode == item
    }

}
