/*
 * Manages one shared settings bar inside a host ViewGroup, and places preview overlays to match
 * device rotation. setRootView must run first, because the panel type lives in the host's tag and
 * getViewType reads it back from there. Each show method works one of two ways: if its type is
 * already loaded it toggles the bar, otherwise it empties the host, inflates its own layout, wires
 * listeners and records the new type. Slider releases and list clicks save to CameraSettings and
 * send packets through BaseUsbActivity or PreviewActivity, while updateValue rotates the loaded
 * panel's children. Showing and interacting restart a single 30-second coroutine timer that hides
 * the bar and fires onHideCallback.
 */
package usb.preview.util

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import camera.ImgModeSettingAdapter
import camera.WeicaiSettingAdapter
import com.alvalix.usb.R
import com.alvalix.usb.activity.PreviewActivity
import com.ralsavia.business.base.BaseUsbActivity
import com.ralsavia.pixfracameralib.RalsaviaCameraLib
import com.ralsavia.usb.usb.SendPacketUtil
import com.norvitia.widget.SingleSelectionLinearLayout
import com.norvitia.widget.seekbarzoom.IndicatorSeekBar
import com.norvitia.widget.seekbarzoom.OnSeekChangeListener
import com.norvitia.widget.seekbarzoom.SeekParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.ViewSizeUtils
import usb.model.DeviceStateHolder
import util.DensityUtils
import app.camera.CameraSettings

/**
 * Holding a View in a singleton makes lint report a static field leak, and this annotation
 * silences that report. The state below is shared by every caller until reset or a new
 * setRootView.
 */
@SuppressLint("StaticFieldLeak")
object USBPreviewViewUtils {
    /**
     * Host that every panel is inflated into; its tag carries the current panel type, so it must
     * be set before any other method runs or the lateinit access throws.
     */
    private lateinit var rootView: ViewGroup
    /**
     * Last angle given to updateValue, after ValueMapper.normalizeAngle. It is kept even while the
     * bar is hidden, so a later reshow or rebuild starts at that angle; reset sets it back to 0.
     */
    private var currentValue: Int = 0
    /**
     * Panel type: -1 none, 0 weicai list, 1 light slider, 2 contrast slider, 3 a layout holding
     * rg_radio_group, 4 image-mode list. getViewType reads the host tag, not this field, so
     * setViewType writes both.
     */
    private var viewType = -1
    /**
     * Receives from applyColor the PreviewLevel that matches the saved colorize code, or null when
     * findByCode finds no match.
     */
    private var onValueChangedCallback: ((PreviewLevel?) -> Unit)? = null
    /**
     * Runs only when the timer hides the bar through hideView; hiding by pressing a show method
     * again does not call it.
     */
    private var onHideCallback: (() -> Unit)? = null
    /**
     * Main dispatcher, so the delayed hide touches views on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * At most one pending auto-hide; startCountdown cancels the old job before storing a new one.
     */
    private var countdownJob: Job? = null

    /**
     * Replaced on each weicai rebuild, so updateValue and the reshow branch always reach the
     * adapter of the list now in the host.
     */
    private lateinit var weicaiSettingAdapter: WeicaiSettingAdapter
    private lateinit var imgModeSettingAdapter: ImgModeSettingAdapter

    /**
     * 初始化 rootView
     */
    fun setRootView(mView: ViewGroup) {
        // The new host gets the current type as its tag, so getViewType's cast to Int works at
        // once; with the starting -1 no panel counts as loaded.
        rootView = mView
        rootView.tag = viewType
    }

    fun setValueCallback(callback: (PreviewLevel?) -> Unit) {
        this.onValueChangedCallback = callback
    }


    /**
     * 刷新界面 Value
     */
    @SuppressLint("SetTextI18n")
    fun updateValue(value: Int) {
        // Stored before the early return, so a hidden or empty bar still learns the angle; the
        // show methods pass currentValue on when they reveal or rebuild.
        currentValue = ValueMapper.normalizeAngle(value)
        if (rootView.visibility == View.GONE || getViewType() == -1) return
        // Slider panels and type 3 animate the raw value, while the list adapters below receive
        // the normalized currentValue.
        if (getViewType() == 1 || getViewType() == 2) {
            val tvMin = rootView.findViewById<View>(R.id.tv_min)
            ValueMapper.animateRotationTo(tvMin, value)
            val tvMax = rootView.findViewById<View>(R.id.tv_max)
            ValueMapper.animateRotationTo(tvMax, value)
            val isbProgress = rootView.findViewById<View>(R.id.isb_progress)
            ValueMapper.animateRotationTo(isbProgress, value)
        } else if (getViewType() == 0) {
            weicaiSettingAdapter.applyRotationToVisibleItems(currentValue)
        }else if(getViewType()==4){
            imgModeSettingAdapter.applyRotationToVisibleItems(currentValue)
        }else if (getViewType() == 3) {
            val radioButtonGroup = rootView.findViewById<SingleSelectionLinearLayout>(R.id.rg_radio_group)
            val degree_0 = radioButtonGroup.findViewById<View>(R.id.tv_revert_rotation_0)
            val degree_90 = radioButtonGroup.findViewById<View>(R.id.tv_revert_rotation_90)
            val degree_180 = radioButtonGroup.findViewById<View>(R.id.tv_revert_rotation_180)
            val degree_270 = radioButtonGroup.findViewById<View>(R.id.tv_revert_rotation_270)

            ValueMapper.animateRotationTo(degree_0, value)
            ValueMapper.animateRotationTo(degree_90, value)
            ValueMapper.animateRotationTo(degree_180, value)
            ValueMapper.animateRotationTo(degree_270, value)
        }
    }

    /**
     * Sets the rotation at once through setRotationTo instead of animating; called just before a
     * slider panel appears, so it shows already turned. Other panel types are ignored.
     */
    fun updateSeekBars(value: Int) {
        if (getViewType() == 1 || getViewType() == 2) {
            val tvMin = rootView.findViewById<View>(R.id.tv_min)
            ValueMapper.setRotationTo(tvMin, value)
            val tvMax = rootView.findViewById<View>(R.id.tv_max)
            ValueMapper.setRotationTo(tvMax, value)
            val isbProgress = rootView.findViewById<View>(R.id.isb_progress)
            ValueMapper.setRotationTo(isbProgress, value)
        }
    }

    fun setHideCallback(callback: () -> Unit) {
        this.onHideCallback = callback
    }

    // 展示灯光设置栏
    fun showLightSettings(mActivity: FragmentActivity) {
        // Light panel already loaded: a press hides the bar and stops the timer, or reshows the
        // kept views after querying the device and snapping the slider rotation.
        if (getViewType() == 1) {
            if (rootView.getVisibility() == View.VISIBLE) {
                rootView.setVisibility(View.GONE)
                cancelCountdown()
                return
            } else {
                if (mActivity is BaseUsbActivity) {
                    mActivity.sendData(SendPacketUtil.getLight())
                }
                updateSeekBars(currentValue)
                rootView.setVisibility(View.VISIBLE)
                startCountdown()
                return
            }
        } else if (mActivity is BaseUsbActivity) {
            mActivity.sendData(SendPacketUtil.getLight())
        }


        rootView.setVisibility(View.VISIBLE)
        rootView.removeAllViews()
        startCountdown()
        setViewType(1) // 标记为 Light 类型
        val settingView = LayoutInflater.from(mActivity).inflate(R.layout.layout_preview_setting_light, null)
        rootView.addView(settingView)
        val ll_main = settingView.findViewById<LinearLayout>(R.id.ll_main)
        // Replaces ll_main's params so it fills the host's width and wraps its height.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ll_main.setLayoutParams(layoutParams)
        val isb_action: IndicatorSeekBar = settingView.findViewById(R.id.isb_action)
        // Touching the slider stops the auto-hide and releasing restarts it. The device value is
        // progress times 5: progress 12 sends setLight(60), followed by saveConfig.
        isb_action.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(
                seekBar: IndicatorSeekBar
            ) {
                cancelCountdown()
            }

            override fun onStopTrackingTouch(
                seekBar: IndicatorSeekBar
            ) {
                startCountdown()
                if (mActivity is BaseUsbActivity) {
                    mActivity.sendData(SendPacketUtil.setLight(isb_action.getProgress() * 5))
                    mActivity.sendData(SendPacketUtil.saveConfig())
                }
            }


            override fun onSeeking(seekParams: SeekParams) {
            }
        })
        // The observer of the panel built before is removed, so one observer is left. The tag on
        // the seek bar limits it to applying one device reading per inflated view.
        DeviceStateHolder.statusCode.removeObservers(mActivity)
        // Readings below 0 are skipped; others are divided by 5, so a reading of 60 sets progress
        // 12.0.
        DeviceStateHolder.statusCode.observe(mActivity, { value ->
            if (value < 0) {
                return@observe
            }
            if (isb_action.getTag() != 1) {
                isb_action.setProgress(value / 5f)
                isb_action.setTag(1)
            }
        })


        // The new slider starts at the stored angle without animation.
        updateSeekBars(currentValue)
    }

    // 展示对比度设置栏
    fun showContrastSettings(mActivity: FragmentActivity) {
        // Toggles like the light panel, but the reshow branch sends no query to the device.
        if (getViewType() == 2) {
            if (rootView.getVisibility() == View.VISIBLE) {
                rootView.setVisibility(View.GONE)
                cancelCountdown()
            } else {
                updateSeekBars(currentValue)
                rootView.setVisibility(View.VISIBLE)
                startCountdown()
            }
            return
        }
        // Contrast reuses the light layout; only the packet sent and the LiveData observed differ.
        rootView.setVisibility(View.VISIBLE)
        rootView.removeAllViews()
        setViewType(2)
        startCountdown()
        val settingView = LayoutInflater.from(mActivity).inflate(R.layout.layout_preview_setting_light, null)
        rootView.addView(settingView)
        val ll_main = settingView.findViewById<LinearLayout>(R.id.ll_main)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        ll_main.setLayoutParams(layoutParams)
        val isb_action = settingView.findViewById<IndicatorSeekBar>(R.id.isb_action)
        isb_action.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onStartTrackingTouch(
                seekBar: IndicatorSeekBar
            ) {
                cancelCountdown()
            }

            override fun onStopTrackingTouch(
                seekBar: IndicatorSeekBar
            ) {
                startCountdown()
                if (mActivity is BaseUsbActivity) {
                    // Progress times 5, as in the light panel: progress 8 sends setContrast(40),
                    // then saveConfig.
                    mActivity.sendData(SendPacketUtil.setContrast(isb_action.getProgress() * 5))
                    mActivity.sendData(SendPacketUtil.saveConfig())
                }
            }

            override fun onSeeking(seekParams: SeekParams) {
            }
        })

        // Leaves one errorCode observer for this activity; the tag on the new seek bar lets only
        // its first reading of 0 or more set the progress, divided by 5.
        DeviceStateHolder.errorCode.removeObservers(mActivity)
        DeviceStateHolder.errorCode.observe(mActivity, { value ->
            if (value < 0) {
                return@observe
            }
            if (isb_action.getTag() != 1) {
                isb_action.setProgress(value / 5f)
                isb_action.setTag(1)
            }
        })


        updateSeekBars(currentValue)
    }


    // 展示伪彩设置栏
    fun showWeicaiSettings(mActivity: Activity) {
        // Reshowing the loaded list turns its visible items to currentValue through
        // rotateVisibleItems, whereas updateValue calls applyRotationToVisibleItems.
        if (getViewType() == 0) {
            if (rootView.getVisibility() == View.VISIBLE) {
                rootView.setVisibility(View.GONE)
                cancelCountdown()
            } else {
                weicaiSettingAdapter.rotateVisibleItems(currentValue)
                startCountdown()
                rootView.setVisibility(View.VISIBLE)
            }
            return
        }
        rootView.setVisibility(View.VISIBLE)
        rootView.removeAllViews()
        setViewType(0) // 标记为伪彩类型
        startCountdown()
        val settingView = LayoutInflater.from(mActivity).inflate(R.layout.layout_preview_setting_weicai, null)
        rootView.addView(settingView)
        // 找到 RecyclerView
        val rv_content = settingView.findViewById<RecyclerView>(R.id.rv_content)
        // 初始化 RecyclerView
        val layoutManager = LinearLayoutManager(mActivity)
        // Choices run in a horizontal strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rv_content.setLayoutManager(layoutManager)
        // 创建并设置 Adapter
        weicaiSettingAdapter = WeicaiSettingAdapter().apply {
            setRotation(currentValue)
        }
        rv_content.setAdapter(weicaiSettingAdapter)

        // Dragging stops the auto-hide and reaching idle restarts it, so the bar stays up while
        // the user scrolls. In the settling state neither branch runs, and the timer stays
        // cancelled until idle.
        rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startCountdown()
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelCountdown()
                }
            }
        })

        // 设置数据
        val weicaiLevels = ArrayList<PreviewLevel>()
        // Lists every PreviewLevel constant in declaration order.
        weicaiLevels.addAll(PreviewLevel.values())
        weicaiSettingAdapter.submitList(weicaiLevels)


        val usbColorize = CameraSettings.getUsbColorize()
        // The saved colorize code picks the highlighted item; an unknown code leaves setType
        // uncalled here.
        val savedLevel = PreviewLevel.findByCode(usbColorize)
        if (savedLevel != null) {
            weicaiSettingAdapter.setType(savedLevel)
        }
        weicaiSettingAdapter.setOnItemClickListener { adapter, view, pos ->
            onWeicaiItemClick(
                mActivity, adapter, view, pos
            )
        }
    }

    // 展示成像模式设置栏
    fun showImgModeSettings(mActivity: Activity) {
        // Same toggle as the weicai list, acting on imgModeSettingAdapter.
        if (getViewType() == 4) {
            if (rootView.getVisibility() == View.VISIBLE) {
                rootView.setVisibility(View.GONE)
                cancelCountdown()
            } else {
                imgModeSettingAdapter.rotateVisibleItems(currentValue)
                startCountdown()
                rootView.setVisibility(View.VISIBLE)
            }
            return
        }
        rootView.setVisibility(View.VISIBLE)
        rootView.removeAllViews()
        setViewType(4) // 标记为成像模式
        startCountdown()
        // Reuses the weicai layout with an ImgModeSetting adapter.
        val settingView = LayoutInflater.from(mActivity).inflate(R.layout.layout_preview_setting_weicai, null)
        rootView.addView(settingView)
        // 找到 RecyclerView
        val rv_content = settingView.findViewById<RecyclerView>(R.id.rv_content)
        // 初始化 RecyclerView
        val layoutManager = LinearLayoutManager(mActivity)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        rv_content.setLayoutManager(layoutManager)
        // 创建并设置 Adapter
        imgModeSettingAdapter = ImgModeSettingAdapter().apply {
            setRotation(currentValue)
        }
        rv_content.setAdapter(imgModeSettingAdapter)

        rv_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startCountdown()
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelCountdown()
                }
            }
        })

        // Both the saved weicai level and the saved image mode are looked up. The level goes to
        // setType even when findByCode returns null, whereas the weicai list checks for null
        // first.
        val usbColorize = CameraSettings.getUsbColorize()
        val weicaiLevel = PreviewLevel.findByCode(usbColorize)
        val imgMode = CameraSettings.getImageMode()
        val savedImgMode = ImgModeSetting.findByCode(imgMode)

        // 设置数据
        val imgModeSetting = ImgModeSetting.values().toList()
        imgModeSettingAdapter.submitList(imgModeSetting)
        imgModeSettingAdapter.setType(weicaiLevel)
        imgModeSettingAdapter.setMode(savedImgMode)
        imgModeSettingAdapter.setOnItemClickListener { adapter, view, pos ->
            onImgModeItemClick(
                mActivity, adapter, view, pos
            )
        }
    }

    /**
     * Returns to no panel: angle 0, host emptied, type -1 on field and tag, timer stopped.
     * Visibility and both callbacks stay as they are.
     */
    fun reset() {
        currentValue = 0
        rootView.removeAllViews()
        setViewType(-1)
        rootView.tag = -1
        cancelCountdown()
    }

    // 30 秒后自动隐藏设置栏
    fun startCountdown() {
        // Cancelling first makes repeated calls push the hide 30 seconds past the latest call
        // instead of stacking timers.
        cancelCountdown()
        countdownJob = scope.launch {
            // delay suspends without blocking the main thread; cancelling the job during the wait
            // ends the coroutine before hideView runs.
            delay(30 * 1000)

            hideView()
        }
    }

    private fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    /**
     * Writes field and tag together, because getViewType reads only the tag.
     */
    private fun setViewType(type: Int) {
        this.viewType = type
        rootView.tag = viewType
    }

    /**
     * A view turns about its centre, so a w by h view at 90 or 270 looks h by w around the same
     * centre, and (w - h) / 2 corrects its position. Only 90 and 270 are special; any other value,
     * 180 included, sets it upright.
     */
    fun rotateScaleText(
        scaleTextView: View, rotation: Int
    ) {
        // Throws if the view has no parent. Sizes are read as laid out now, so they are 0 before
        // the first layout pass.
        val parentLayout = scaleTextView.parent as ViewGroup
        when (rotation) {
            90 -> {
                scaleTextView.rotation = rotation.toFloat()
                // Parent 1000x600, view 100x20, with dp2px(6f) taken as 18: x = 900 - 18 + 40 =
                // 922 and y = 580 - 18 - 40 = 522. The turned box then spans 962..982 by 482..582,
                // 6 dp inside the bottom-right corner.
                scaleTextView.x = (parentLayout.width - scaleTextView.width).toFloat() - DensityUtils.dp2px(6f) + (scaleTextView.width - scaleTextView.height) / 2
                scaleTextView.y = (parentLayout.height - scaleTextView.height).toFloat() - DensityUtils.dp2px(6f) - (scaleTextView.width - scaleTextView.height) / 2
            }

            270 -> {
                scaleTextView.rotation = rotation.toFloat()
                // Turned 270, the box sits 6 dp inside the top-left corner: the same example gives
                // x = -22 and y = 58, a box of 18..38 by 18..118.
                scaleTextView.x = DensityUtils.dp2px(6f) - (scaleTextView.width - scaleTextView.height) / 2
                scaleTextView.y = DensityUtils.dp2px(6f) + (scaleTextView.width - scaleTextView.height) / 2
            }

            else -> {
                scaleTextView.rotation = 0f
                // Upright: right edge 6 dp from the parent's right, top 6 dp down.
                scaleTextView.x = (parentLayout.width - scaleTextView.width).toFloat() - DensityUtils.dp2px(6f)
                scaleTextView.y = DensityUtils.dp2px(6f)
            }
        }
    }

    /**
     * Turns a bar at the bottom centre into a full-height strip on the left (90) or right (270)
     * edge. Bottom-centre gravity keeps its centre at (parent width / 2, parent height - height /
     * 2) whatever its width, and the translations move that centre; the width becomes the parent's
     * height.
     */
    fun rotateScaleScrollView(
        scaleScrollViewParent: View, rotation: Int
    ) {
        val parentLayout = scaleScrollViewParent.parent as ViewGroup
        when (rotation) {
            90 -> {
                scaleScrollViewParent.rotation = rotation.toFloat()
                // Parent 1000x600, bar height 80: translations of -460 and -260 move the centre
                // from (500, 560) to (40, 300). Turned, the 600-wide bar covers x 0..80 and y
                // 0..600.
                scaleScrollViewParent.translationX = -(parentLayout.width - scaleScrollViewParent.height).toFloat() / 2
                scaleScrollViewParent.translationY = -(parentLayout.height - scaleScrollViewParent.height).toFloat() / 2
                ViewSizeUtils.setWidth(scaleScrollViewParent, parentLayout.height)
            }

            270 -> {
                scaleScrollViewParent.rotation = rotation.toFloat()
                scaleScrollViewParent.translationY = -(parentLayout.height - scaleScrollViewParent.height).toFloat() / 2
                // In the same example, +460 puts the centre at (960, 300), so the strip covers x
                // 920..1000.
                scaleScrollViewParent.translationX = (parentLayout.width - scaleScrollViewParent.height) / 2.toFloat()
                ViewSizeUtils.setWidth(scaleScrollViewParent, parentLayout.height)
            }

            else -> {
                scaleScrollViewParent.rotation = 0f
                scaleScrollViewParent.translationX = 0f
                scaleScrollViewParent.translationY = 0f
                ViewSizeUtils.setWidth(scaleScrollViewParent, parentLayout.width)
            }
        }
        // New FrameLayout params copy the current width and height and set the bottom-centre
        // gravity that the translations above assume.
        val layoutParams = FrameLayout.LayoutParams(scaleScrollViewParent.layoutParams.width, scaleScrollViewParent.layoutParams.height)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        scaleScrollViewParent.layoutParams = layoutParams
    }

    /**
     * Moves the date-time view by translation from its laid-out place, using the parent size, the
     * view's width and margins of 24 dp and 22 dp; other rotations clear the translation.
     */
    fun rotateDateTimeText(
        dateTimeTextView: View, rotation: Int
    ) {
        val parentLayout = dateTimeTextView.parent as ViewGroup
        when (rotation) {
            90 -> {
                dateTimeTextView.rotation = rotation.toFloat()
                dateTimeTextView.translationX = -(parentLayout.width - dateTimeTextView.width / 2).toFloat() + DensityUtils.dp2px(24f)
                dateTimeTextView.translationY = -dateTimeTextView.width / 2f + DensityUtils.dp2px(22f)
            }

            270 -> {
                dateTimeTextView.rotation = rotation.toFloat()
                dateTimeTextView.translationX = (dateTimeTextView.width / 2).toFloat() - DensityUtils.dp2px(24f)
                dateTimeTextView.translationY = -(parentLayout.height - dateTimeTextView.width / 2).toFloat() + DensityUtils.dp2px(22f)
            }

            else -> {
                dateTimeTextView.rotation = 0f
                dateTimeTextView.translationX = 0f
                dateTimeTextView.translationY = 0f
            }
        }
    }


    /**
     * For 90, the turned logo sits at the top, 6 dp from the right; for 270, at the bottom, 6 dp
     * from the left; otherwise top-left, 6 dp down. Logo 120x40, parent 1000x600, 6 dp as 18: 90
     * gives x 902, y 40, a box of 942..982 by 0..120.
     */
    fun rotateLogo(logo: View, rotation: Int) {
        val parentLayout = logo.parent as ViewGroup
        when (rotation) {
            90 -> {
                logo.rotation = rotation.toFloat()
                logo.x = (parentLayout.width - logo.width / 2 - logo.height / 2).toFloat() - DensityUtils.dp2px(6f)
                logo.y = (logo.width / 2 - logo.height / 2).toFloat()
            }

            270 -> {
                logo.rotation = rotation.toFloat()
                logo.x = (logo.height / 2 - logo.width / 2).toFloat() + DensityUtils.dp2px(6f)
                logo.y = (parentLayout.height - logo.width / 2 - logo.height / 2).toFloat()
            }

            else -> {
                logo.rotation = 0f
                logo.x = 0f
                logo.y = DensityUtils.dp2px(6f)
            }
        }
    }

    /**
     * For 90, the turned box is centred vertically, 3 dp from the right edge; for 270, 3 dp from
     * the left. Otherwise it is centred horizontally, 3 dp from the top. x and y do not use the
     * rotation, so setting it last at 270 changes nothing.
     */
    fun rotateRecordView(recordView: View, rotation: Int) {
        val parentLayout = recordView.parent as ViewGroup
        when (rotation) {
            90 -> {
                recordView.rotation = rotation.toFloat()
                recordView.x = parentLayout.width - DensityUtils.dp2px(3f) - recordView.height / 2 - recordView.width / 2f
                recordView.y = parentLayout.height / 2f - recordView.height / 2f
            }
            270 -> {
                recordView.x = DensityUtils.dp2px(3f) + recordView.height / 2 - recordView.width / 2f
                recordView.y = parentLayout.height / 2f - recordView.height / 2f
                recordView.rotation = rotation.toFloat()
            }

            else -> {
                recordView.rotation = 0f
                recordView.x = (parentLayout.width - recordView.width) / 2f
                recordView.y = DensityUtils.dp2px(3f)
            }
        }
    }

    /**
     * Reads the saved colorize code, so callers save it first. The code goes to the camera lib,
     * and the matching PreviewLevel, possibly null, goes to the value callback.
     */
    fun applyColor(thermalNative: RalsaviaCameraLib) {
        val usbColorize = CameraSettings.getUsbColorize()

        thermalNative.setColor(usbColorize)
        onValueChangedCallback?.invoke(PreviewLevel.findByCode(usbColorize))
    }

    /**
     * Acts only on a PreviewActivity. Mode 1 turns setJungle on and sends image mode 0 to the
     * device; any other mode turns it off and is sent unchanged, so mode 2 sends setImgMode(2).
     */
    fun applyImgMode(mActivity: FragmentActivity) {
        val imageMode = CameraSettings.getImageMode()
        if (mActivity is PreviewActivity) {
            mActivity.getCameraLib().setJungle(imageMode==1)
            if (imageMode == 1) {
                mActivity.sendData(SendPacketUtil.setImgMode(0))
            }
            else{
                mActivity.sendData(SendPacketUtil.setImgMode(imageMode))
            }
        }
    }

    private fun getViewType(): Int {
        // The cast expects an Int tag, which setRootView and setViewType write.
        return rootView.tag as Int
    }

    /**
     * Hides and reports only a visible bar, so the callback fires only when something was actually
     * hidden.
     */
    private fun hideView() {
        if (rootView.visibility == View.VISIBLE) {
            rootView.visibility = View.GONE
            onHideCallback?.invoke()
        }
    }

    // 自定义 item 点击事件处理
    private fun onWeicaiItemClick(
        mActivity: Activity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {

        // Saved before applyColor, which reads the setting back.
        CameraSettings.setUsbColorize((adapter.items[position] as PreviewLevel).code)

        // Outside a PreviewActivity the choice is saved and highlighted but not applied, and the
        // timer is not restarted.
        if (mActivity is PreviewActivity) {
            startCountdown()
            applyColor(mActivity.getCameraLib())
        }
        weicaiSettingAdapter.setType(adapter.items[position] as PreviewLevel)
    }
    private fun onImgModeItemClick(
        mActivity: Activity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        // Same order: save first, because applyImgMode reads the setting back; the highlight
        // updates in every case.
        CameraSettings.setImageMode((adapter.items[position] as ImgModeSetting).code)
        if (mActivity is PreviewActivity) {
            startCountdown()
            applyImgMode(mActivity)
        }
        imgModeSettingAdapter.setMode(adapter.items[position] as ImgModeSetting)
    }
}
