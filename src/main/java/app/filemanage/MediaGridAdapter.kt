/*
 * Shows a three-column grid that mixes media cells and text labels, and each string's extension
 * decides which kind of cell it gets. Tapping a photo posts a click event. In select mode, tapping
 * the overlay toggles the path in MediaHelper's shared selection, pushes that selection to the
 * view model and posts a status event. initItemSize, setMediaType and setMediaViewModel must be
 * called before binding and selecting. GridSpacingDecoration supplies the gaps between cells.
 */
package app.filemanage

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsavia.business.event.AllMediaStatusEvent
import com.ralsavia.business.event.MediaItemClickEvent
import com.ralsavia.file.R
import com.norvitia.widget.seekbarzoom.DimenUtil
import app.core.AppGlobals
import image.ImageLoader
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import org.greenrobot.eventbus.EventBus

class MediaGridAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    /**
     * Stays 0 until initItemSize runs, so cells bound before that call are laid out with zero
     * size.
     */
    private var itemWidth = 0

    private var itemHeight = 0

    private var selectMode = false

    private lateinit var mediaViewModel: MediaViewModel

    /**
     * Compared with the video type when binding, and only a match shows the play icon.
     */
    private var mediaType: Int = MediaHelper.getVideoType()

    /**
     * A full refresh is needed because the overlay visibility of every media cell depends on this
     * flag.
     */
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        notifyDataSetChanged()
    }

    fun initItemSize(context: Context) {
        val viewWidth = context.resources.displayMetrics.widthPixels
        // three square columns
        itemWidth = (viewWidth - DimenUtil.dpToPx(AppGlobals.application, 2f) * 8) / 3
        itemHeight = itemWidth
    }

    fun setMediaType(mediaType: Int) {
        this.mediaType = mediaType
    }

    fun setMediaViewModel(mediaViewModel: MediaViewModel) {
        this.mediaViewModel = mediaViewModel
    }

    // 0: media file item, 1: title label
    override fun getItemViewType(position: Int, list: List<String>): Int {
        // The check is case-sensitive, so a path ending in ".JPG" or ".jpeg" is bound as a label.
        val path = items[position] as String
        return if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".mp4"))
            0
        else 1
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return if (viewType == 1)
            QuickViewHolder(R.layout.file_fragment_item_title, parent)
        else
            QuickViewHolder(R.layout.file_fragment_item_photo, parent)
    }

    private fun isSelected(path: String): Boolean {
        return MediaHelper.getSelectedPaths().contains(path)
    }

    private fun onItemClick(path: String, v: View) {
        EventBus.getDefault().post(MediaItemClickEvent(mediaType, path))
    }

    /**
     * Toggles the path in the shared selection and redraws only this cell. It then hands the whole
     * selection to the view model, which throws if setMediaViewModel was never called.
     */
    private fun onSelectClick(path: String, position: Int, v: View) {
        if (isSelected(path)) {
            MediaHelper.getSelectedPaths().remove(path)
        } else {
            MediaHelper.getSelectedPaths().add(path)
        }
        notifyItemChanged(position)
        mediaViewModel.setMediaPaths(MediaHelper.getSelectedPaths())
        EventBus.getDefault().post(AllMediaStatusEvent(mediaType))
    }

    // type 0 keeps the media files, any other type keeps the title labels
    fun getFilteredList(type: Int): List<String> {
        val list = ArrayList<String>()
        items.forEach {
            val path = it as String
            // Compares two booleans. For type 2, "a.jpg" gives true == false and is dropped, while
            // a label gives false == false and is kept.
            if ((path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".mp4")) == (type == 0)) {
                list.add(path)
            }
        }
        return list
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, path: String?) {
        // A null item binds nothing, so the recycled view keeps whatever it showed before.
        path?.let {
            if (getItemViewType(position) == 0) {
                val fl = holder.getView<FrameLayout>(R.id.fl_main)
                val ivPlay = holder.getView<ImageView>(R.id.iv_play)
                if (mediaType == MediaHelper.getVideoType())
                    ivPlay.visibility = View.VISIBLE
                else ivPlay.visibility = View.GONE
                // Forces the size computed in initItemSize, so the cell stays square whatever the
                // loaded image's shape.
                val params = fl.layoutParams
                params.width = itemWidth
                params.height = itemHeight
                fl.layoutParams = params

                ImageLoader.load(context, it, holder.getView<ImageView>(R.id.iv_photo))

                // In select mode the overlay is shown and the check mark appears only for selected
                // paths. Outside select mode both are hidden.
                if (selectMode) {
                    holder.getView<View>(R.id.view_selected).visibility = View.VISIBLE
                    if (isSelected(it)) {
                        holder.getView<View>(R.id.iv_selected_status).visibility = View.VISIBLE
                    } else {
                        holder.getView<View>(R.id.iv_selected_status).visibility = View.GONE
                    }
                } else {
                    holder.getView<View>(R.id.view_selected).visibility = View.GONE
                    holder.getView<View>(R.id.iv_selected_status).visibility = View.GONE
                }

                // Listeners are set again on every bind so they capture this cell's current path
                // and position.
                holder.getView<ImageView>(R.id.iv_photo).setOnClickListener { v ->
                    onItemClick(it, v)
                }
                holder.getView<View>(R.id.view_selected).setOnClickListener { v ->
                    onSelectClick(it, position, v)
                }
            } else {
                holder.getView<TextView>(R.id.tv_label).text = it
            }
        }

    }

    class GridSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Offsets apply only under a GridLayoutManager: 2 dp on each side of a cell and 4 dp
            // below it, rounded to whole pixels.
            if (parent.layoutManager is GridLayoutManager) {
                outRect.right = DimenUtil.dpToPxRound(AppGlobals.application, 2f)
                outRect.left = DimenUtil.dpToPxRound(AppGlobals.application, 2f)
                outRect.bottom = DimenUtil.dpToPxRound(AppGlobals.application, 4f)
            }
        }
    }

}
