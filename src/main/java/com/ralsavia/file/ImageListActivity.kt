/*
 * Shows a swipeable pager of image files, with paths and a starting index taken from the launching
 * intent, and actions to show details, save to the album, share or delete the current image.
 * mPosition follows the visible page through onPageSelected, and every action reads the current
 * path as mPaths[mPosition]. A delete removes the path from mPaths and, after a short delay,
 * rebuilds the adapter from a copy of the list. An orientation sensor listener requests portrait
 * or landscape only when system auto-rotate is on, and each configuration change then switches the
 * bars and the title. On finish the last index is posted on the default EventBus.
 */
package com.ralsavia.file

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.StrictMode
import android.provider.Settings
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.core.MediaSaver
import app.core.OrientationListener
import app.core.StorageUtils
import app.core.ToastUtils
import app.filemanage.MediaHelper
import app.filemanage.PhotoPagerAdapter
import dialog.DialogHelper
import model.InfoItem
import com.ralsavia.business.base.BaseTitleActivity
import com.ralsavia.business.event.MediaDeviceType
import com.ralsavia.business.event.MediaLocalItemPreviewBackEvent
import com.norvitia.widget.seekbarzoom.DimenUtil
import com.norvitia.widget.viewpager.JazzyViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * The activity is its own page-change listener, so the pager reports every page switch straight
 * into mPosition.
 */
class ImageListActivity : BaseTitleActivity(), ViewPager.OnPageChangeListener {

    private lateinit var jvpMain: JazzyViewPager
    private lateinit var mImageListPagerAdapter: PhotoPagerAdapter
    /**
     * This is an index into mPaths. It is set from the intent, from onPageSelected and from
     * updateView, and finish sends it back.
     */
    private var mPosition = 0
    /**
     * The adapter always gets a copy of this list, so removing a path here does not change the
     * pager until a new adapter is built.
     */
    private var mPaths: ArrayList<String> = arrayListOf()
    private lateinit var mCustomOrientationEventListener: OrientationListener
    /**
     * This holds the last sensor angle that was acted on. It starts at 0, so a first reading of 0
     * is skipped.
     */
    private var lastOrientation = 0

    override fun getLayoutId(): Int = R.layout.file_activity_imagelist

    private fun setupListeners() {
        findViewById<View>(R.id.iv_detail).setOnClickListener { onDetailClick(it) }
        findViewById<View>(R.id.iv_download).setOnClickListener { onDownloadClick(it) }
        findViewById<View>(R.id.iv_share).setOnClickListener { onShareClick(it) }
        findViewById<View>(R.id.iv_delete).setOnClickListener { onDeleteClick(it) }
        findViewById<View>(R.id.ll_left_back).setOnClickListener { onBackClick(it) }

        mCustomOrientationEventListener = OrientationListener(mActivity).apply {
            setCallback { orientation -> onOrientationChanged(orientation) }
            enable()
        }
    }

    private fun onDetailClick(view: View) = showFileDetail()

    private fun onDownloadClick(view: View) = saveToAlbum()

    private fun onShareClick(view: View) = shareImage()

    private fun onDeleteClick(view: View) = onDeleteFilesClick()

    /**
     * The back button is visible only in landscape. Requesting portrait triggers a configuration
     * change, and onConfigurationChanged then restores the portrait layout.
     */
    private fun onBackClick(view: View) {
        mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Any angle other than 0, 90 or 270, such as 180, still updates lastOrientation but changes
     * nothing.
     */
    private fun onOrientationChanged(orientation: Int) {
        // 检查系统是否开启了竖屏锁定
        val isAutoRotate = Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
        // When the setting is 0 or missing, sensor readings are ignored and lastOrientation keeps
        // its old value.
        if (!isAutoRotate) return

        if (lastOrientation == orientation) return
        lastOrientation = orientation

        when (orientation) {
            0 -> mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            90 -> mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE  // 支持 90°
            270 -> mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE         // 支持 270°
        }
    }

    /**
     * onResume and onConfigurationChanged both call this, so the layout matches the current
     * orientation. Landscape also dismisses any dialog held by DialogHelper, such as the info
     * dialog.
     */
    private fun updateLayoutForOrientation() {
        if (isLandscape()) {
            findViewById<View>(R.id.il_bottom).visibility = View.GONE
            findViewById<View>(R.id.ll_left_back).visibility = View.VISIBLE
            mTitleBar.visibility = View.GONE
            DialogHelper.dialog?.dismiss()
            hideSystemBars()
        } else {
            findViewById<View>(R.id.il_bottom).visibility = View.VISIBLE
            findViewById<View>(R.id.ll_left_back).visibility = View.GONE
            mTitleBar.visibility = View.VISIBLE
            showSystemBars()
        }
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForOrientation()
        setTopMarginHidden(isLandscape())
    }

    /**
     * This runs after a delete. If the list holds a single path, the activity finishes without
     * removing it. Example: with 3 paths and mPosition 2, the list shrinks to 2, and 2 >= 2 moves
     * the position to 1. With mPosition 0, the position stays 0.
     */
    private fun updateView() {
        if (mPaths.size == 1) {
            finish()
            return
        }
        // The removal has to come first, because the bounds check below compares against the
        // shrunken size.
        mPaths.removeAt(mPosition)
        var currentPosition = mPosition
        if (currentPosition >= mPaths.size) {
            currentPosition -= 1
            jvpMain.setCurrentItem(currentPosition)
        } else {
            jvpMain.setCurrentItem(currentPosition + 1)
        }
        mPosition = currentPosition
        // After 120 ms a new adapter is built on Main from a fresh copy of mPaths, and the pager
        // is moved to mPosition.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(120)
            mImageListPagerAdapter = PhotoPagerAdapter()
            mImageListPagerAdapter.setup(mActivity, ArrayList(mPaths), jvpMain)
            jvpMain.adapter = mImageListPagerAdapter
            jvpMain.currentItem = mPosition
        }
    }

    private fun isLandscape() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    override fun onResume() {
        super.onResume()
        updateLayoutForOrientation()
    }

    override fun onDestroy() {
        mCustomOrientationEventListener.disable()
        super.onDestroy()
    }

    /**
     * The intent extras must be read before the adapter is set up, because the adapter copies
     * mPaths and the pager jumps to mPosition.
     */
    override fun initData() {
        setupSystemBars(R.id.title_container, R.color.color_title_background, R.color.app_bottom_bar)

        mTitleBar.setTitleWithLeft(R.string.picture)
        readIntentExtras()
        jvpMain = findViewById(R.id.jvp_main)
        jvpMain.setFadeEnabled(true)
        jvpMain.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack)
        mImageListPagerAdapter = PhotoPagerAdapter()
        mImageListPagerAdapter.setup(mActivity, ArrayList(mPaths), jvpMain)
        jvpMain.adapter = mImageListPagerAdapter
        jvpMain.setOnPageChangeListener(this)
        jvpMain.currentItem = mPosition
        findViewById<View>(R.id.iv_detail).visibility = View.VISIBLE

        setupListeners()
    }

    private fun readIntentExtras() {
        mPosition = intent.getIntExtra("index", 0)
        // The "paths" extra is required. The !! throws if it is missing.
        mPaths = intent.getStringArrayListExtra("paths")!!
    }

    private fun onDeleteFilesClick() {
        MediaHelper.showDeleteConfirm(this) {
            // The file is deleted off the main thread, but the list and pager must only be changed
            // on Main, so updateView is switched back there.
            // The index is kept, so a swipe during the delete does not remove another image.
            val position = mPosition
            lifecycleScope.launch(Dispatchers.IO) {
                MediaHelper.deleteFiles(arrayListOf(mPaths[position]))
                withContext(Dispatchers.Main) {
                    mPosition = position
                    updateView()
                }
            }
        }
    }

    /**
     * After ".jpg" and ".png" are stripped, the name is cut to its first 14 characters and read as
     * yyyyMMddHHmmss digits. A stripped name shorter than 14 characters makes substring throw.
     */
    private fun showFileDetail() {
        val path = mPaths[mPosition]
        val input = File(path)
        val fileName =
            input.name.replace(".jpg", "").replace(".png", "").substring(0, 14)
        val size = DimenUtil.formatFileSize(input.length())
        val bounds = BitmapFactory.Options()
        // With bounds-only decoding, the call fills in just outWidth and outHeight and allocates
        // no pixels.
        bounds.inJustDecodeBounds = true
        // This default is shown when opening the file throws an IOException.
        var resolution = "640 x 512"
        try {
            FileInputStream(input).use { fis ->
                BitmapFactory.decodeStream(fis, null, bounds)
                resolution = bounds.outWidth.toString() + " x " + bounds.outHeight
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val year = fileName.substring(0, 4)
        val month = fileName.substring(4, 6)
        val day = fileName.substring(6, 8)
        val hour = fileName.substring(8, 10)
        val minute = fileName.substring(10, 12)
        val second = fileName.substring(12, 14)

        // 格式化为 yyyy-MM-dd HH:mm:ss
        val formattedTime = "$year-$month-$day $hour:$minute:$second"
        val infoList = ArrayList<InfoItem>()
        infoList.add(InfoItem(R.string.name, "$fileName"))
        infoList.add(InfoItem(R.string.size, "$size"))
        infoList.add(InfoItem(R.string.resolution, "$resolution"))
        infoList.add(InfoItem(R.string.time, formattedTime))
        DialogHelper.showInfoDialog(mActivity, R.string.attribute, infoList)
    }

    private fun saveToAlbum() {
        // The space check runs before the permission request. When space is short, the user gets a
        // toast and nothing is saved.
        if (!StorageUtils.hasEnoughSpace()) {
            ToastUtils.showShortToast(getString(R.string.common_msg_sdcard_full))
            return
        }
        // The image is saved only inside the callback when permission is granted. A denial does
        // nothing and shows no toast.
        MediaHelper.checkStoragePermission(mActivity) { granted ->
            if (granted) {
                val result = MediaSaver.saveImage(mActivity, mPaths[mPosition])
                if (result) {
                    ToastUtils.showResourceToast(R.string.has_save_to_album)
                } else {
                    ToastUtils.showResourceToast(R.string.save_failed)
                }
            }
        }
    }

    /**
     * Sharing happens only on API N and above. On older versions nothing is sent. The FileProvider
     * authority string must match a provider the app declares, or getUriForFile throws.
     */
    private fun shareImage() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        val path = mPaths[mPosition]
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure()
            val share = Intent(Intent.ACTION_SEND)
            share.setType("image/*")
            val uri = FileProvider.getUriForFile(mActivity, "com.ralsavia.sight.provider", File(path))
            share.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(Intent.createChooser(share, "Share"))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is refreshed only when the result carries request code 1001. Other results are
        // passed to super and otherwise ignored.
        if (requestCode == 1001) {
            updateView()
        }
    }

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int
    ) {
    }

    /**
     * Keeping mPosition on the visible page makes detail, save, share and delete all act on the
     * image the user sees.
     */
    override fun onPageSelected(position: Int) {
        this.mPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * The event carries the last shown index. This path also runs when updateView finishes after
     * the only remaining image is deleted.
     */
    override fun finish() {
        EventBus.getDefault().post(MediaLocalItemPreviewBackEvent(MediaDeviceType.IMAGE, mPosition))
        super.finish()
    }

}
