/*
 * Wraps the standard GSY video player with its own cover image, duration display, speed menu and
 * progress timer. When setUp receives a url, the class reads that url's first frame and duration
 * itself through MediaMetadataRetriever. getDuration falls back to the duration read this way when
 * the player reports 0. speedIndex, firstFrame and cachedDuration are per-instance state, and
 * cloneParams copies speedIndex to the fullscreen copy of the player. Outside fullscreen, several
 * UI-state overrides keep the bottom bar visible and let this view keep the touch stream.
 */
package com.ralsavia.file

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView

import com.norvitia.widget.SingleSelectionLinearLayout
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.io.File

class FileManageVideo : StandardGSYVideoPlayer {


    constructor(context: Context) : super(context)

    constructor(context: Context, flag: Boolean?) : super(context, flag)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    private lateinit var smallStartButton: ImageView

    private lateinit var speedButton: TextView

    private lateinit var mCoverImage: ImageView

    // First frame of the video, extracted once
    private var firstFrame: Bitmap? = null

    /**
     * Holds the most recently opened speed menu, so hiding widgets, a configuration change or
     * completion can dismiss it.
     */
    private var speedPopup: PopupWindow? = null

    // Cache the duration. If the player fails to obtain it, use the cached value
    private var cachedDuration: Long = 0

    /**
     * Position in the speed menu; SpeedSelectListener maps 0..4 to 0.25, 0.5, 1, 2 and 4, so the
     * default of 2 means normal speed.
     */
    var speedIndex = 2

    override fun getLayoutId(): Int {
        // The fullscreen copy inflates the landscape layout, and the inline view inflates the
        // normal one.
        return if (mIfCurrentIsFullscreen) {
            R.layout.file_video_land
        } else {
            R.layout.file_video_normal
        }
    }

    @SuppressLint("InflateParams")
    override fun init(context: Context) {
        super.init(context)

        smallStartButton = findViewById(R.id.small_start)

        speedButton = findViewById(R.id.speed)

        mCoverImage = findViewById(R.id.thumbImage)

        // The cover stays visible before playback begins (state -1 or normal) and after an error,
        // so the extracted first frame shows.
        mThumbImageViewLayout?.let {
            if (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                it.visibility = VISIBLE
            }
        }

        smallStartButton.setOnClickListener { clickStartIcon() }

        // Each tap builds a new popup, and speedPopup is overwritten with it.
        speedButton.setOnClickListener { view ->
            val window = PopupWindow(context)
            speedPopup = window

            val menuView = LayoutInflater.from(context).inflate(R.layout.file_video_speed_menu, null) as SingleSelectionLinearLayout
            window.contentView = menuView
            window.isFocusable = true
            window.setBackgroundDrawable(ColorDrawable(0))

            // The anchor's on-screen rectangle is the reference point for placing the popup.
            val location = Rect()
            view.getGlobalVisibleRect(location)

            // Temporarily display to measure width, then recalculate position
            window.showAtLocation(view, Gravity.NO_GRAVITY,
                location.left - (window.width - view.width) / 2,
                location.top - window.height)
            // A measure spec of 0 is UNSPECIFIED, so the menu reports its natural size. The update
            // then centres it over the anchor and lifts it 10px above. For example, with left 100,
            // anchor width 40 and menu width 120, x = 100 - (120 - 40) / 2 = 60. Passing -1 for
            // width and height leaves the size unchanged.
            menuView.measure(0, 0)
            val popupHeight = menuView.measuredHeight
            val popupWidth = menuView.measuredWidth
            window.update(
                location.left - (popupWidth - view.width) / 2,
                location.top - popupHeight - 10, -1, -1
            )
            // Preselects the current speed, so choosing it again only closes the menu.
            menuView.setSelected(speedIndex)
            menuView.setOnCheckedChangeListener(SpeedSelectListener(this, window, view))
        }

        // Posted, so the gesture detector is assigned after init and the rest of the current setup
        // pass have finished.
        post {
            this.gestureDetector = GestureDetector(getContext().getApplicationContext(),
                GestureListener(this))
        }
    }

    /**
     * Extract the first frame image of the video
     */
    private fun getFirstFrameFromVideo(): Bitmap? {
        // Cached until the next setUp, which clears it for its own url.
        if (firstFrame != null) return firstFrame

        // The retriever is released in finally, whether or not the frame could be read.
        val retriever = MediaMetadataRetriever()
        // Reads mUrl, so this must run after super.setUp has assigned it; a file that cannot be
        // read has no first frame.
        val bitmap = try {
            retriever.setDataSource(mUrl)
            retriever.getFrameAtTime(0) // Get the first frame
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }
        this.firstFrame = bitmap
        return this.firstFrame
    }

    /**
     * Has a side effect: it also stores the duration in cachedDuration. For example, 125400 ms
     * becomes 125 s and "02:05". Minutes are not capped, so 3725 s gives "62:05".
     */
    private fun formatDurationFromUrl(url: String): String {
        val retriever = MediaMetadataRetriever()
        // A file that cannot be read counts as 0 ms long.
        val durationString = try {
            retriever.setDataSource(url)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } catch (e: RuntimeException) {
            null
        } finally {
            retriever.release()
        }

        // Convert the obtained string to milliseconds and cache it
        val durationMillis = durationString?.toLongOrNull() ?: 0L
        // A missing or unparsable metadata value stores 0, and getDuration then has nothing better
        // to offer.
        cachedDuration = durationMillis

        val totalSeconds = durationMillis / 1000
        val minutes = (totalSeconds / 60).toInt()
        val seconds = (totalSeconds % 60).toInt()

        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * Set first Frame
     */
    private fun updateCoverImage() {
        // A null bitmap clears the cover image instead of keeping the previous video's frame.
        mCoverImage.setImageBitmap(getFirstFrameFromVideo())
    }

    override fun startWindowFullscreen(context: Context?, actionBar: Boolean, statusBar: Boolean): GSYBaseVideoPlayer {
        // The cast holds because the fullscreen copy is built from this class; the copy gets its
        // own cover from the same url.
        val player = super.startWindowFullscreen(context, actionBar, statusBar) as FileManageVideo
        player.updateCoverImage()
        return player
    }

    override fun changeUiToNormal() {
        super.changeUiToNormal()
        // Keeps the bottom bar shown inline after the base class changes visibility;
        // changeUiToClear and hideAllWidget do the same.
        if (!mIfCurrentIsFullscreen) {
            mBottomContainer.visibility = VISIBLE
        }
    }

    override fun setUp(url: String?, cacheWithPlay: Boolean, cachePath: File?, mapHeadData: MutableMap<String, String>?, title: String?): Boolean {
        // super.setUp runs first because it assigns mUrl, which the frame extraction reads. The
        // frame is then cleared so the new url's frame is fetched. With a null url, the total-time
        // text becomes null.
        val isSetUp = super.setUp(url, cacheWithPlay, cachePath, mapHeadData, title)
        firstFrame = null
        updateCoverImage()
        mTotalTimeTextView.text = url?.let { formatDurationFromUrl(it) }
        return isSetUp
    }

    override fun startPlayLogic() {
        super.startPlayLogic()
        // Playback is driven by smallStartButton, so the centre start button stays hidden here and
        // in changeUiToPlayingShow.
        mStartButton.visibility = INVISIBLE
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()
        mStartButton.visibility = INVISIBLE
    }

    override fun changeUiToClear() {
        super.changeUiToClear()
        if (!mIfCurrentIsFullscreen) {
            mBottomContainer.visibility = VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun changeUiToCompleteShow() {
        super.changeUiToCompleteShow()
        // On completion the progress and current-time label return to zero instead of resting at
        // the end.
        setTextAndProgress(0, true)
        mCurrentTimeTextView.text = "00:00"
    }

    @SuppressLint("SetTextI18n")
    override fun changeUiToCompleteClear() {
        super.changeUiToCompleteClear()
        setTextAndProgress(0, true)
        mCurrentTimeTextView.text = "00:00"
    }

    override fun updateStartImage() {
        super.updateStartImage()

        // Only the playing state shows the stop icon; error and every other state show play.
        when (mCurrentState) {
            CURRENT_STATE_PLAYING -> {
                smallStartButton.setImageResource(R.mipmap.livepreview_window_stop_n)
            }
            CURRENT_STATE_ERROR -> {
                smallStartButton.setImageResource(R.mipmap.livepreview_window_play_n)
            }
            else -> smallStartButton.setImageResource(R.mipmap.livepreview_window_play_n)
        }
    }

    override fun hideAllWidget() {
        super.hideAllWidget()
        if (!mIfCurrentIsFullscreen) {
            mBottomContainer.visibility = VISIBLE
        } else {
            // In fullscreen, hiding the controls also closes the speed menu so it doesn't float
            // alone.
            speedPopup?.dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getEnlargeImageRes(): Int {
        // Used as a hook to refresh the speed label whenever the base class asks for the icon.
        // Speeds of 1 or more print as integers ("2X"), and lower ones keep their fraction
        // ("0.5X").
        speedButton.text = "${(if (getSpeed() >= 1) getSpeed().toInt() else getSpeed())}X"
        return R.mipmap.preview_icon_quanping
    }

    @SuppressLint("SetTextI18n")
    override fun getShrinkImageRes(): Int {
        speedButton.text = "${(if (getSpeed() >= 1) getSpeed().toInt() else getSpeed())}X"
        return R.mipmap.preview_icon_hor_to_ver
    }

    override fun getDuration(): Long {
        // Cache the duration. If the player fails to obtain it, use the cached value
        return super.getDuration().takeIf { it != 0L } ?: cachedDuration
    }

    @SuppressLint("SetTextI18n")
    override fun onAutoCompletion() {
        super.onAutoCompletion()
        setTextAndProgress(0, true)
        mCurrentTimeTextView.text = "00:00"
        // Resets the player to its pre-play state after the progress reset above.
        onVideoReset()
        speedPopup?.dismiss()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        speedPopup?.dismiss()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Inline, the parent is asked not to steal touches, so scrolling containers don't take
        // drag gestures meant for seeking or volume.
        if (!this.isIfCurrentIsFullscreen()) {
            parent.requestDisallowInterceptTouchEvent(true)
        }

        return super.onInterceptTouchEvent(event)
    }

    override fun onSurfaceAvailable(surface: Surface?) {
        super.onSurfaceAvailable(surface)

        // For non-texture renderers, a visible cover is hidden 200 ms after the surface appears,
        // but only once playback has moved past the normal and preparing states.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            mThumbImageViewLayout?.let {
                if (it.visibility == VISIBLE && currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_PREPAREING) {
                    // Hide the thumbnail after a short delay
                    GlobalScope.launch(Dispatchers.Main) {
                        delay(200)
                        mThumbImageViewLayout.visibility = INVISIBLE
                    }
                }
            }
        }
    }

    override fun onSurfaceUpdated(surface: Surface?) {
        super.onSurfaceUpdated(surface)

        // Every surface update hides a still-visible cover after 50 ms, covering the renderers
        // skipped above.
        mThumbImageViewLayout?.let {
            // Hide the thumbnail after a short delay
            if (it.visibility == VISIBLE) {
                GlobalScope.launch(Dispatchers.Main) {
                    delay(50)
                    mThumbImageViewLayout.visibility = INVISIBLE
                }
            }
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        super.onStopTrackingTouch(seekBar)
        // Seeking while stopped or paused only records a start point. progress is a percentage, so
        // with a duration of 80000 ms, 25 gives 20000. At exactly 100 the target is pulled back
        // 500 ms (80000 becomes 79500), so playback doesn't start at the very end.
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_PAUSE) {
            val progress = seekBar!!.progress

            val time = progress * duration / 100

            val seekTo = if (progress == 100 && time > 1000) time - 500 else time
            mSeekOnStart = seekTo

            mCurrentPosition = seekTo

            // Resume playback from the new time
            clickStartIcon()

            // Reassigned after clickStartIcon, so the position stays seekTo whatever that call set
            // it to.
            mCurrentPosition = seekTo
        }
    }

    /**
     * Start play timer
     */
    override fun startProgressTimer() {
        // Cancelling first keeps a single self-reposting chain of progressRunnable.
        cancelProgressTimer()
        mPostProgress = true
        postDelayed(progressRunnable, 200)
    }

    /**
     * Timer, update progress bar
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0)
            }

            if (mPostProgress) {
                if (duration > 60 * 1000) {
                    postDelayed(this, 500)
                } else {
                    postDelayed(this, 200) // Repeat every 200ms
                }
            }
        }
    }

    override fun resetProgressAndTime() {
        // A non-zero position (for example one set by onStopTrackingTouch) is kept rather than
        // reset to zero.
        if (mCurrentPosition > 0) return

        super.resetProgressAndTime()
        // Re-reads the total time from the file, which also refreshes cachedDuration.
        mTotalTimeTextView.text = mUrl?.let { formatDurationFromUrl(it) }
    }

    override fun resolveNormalVideoShow(oldF: View, vp: ViewGroup, gsyVideoPlayer: GSYVideoPlayer) {
        // Closes the fullscreen copy's dialogs before the base class moves the view back inline.
        val player = gsyVideoPlayer as FileManageVideo
        player.dismissProgressDialog()
        player.dismissVolumeDialog()
        player.dismissBrightnessDialog()
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer)
    }

    @SuppressLint("SetTextI18n")
    override fun setIfCurrentIsFullscreen(isFullscreen: Boolean) {
        super.setIfCurrentIsFullscreen(isFullscreen)

        // Refreshes the speed label with the same formatting as getEnlargeImageRes.
        speedButton.text = "${if (getSpeed() >= 1) getSpeed().toInt() else getSpeed()}X"
    }

    /**
     * Replaces the base tap handling: a double tap forwards to touchDoubleUp, and a confirmed
     * single tap toggles the controls.
     */
    class GestureListener(private val video: FileManageVideo) : GestureDetector.SimpleOnGestureListener() {
        /**
         * Double tap event
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            video.touchDoubleUp(e)
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
        }

        /**
         * Single tap event
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // The controls are not toggled while a position, volume or brightness drag is in
            // progress, or in the error state.
            if (!video.mChangePosition && !video.mChangeVolume && !video.mBrightness && video.mCurrentState != CURRENT_STATE_ERROR) {
                video.onClickUiToggle(e)
            }
            return super.onSingleTapConfirmed(e)
        }
    }

    override fun cloneParams(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        super.cloneParams(from, to)
        (to as FileManageVideo).speedIndex = (from as FileManageVideo).speedIndex
    }

    class SpeedSelectListener(private val video: FileManageVideo, private val window: PopupWindow, private val anchor: View) : SingleSelectionLinearLayout.OnCheckedChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onCheckedChanged(view: SingleSelectionLinearLayout, checkedView: View, value: Int) {
            // -1 (nothing checked) or the already active index just closes the menu.
            if (value == -1 || value == video.speedIndex) {
                window.dismiss()
                return
            }
            video.speedIndex = value

            // Any index outside 0, 1, 3 and 4, including 2, falls back to normal speed.
            val text = when (video.speedIndex) {
                0 -> "0.25"
                1 -> "0.5"
                3 -> "2"
                4 -> "4"
                else -> "1"
            }

            (anchor as TextView).text = "${text}X"
            video.setSpeedPlaying(text.toFloat(), false)

            window.dismiss()
        }
    }
}
