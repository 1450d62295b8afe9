/*
 * Lists preview levels in a RecyclerView and shows each level's own preview image. A row is
 * selected when its item equals the chosen type. All rows share one rotation angle: attached rows
 * get it directly, and the rotate methods update it and push it to visible rows, either animated
 * or at once.
 */
package camera

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.core.ResourceUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import usb.preview.util.PreviewLevel
import usb.preview.util.ValueMapper
import com.alvalix.usb.R

class WeicaiSettingAdapter : BaseQuickAdapter<PreviewLevel, QuickViewHolder>() {

    /**
     * Null until setType is called, so no row matches and none is shown selected.
     */
    private var type: PreviewLevel? = null
    private var rotation = 0

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_preview_setting_weicai, parent)
    }

    fun setRotation(rotation: Int) {
        // Only stores the angle; views already on screen keep their current rotation.
        this.rotation = rotation
    }

    fun applyRotationToVisibleItems(angle: Int) {
        val normalized = ValueMapper.normalizeAngle(angle)
        // Returns early for an unchanged normalized angle, so visible rows are not rotated again.
        if (rotation == normalized) {
            return
        }

        rotation = normalized

        // Only a LinearLayoutManager yields the visible range. Otherwise the new angle is kept and
        // reaches rows only when they are attached.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (firstVisible > lastVisible) {
            return
        }

        for (position in firstVisible..lastVisible) {
            // Visible positions without a holder are skipped and rely on onViewAttachedToWindow.
            val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: continue
            ValueMapper.animateRotationTo(holder.itemView, rotation)
        }
    }

    /**
     * Sets each visible row's rotation at once, with no animation.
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
        // Binding leaves rotation alone, so rows entering the window get the stored angle here.
        holder.itemView.rotation = rotation.toFloat()
        super.onViewAttachedToWindow(holder)
    }

    /**
     * The text and the image share one selected state, set for the row equal to type.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: PreviewLevel?) {
        item ?: return
        holder.getView<TextView>(R.id.tv_content).text = ResourceUtils.getString(item.labelResId)
        holder.getView<TextView>(R.id.tv_content).isSelected = type == item
        holder.getView<ImageView>(R.id.iv_photo).setImageResource(item.previewResId)
        holder.getView<ImageView>(R.id.iv_photo).isSelected = type == item
    }

}
