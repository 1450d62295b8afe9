/*
 * Shows the local snapshot photos or videos of one media type in a three-column grid, grouped
 * under date header rows. loadMedia reads the matching directory, sorts the paths and hands them
 * to refreshList, which inserts a header wherever the first eight characters of the file name
 * change. Selection lives in the shared list from MediaHelper and is mirrored into the
 * activity-scoped MediaViewModel. Events from the event bus drive select-all, previews, reloads
 * and scroll restore, and each reacts only when its type or position matches this fragment's
 * mediaType.
 */
package app.filemanage

import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.LayoutFragment
import app.core.MediaStorage
import com.ralsavia.base.event.BaseEventBus
import com.ralsavia.base.event.RecordEndEvent
import com.ralsavia.business.event.AllMediaSelectStatusEvent
import com.ralsavia.business.event.AllMediaStatusEvent
import com.ralsavia.business.event.MediaDeviceType
import com.ralsavia.business.event.MediaItemClickEvent
import com.ralsavia.business.event.MediaLocalItemPreviewBackEvent
import com.ralsavia.business.event.UpdateMediaStatusEvent
import com.ralsavia.file.ImageListActivity
import com.ralsavia.file.R
import com.ralsavia.file.VideoPlayActivity
import java.io.File

class LocalMediaFragment : LayoutFragment() {

    /**
     * Defaults to the image type until initViews reads the fragment argument set by
     * MediaHelper.createFragment.
     */
    private var mediaType = MediaHelper.getImageType()
    private lateinit var mLocalItemMediaAdapter: MediaGridAdapter

    private lateinit var rlEmpty: RelativeLayout
    private lateinit var tvEmptyStatus: TextView
    private lateinit var rvContent: RecyclerView
    private lateinit var mMediaViewModel: MediaViewModel

    override fun getLayoutId() = R.layout.file_fragment_local_media

    override fun initViews() {
        // A missing argument bundle or key both fall back to the image type.
        mediaType = arguments?.getInt(MediaHelper.getMediaTypeKey(), MediaHelper.getImageType()) ?: MediaHelper.getImageType()
        rlEmpty = findViewById<RelativeLayout>(R.id.rl_empty)
        tvEmptyStatus = findViewById<TextView>(R.id.tv_empty_status)
        rvContent = findViewById<RecyclerView>(R.id.rv_content)
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        // The lookup reads the adapter lazily at layout time, so it is safe that the adapter is
        // only assigned a few lines below.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 媒体项占一格，日期标题占整行
                return if (mLocalItemMediaAdapter.getItemViewType(position) == 0) 1 else 3
            }
        }
        rvContent.layoutManager = gridLayoutManager
        rvContent.addItemDecoration(MediaGridAdapter.GridSpacingDecoration())
        mLocalItemMediaAdapter = MediaGridAdapter()
        mLocalItemMediaAdapter.initItemSize(mActivity)
        mLocalItemMediaAdapter.setMediaType(mediaType)
        rvContent.adapter = mLocalItemMediaAdapter

        if (mediaType == MediaHelper.getVideoType()) {
            tvEmptyStatus.setText(R.string.no_recording)
        } else {
            tvEmptyStatus.setText(R.string.no_pictures)
        }

        initViewModel()
    }

    /**
     * Clears the selection shared with every fragment, refills it with all entries of view type 0
     * when selecting everything, then publishes the same list object to the view model and redraws
     * every cell.
     */
    private fun selectAll(isAllSelected: Boolean) {
        MediaHelper.getSelectedPaths().clear()
        if (isAllSelected) {
            val list = mLocalItemMediaAdapter.getFilteredList(0)
            MediaHelper.getSelectedPaths().addAll(list)
        }
        mMediaViewModel.setMediaPaths(MediaHelper.getSelectedPaths())
        mLocalItemMediaAdapter.notifyDataSetChanged()
    }

    private fun updateSelectAllStatus() {
        val list = mLocalItemMediaAdapter.getFilteredList(0)
        // Equal sizes count as all selected, so an empty grid with nothing selected also reports
        // true.
        mMediaViewModel.setAllSelected(MediaHelper.getSelectedPaths().size == list.size)
    }

    private fun updateEmptyView() {
        if (mLocalItemMediaAdapter.items.isEmpty()) {
            rlEmpty.visibility = View.VISIBLE
            rvContent.visibility = View.GONE
        } else {
            rlEmpty.visibility = View.GONE
            rvContent.visibility = View.VISIBLE
        }
    }

    /**
     * Expects paths already sorted so that names sharing an eight-character prefix sit together;
     * for example names "12345678a.jpg" and "12345678b.jpg" produce ["1234-56-78", pathA, pathB].
     * Every file name needs at least eight characters or substring throws.
     */
    private fun refreshList(datas: ArrayList<String>) {
        val arrayList = ArrayList<String>()

        if (datas.size > 0) {
            //第一个append日期 yyyy-MM-dd格式
            val file = File(datas[0])
            val name = file.name
            // Holds the prefix of the current group; the loop below replaces it whenever a name
            // starts a new group.
            var date = name.substring(0, 8)
            val year = date.substring(0, 4)
            val month = date.substring(4, 6)
            val day = date.substring(6, 8)
            val dateStr = "$year-$month-$day"
            arrayList.add(dateStr)
            //从第一个开始遍历，获取它的数据，如果文件名的日期和之前不是一个日期，就append这个文件名，并且以当前的日期append入集合

            datas.forEach { data ->
                val fileName = File(data).name
                //记录之前日期
                if (fileName.startsWith(date)) {
                    arrayList.add(data)
                } else {
                    val innerFile = File(data)
                    val innerNameStr = innerFile.name
                    date = innerNameStr.substring(0, 8)
                    val innerYear = date.substring(0, 4)
                    val innerMonth = date.substring(4, 6)
                    val innerDay = date.substring(6, 8)
                    val innerDateStr = "$innerYear-$innerMonth-$innerDay"
                    arrayList.add(innerDateStr)
                    arrayList.add(data)
                }
            }
        }

        mLocalItemMediaAdapter.submitList(arrayList)
        mLocalItemMediaAdapter.notifyDataSetChanged()

        // Runs after every reload so the empty placeholder replaces the grid whenever the list has
        // no items, headers included.
        updateEmptyView()
    }

    /**
     * Finds the clicked path among view-type-0 entries so the index skips header rows; an
     * unmatched path opens the preview at index 0.
     */
    private fun openImagePreview(path: String) {
        val list = mLocalItemMediaAdapter.getFilteredList(0)
        var index = 0
        for (i in list.indices) {
            if (list[i] == path) {
                index = i
                break
            }
        }

        val intent = Intent(mActivity, ImageListActivity::class.java)
        intent.putExtra("index", index)
        intent.putStringArrayListExtra("paths", ArrayList(list))
        mActivity.startActivity(intent)
    }

    fun openVideo(path: String) {
        val file = File(path)
        // Opens the player only for an existing file that MediaStorage accepts as video; otherwise
        // the click does nothing.
        if (file.exists() && MediaStorage.isVideoFile(path)) {
            val intent = Intent(mActivity, VideoPlayActivity::class.java)
            intent.putExtra("path", path)
            mActivity.startActivity(intent)
        }
    }

    /**
     * 接收媒体相关事件并刷新数据
     */
    override fun onMessageEvent(event: BaseEventBus) {
        super.onMessageEvent(event)
        if (event is AllMediaSelectStatusEvent) {
            // currentPosition is compared with the media type, so the tab position and the type
            // number must use the same values.
            if (mediaType != event.currentPosition) return
            selectAll(event.status)
        } else if (event is AllMediaStatusEvent) {//更新全选项
            if (mediaType != event.currentPosition) return
            updateSelectAllStatus()
        } else if (event is MediaItemClickEvent) {//点击预览
            // isResumed limits the preview to the fragment currently on screen, even though every
            // LocalMediaFragment of this type receives the event.
            if (mediaType != event.type || !isResumed) return
            if (event.type == MediaHelper.getImageType()) {//图片点击查看大图
                openImagePreview(event.clickPath)
            } else {//播放视频
                openVideo(event.clickPath)
            }
        } else if (event is UpdateMediaStatusEvent) {
            if (mediaType != event.currentPosition) return
            //刷新数据
            loadMedia()
        } else if (event is RecordEndEvent) {
            loadMedia()
        } else if (event is MediaLocalItemPreviewBackEvent) {
            //图片预览返回，滚动到指定position
            if (event.type != MediaDeviceType.IMAGE || mediaType != MediaHelper.getImageType()) return
            val position = event.position
            val list = mLocalItemMediaAdapter.getFilteredList(0)
            // event.position indexes the header-free list, while the scroll target is looked up
            // again in items, which also contains the header strings.
            if (list.size > position) {
                val path = list[position]
                mLocalItemMediaAdapter.recyclerView.scrollToPosition(mLocalItemMediaAdapter.items.indexOf(path))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so files recorded or deleted elsewhere appear when the user
        // comes back.
        loadMedia()
    }

    private fun initViewModel() {
        // Scoped to the activity, so all fragments of the activity and the activity itself share
        // one instance.
        mMediaViewModel = ViewModelProvider(requireActivity(), MediaViewModelFactory())[MediaViewModel::class.java]

        // Observed with the view as owner, so the observer goes with this fragment's view.
        mMediaViewModel.getCheckStatus().observe(viewLifecycleOwner) {
            mLocalItemMediaAdapter.setSelectMode(it)
        }

        mLocalItemMediaAdapter.setMediaViewModel(mMediaViewModel)
    }

    fun loadMedia() {
        // onResume can run before initViews has bound the views; this guard skips loading until
        // they exist.
        if (!::rvContent.isInitialized) return
        var directory = MediaStorage.getSnapshotPhotoDir()
        if (mediaType == MediaHelper.getVideoType()) {
            directory = MediaStorage.getSnapshotVideoDir()
        }
        // listFiles returns null for a missing or unreadable directory, which ends in an empty
        // list and the empty placeholder.
        val array = File(directory).listFiles()

        val arr = arrayListOf<String>()
        array?.forEach {
            val path = it.absolutePath
            // Matching is case-sensitive; images only need to end in "jpg", videos in ".mp4".
            if (mediaType == MediaHelper.getVideoType() && path.endsWith(".mp4") && path.length > 8) {
                arr.add(it.absolutePath)
            } else if (mediaType == MediaHelper.getImageType() && path.endsWith("jpg") && path.length > 8) {
                arr.add(it.absolutePath)
            }

        }

        // Sorts paths descending; within one directory that orders names from highest to lowest,
        // keeping equal prefixes adjacent for refreshList.
        arr.sortWith(Comparator { object1, object2 -> object2.compareTo(object1) })

        refreshList(arr)

    }
}
