/*
 * Shows a two-tab pager of pictures and recordings, with a select mode in which the chosen files
 * can be saved to the album, shared or deleted. initViews finds the views, then builds the pager,
 * the click handlers, the popup bottom bar and the ViewModel observers, in that order. The
 * selection lives in two places: a MediaViewModel shared with the host activity, and the list
 * returned by MediaHelper.getSelectedPaths(). Each new path list from the ViewModel updates the
 * bottom bar buttons and the count in the title. toggleSelectMode switches between the normal and
 * selected top bars and shows or hides the popup, and save and delete both end by calling it
 * again; page-wide changes go out over EventBus with the current tab index.
 */
package app.filemanage

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.base.TitleBarFragment
import app.core.MediaSaver
import app.core.PagerAdapters
import app.core.StorageUtils
import app.core.ToastUtils
import app.core.ViewUtils
import app.listener.TabSelectListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.SlidingTabLayout
import com.ralsavia.business.event.AllMediaSelectStatusEvent
import com.ralsavia.business.event.UpdateMediaStatusEvent
import com.ralsavia.file.FileManageActivity
import com.ralsavia.file.R
import com.norvitia.widget.CustomViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * The route path lets this fragment be looked up by path. As a TabSelectListener, outside code can
 * also switch its tabs through selectTab.
 */
@Route(path = "/fileManage/FileManageFragment")
class FileManageFragment : TitleBarFragment(), TabSelectListener,
    ViewPager.OnPageChangeListener {

    private lateinit var slidingTabLayout: SlidingTabLayout
    private lateinit var viewPager: CustomViewPager
    /**
     * Holds the bottom bar built by createBottomBar. It is created in initViews after setupPager
     * and bindClickListeners, so toggleSelectMode and onDestroy can only touch it once initViews
     * has run.
     */
    private lateinit var popupWindow: PopupWindow
    /**
     * Set by setupPager, and initViews passes 0. Only 0 shows select-all, share and delete, and
     * saveSelectedToAlbum does nothing else unless it is 0.
     */
    private var mediaType = 0
    private lateinit var topNormalLayout: LinearLayout
    private lateinit var titleLeftLayout: LinearLayout
    private lateinit var topSelectedLayout: LinearLayout
    private lateinit var selectedTitleView: TextView
    private lateinit var selectAllView: AppCompatTextView
    private lateinit var manageBottomLayout: LinearLayout
    private lateinit var downloadButton: ImageView
    private lateinit var shareButton: ImageView
    private lateinit var deleteButton: ImageView
    /**
     * Taken from the host activity's ViewModelProvider, so any other code asking that activity for
     * MediaViewModel gets this same instance and its LiveData.
     */
    private lateinit var mediaViewModel: MediaViewModel



    /**
     * Inflated with no parent because it lives in a PopupWindow, not in the fragment's layout. All
     * three buttons start disabled, and updateSelectionUi enables them once the path list has
     * entries. The listeners go on fresh lookups of the same ids that back the button fields.
     */
    private fun createBottomBar(): View {
        val inflate =
            mActivity.layoutInflater.inflate(R.layout.file_bottom_local, null)
        manageBottomLayout = inflate.findViewById(R.id.ll_manage_bottom)
        downloadButton = inflate.findViewById(R.id.iv_download)
        shareButton = inflate.findViewById(R.id.iv_share)
        deleteButton = inflate.findViewById(R.id.iv_delete)
        ViewUtils.setViewEnabled(downloadButton, false)
        ViewUtils.setViewEnabled(shareButton, false)
        ViewUtils.setViewEnabled(deleteButton, false)
        inflate.findViewById<View>(R.id.iv_download)
            .setOnClickListener { view: View -> onSaveButtonClick(view) }
        inflate.findViewById<View>(R.id.iv_share)
            .setOnClickListener { view: View -> onShareButtonClick(view) }
        inflate.findViewById<View>(R.id.iv_delete)
            .setOnClickListener { view: View -> onDeleteButtonClick(view) }
        return inflate
    }

    private fun onSaveButtonClick(view: View) {
        saveSelectedToAlbum()
    }
    /**
     * Page 0 is pictures and page 1 is recordings, following the title order in setupPager. The
     * current page picks the MIME type of the share intent.
     */
    private fun onShareButtonClick(view: View) {
        if (viewPager.currentItem == 0) {
            shareSelectedImages()
        } else {
            shareSelectedVideos()
        }
    }
    private fun onDeleteButtonClick(view: View) {
        deleteSelectedFiles()
    }

    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the bar spans the full width at a fixed
     * height. Because outside touches are turned off, tapping elsewhere does not dismiss it;
     * toggleSelectMode and onDestroy do.
     */
    private fun createPopupWindow() {
        popupWindow = PopupWindow(
            createBottomBar(),
            -1,
            (mActivity.resources.getDimensionPixelOffset(R.dimen.dp_50))
        )
        popupWindow.isOutsideTouchable = false
    }

    private fun observeMediaViewModel() {
        val activity = requireActivity()
        mediaViewModel = ViewModelProvider(
            activity,
            MediaViewModelFactory()
        ).get<MediaViewModel>(MediaViewModel::class.java)
        // Any change to the check status, on or off, clears the shared selection list, so entering
        // or leaving select mode starts with nothing selected.
        mediaViewModel.getCheckStatus()
            .observe(viewLifecycleOwner,
                androidx.lifecycle.Observer<kotlin.Boolean?> {
                    MediaHelper.getSelectedPaths().clear()
                })
        // Keeps the select-all label in step with the ViewModel flag; a null value counts as not
        // all selected.
        mediaViewModel.getAllSelected()
            .observe(
                viewLifecycleOwner
            ) { aBoolean: kotlin.Boolean? ->
                if (aBoolean == true) {
                    selectAllView.setText(R.string.device_module_unselect_all)
                } else {
                    selectAllView.setText(R.string.fav_select_all)
                }
            }
        // Each new path list refreshes the buttons and the count; a null value would throw at the
        // non-null assertion.
        mediaViewModel.getMediaPaths()
            .observe(
                viewLifecycleOwner
            ) { paths: ArrayList<String>? ->
                updateSelectionUi(
                    paths!!
                )
            }
    }

    /**
     * currentItem is read before the adapter is replaced and restored afterwards, so a rebuild
     * keeps the visible tab. For type 0 it creates the image page and the video page. Setting
     * offscreenPageLimit to the page count keeps both pages alive across tab switches. The title
     * list always has two entries.
     */
    private fun setupPager(type: Int) {
        mediaType = type
        val titles = ArrayList<String>()
        titles.add(mActivity.getString(R.string.picture))
        titles.add(mActivity.getString(R.string.record))
        val currentItem = viewPager.currentItem
        val pages = ArrayList<Fragment>()
        if (type == 0) {
            pages.add(MediaHelper.createFragment(MediaHelper.getImageType()))
            pages.add(MediaHelper.createFragment(MediaHelper.getVideoType()))
        }
        if (mediaType == 0) {
            selectAllView.visibility = View.VISIBLE
        } else {
            selectAllView.visibility = View.GONE
        }
        val pagerAdapter = PagerAdapters.createPagerAdapter(childFragmentManager, pages, titles)
        viewPager.adapter = pagerAdapter
        viewPager.offscreenPageLimit = pages.size
        viewPager.setCurrentItem(currentItem)
        slidingTabLayout.setViewPager(viewPager)
    }

    /**
     * Runs only after the user confirms. Files are deleted on the IO dispatcher, then control
     * returns to Main to leave select mode and post the current page index in an
     * UpdateMediaStatusEvent. If the path LiveData has no value, nothing is deleted and select
     * mode stays on.
     */
    private fun deleteSelectedFiles() {
        MediaHelper.showDeleteConfirm(
            mActivity
        ) {
            lifecycleScope.launch(Dispatchers.IO) {
                val mediaPaths: ArrayList<String>? =
                    mediaViewModel.getMediaPaths().value
                if (mediaPaths != null) {
                    MediaHelper.deleteFiles(mediaPaths)
                    withContext(Dispatchers.Main) {
                        toggleSelectMode()
                        val currentItem = viewPager.currentItem
                        EventBus.getDefault().post(UpdateMediaStatusEvent(currentItem))
                    }
                }
            }
        }
    }

    /**
     * The selected top bar's visibility serves as the mode flag. Leaving select mode turns paging
     * back on, resets the check status, hides the bar and clears the selection, then pushes that
     * list to the ViewModel so the observer disables the buttons. Entering select mode locks
     * paging so the selection stays on one page, resets select-all and shows the bar at the
     * bottom. The placeholder appears only when the host is FileManageActivity.
     */
    private fun toggleSelectMode() {
        val viewBottomPlaceholder = findViewById<View>(R.id.view_bottom_placeholder)
        if (topSelectedLayout.visibility == View.VISIBLE) {
            viewPager.setNoScroll(false)
            topSelectedLayout.visibility = View.GONE
            topNormalLayout.visibility = View.VISIBLE
            mediaViewModel.setCheckStatus(false)
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
            selectAllView.setText(R.string.fav_select_all)
            MediaHelper.getSelectedPaths().clear()
            mediaViewModel.setMediaPaths(MediaHelper.getSelectedPaths())
            viewBottomPlaceholder.visibility = View.GONE
        } else {
            viewPager.setNoScroll(true)
            topSelectedLayout.visibility = View.VISIBLE
            topNormalLayout.visibility = View.GONE
            mediaViewModel.setCheckStatus(true)
            mediaViewModel.setAllSelected(false)
            if (!popupWindow.isShowing) {
                popupWindow.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0)
            }
            if (mActivity is FileManageActivity) {
                viewBottomPlaceholder.visibility = View.VISIBLE
            }
            shareButton.visibility = if (mediaType == 0) View.VISIBLE else View.GONE
            deleteButton.visibility = if (mediaType == 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Checks free space first, showing a toast and returning if there is too little. Once
     * permission is granted and mediaType is 0, the path list is copied before the loop runs on
     * IO, so changes to the live list cannot disturb it. Each file is saved as an image or a video
     * depending on the current page. Afterwards select mode ends and the progress dialog closes on
     * Main.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun saveSelectedToAlbum() {
        if (!StorageUtils.hasEnoughSpace()) {
            ToastUtils.showShortToast(this.getString(R.string.common_msg_sdcard_full))
            return
        }
        MediaHelper.checkStoragePermission(mActivity) {
            if (it && mediaType == 0) {
                showProgressDialog()
                lifecycleScope.launch(Dispatchers.IO) {
                    val mediaPaths: ArrayList<String>? =
                        mediaViewModel.getMediaPaths().value
                    if (mediaPaths != null) {
                        val arrayCopy = ArrayList(mediaPaths)
                        for (path in arrayCopy) {
                            if (viewPager.currentItem == 0) {
                                MediaSaver.saveImage(mActivity, path)
                            } else {
                                MediaSaver.saveVideo(mActivity, path)
                            }
                        }
                        ToastUtils.showResourceToast(R.string.has_save_to_album)
                        withContext(Dispatchers.Main) {
                            toggleSelectMode()
                            dismissProgressDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each selected path becomes a content URI from FileProvider under the authority given here,
     * which must match a provider declared in the manifest. Both SDK branches produce the same
     * URIs. A single file goes out with ACTION_SEND and one EXTRA_STREAM; any other count,
     * including zero, uses ACTION_SEND_MULTIPLE with the whole list.
     */
    private fun shareSelectedImages() {
        val fileUris = ArrayList<Uri>()
        val mediaPaths: ArrayList<String>? = mediaViewModel.getMediaPaths().value
        if (mediaPaths != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (i in mediaPaths.indices) {
                    val path = mediaPaths[i]
                    val builder = StrictMode.VmPolicy.Builder()
                    StrictMode.setVmPolicy(builder.build())
                    fileUris.add(
                        FileProvider.getUriForFile(
                            mActivity, "com.ralsavia.sight.provider",
                            File(path)
                        )
                    )
                }
            } else {
                for (element in mediaPaths) {
                    fileUris.add(
                        FileProvider.getUriForFile(
                            mActivity, "com.ralsavia.sight.provider",
                            File(element)
                        )
                    )
                }
            }
            if (fileUris.size == 1) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "image/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUris[0])
                startActivity(Intent.createChooser(shareIntent, "Share"))
            } else {
                val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                shareIntent.type = "image/*"
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
                startActivity(Intent.createChooser(shareIntent, "Share"))
            }
        }
    }

    private fun shareSelectedVideos() {
        val fileUris = ArrayList<Uri>()
        val mediaPaths: ArrayList<String>? = mediaViewModel.getMediaPaths().value
        if (mediaPaths != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (i in mediaPaths.indices) {
                    val path = mediaPaths[i]
                    val builder = StrictMode.VmPolicy.Builder()
                    StrictMode.setVmPolicy(builder.build())
                    fileUris.add(
                        FileProvider.getUriForFile(
                            mActivity, "com.ralsavia.sight.provider",
                            File(path)
                        )
                    )
                }
            } else {
                for (element in mediaPaths) {
                    fileUris.add(
                        FileProvider.getUriForFile(
                            mActivity, "com.ralsavia.sight.provider",
                            File(element)
                        )
                    )
                }
            }
            if (fileUris.size == 1) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "video/*"
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUris[0])
                startActivity(Intent.createChooser(shareIntent, "Share"))
            } else {
                val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
                shareIntent.type = "video/*"
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)
                startActivity(Intent.createChooser(shareIntent, "Share"))
            }
        }
    }

    /**
     * Sets both the tab strip and the pager, so they agree even when a caller outside this
     * fragment changes the tab.
     */
    override fun selectTab(position: Int) {
        slidingTabLayout.setCurrentTab(position)
        viewPager.setCurrentItem(position)
    }

    override fun onTabReselected(position: Int) = Unit

    private fun bindClickListeners() {
        if (mActivity is FileManageActivity) {
            titleLeftLayout.visibility = View.VISIBLE
        } else {
            titleLeftLayout.visibility = View.GONE
        }
        titleLeftLayout.setOnClickListener { v: View -> onBackButtonClick(v) }
        findViewById<View>(R.id.ll_selected_right)
            .setOnClickListener { v: View -> onSelectButtonClick(v) }
        findViewById<View>(R.id.iv_edit)
            .setOnClickListener { v: View -> onEditButtonClick(v) }
        selectAllView.setOnClickListener { v: View -> onSelectAllClick(v) }
    }

    private fun onBackButtonClick(view: View) {
        mActivity.finish()
    }

    private fun onSelectButtonClick(view: View) {
        toggleSelectMode()
    }

    private fun onEditButtonClick(view: View) {
        toggleSelectMode()
    }

    /**
     * Flips the ViewModel flag, treating null as false, and posts the new state with the current
     * tab index to EventBus subscribers. For example, a null or false flag becomes true and is
     * posted with that tab's index.
     */
    private fun onSelectAllClick(view: View) {
        val selected = mediaViewModel.getAllSelected().value
        val currentSelected = !(selected ?: false)
        mediaViewModel.setAllSelected(currentSelected)
        val currentTab = slidingTabLayout.currentTab
        EventBus.getDefault()
            .post(AllMediaSelectStatusEvent(currentTab, currentSelected))
    }

    /**
     * An empty list disables all three buttons and shows the plain title. Otherwise the count is
     * appended: three paths give the title text followed by (3).
     */
    private fun updateSelectionUi(list: ArrayList<*>) {
        val hasSelection = list.size > 0
        // The bottom bar may not have been created yet
        if (!::downloadButton.isInitialized) {
            return
        }
        ViewUtils.setViewEnabled(downloadButton, hasSelection)
        ViewUtils.setViewEnabled(shareButton, hasSelection)
        ViewUtils.setViewEnabled(deleteButton, hasSelection)
        if (!hasSelection) {
            selectedTitleView.setText(R.string.local_file_select_count)
            return
        }
        val title = mActivity.getString(R.string.local_file_select_count)
        selectedTitleView.text = "$title(${list.size})"
    }

    override fun getLayoutId(): Int {
        return R.layout.file_fragment_filemanage
    }

    /**
     * The order of calls matters. setupPager reads selectAllView and viewPager, so both are looked
     * up first, and createPopupWindow runs before observeMediaViewModel so the first path update
     * finds the buttons. The host activity is added to MediaHelper's activity list here and
     * removed in onDestroy.
     */
    override fun initViews() {
        MediaHelper.getActivities().add(mActivity)
        topNormalLayout = findViewById(R.id.ll_top_normal)
        titleLeftLayout = findViewById(R.id.ll_title_left)
        slidingTabLayout = findViewById(R.id.stl_main)
        selectedTitleView = findViewById(R.id.tv_selected_title)
        viewPager = findViewById(R.id.vp_main)
        viewPager.addOnPageChangeListener(this)
        topSelectedLayout = findViewById(R.id.ll_top_selected)
        selectAllView = findViewById(R.id.tv_selected_all)
        setupPager(0)
        bindClickListeners()
        createPopupWindow()
        observeMediaViewModel()
    }

    override fun isInjectEnabled(): Boolean {
        return true
    }

    /**
     * These three page callbacks are required by OnPageChangeListener and do nothing here.
     */
    override fun onPageScrollStateChanged(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onPageSelected(position: Int) {

    }

    /**
     * A result for request code 1001 or 1002 toggles select mode, whatever the result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 || requestCode == 1002) {
            toggleSelectMode()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A bottom bar still showing in select mode goes with the screen.
        if (::popupWindow.isInitialized && popupWindow.isShowing) popupWindow.dismiss()
        // Pairs with the add in initViews by position, not by identity, so it removes whichever
        // activity was added to the list most recently.
        MediaHelper.getActivities().removeLast()
    }

}
