/*
 * Unlike GSYVideoPlayer, which keeps its player in the shared GSYVideoManager, each view here owns
 * its own MediaPlayer, and the inline and fullscreen views hand it across through cloneParams.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.R;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer's player base (the library is not served here): a FrameLayout that
 * inflates the subclass's layout (standard ids start, surface_container, thumb, layout_bottom,
 * current, total, progress, fullscreen), shows the video on a TextureView and plays the file at
 * the url with android.media.MediaPlayer. It keeps the player states, the progress timer, the seek
 * bar, tap and double-tap on the video, the speed and the window fullscreen. Local files only: no
 * cache or headers, and no drag gestures, so no seek, volume or brightness dialog is ever shown.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout
        implements SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected boolean mIfCurrentIsFullscreen;
    protected String mUrl;
    protected long mSeekOnStart;
    protected long mCurrentPosition;
    protected boolean mPostProgress;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected GestureDetector gestureDetector;
    protected View mStartButton;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ImageView mFullscreenButton;

    private TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    private boolean prepared;
    private boolean touchingProgressBar;
    private float speed = 1f;
    /** The speed the media player runs at: a new one runs at 1. */
    private float playerSpeed = 1f;
    private int videoWidth;
    private int videoHeight;
    /** The inline player that opened this fullscreen one. */
    private GSYBaseVideoPlayer fullOwner;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0);
            }
            if (mPostProgress) {
                postDelayed(this, 1000);
            }
        }
    };

    private final Runnable dismissControls = () -> {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            hideAllWidget();
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract int getEnlargeImageRes();

    public abstract int getShrinkImageRes();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mProgressBar = findViewById(R.id.progress);
        mFullscreenButton = findViewById(R.id.fullscreen);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mStartButton.setOnClickListener(v -> clickStartIcon());
        mProgressBar.setOnSeekBarChangeListener(this);
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                fullOwner.resolveNormalVideoShow(this, (ViewGroup) getParent(), (GSYVideoPlayer) this);
            } else {
                startWindowFullscreen(getContext(), false, false);
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onClickUiToggle(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        mTextureViewContainer.setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });
    }

    /** Only the url is used: a local file is played directly, with no cache, headers or title. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mUrl = url;
        setStateAndUi(CURRENT_STATE_NORMAL);
        setIfCurrentIsFullscreen(mIfCurrentIsFullscreen);
        return true;
    }

    public void startPlayLogic() {
        releasePlayer();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        MediaPlayer mediaPlayer = new MediaPlayer();
        attach(mediaPlayer);
        try {
            mediaPlayer.setDataSource(mUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    /** Makes this view the owner of the media player: its events and its picture come here. */
    private void attach(MediaPlayer mediaPlayer) {
        player = mediaPlayer;
        playerSpeed = 1f;
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (mSeekOnStart > 0) {
                mp.seekTo((int) mSeekOnStart);
                mSeekOnStart = 0;
            }
            mp.start();
            applySpeed();
            setStateAndUi(CURRENT_STATE_PLAYING);
        });
        mediaPlayer.setOnCompletionListener(mp -> onAutoCompletion());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setStateAndUi(CURRENT_STATE_ERROR);
            return true;
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            fitVideo();
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                releasePlayer();
                resetProgressAndTime();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startProgressTimer();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                releasePlayer();
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                releasePlayer();
                changeUiToNormal();
                break;
        }
        updateStartImage();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /** Plays, pauses or resumes, as the state asks. */
    protected void clickStartIcon() {
        if (mUrl == null) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mCurrentPosition > 0) {
                player.seekTo((int) mCurrentPosition);
            }
            player.start();
            applySpeed();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING && player != null) {
            player.pause();
            mCurrentPosition = player.getCurrentPosition();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoReset() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onAutoCompletion() {
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /** Stops the playing and frees the media player, e.g. when the screen closes. */
    public void release() {
        removeCallbacks(dismissControls);
        cancelProgressTimer();
        releasePlayer();
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    public long getDuration() {
        return prepared && player != null ? player.getDuration() : 0;
    }

    public float getSpeed() {
        return speed;
    }

    /** The pitch is left to the platform; soundTouch is not used. */
    public void setSpeedPlaying(float speed, boolean soundTouch) {
        this.speed = speed;
        applySpeed();
    }

    /** Setting the speed of a paused MediaPlayer would start it, so only a playing one is set. */
    private void applySpeed() {
        if (player != null && prepared && player.isPlaying() && playerSpeed != speed) {
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(speed));
            playerSpeed = speed;
        }
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        mPostProgress = true;
        postDelayed(progressTask, 300);
    }

    protected void cancelProgressTimer() {
        mPostProgress = false;
        removeCallbacks(progressTask);
    }

    protected void setTextAndProgress(int secProgress) {
        setTextAndProgress(secProgress, false);
    }

    /** Shows the position and duration; the bar moves unless it is being dragged. */
    protected void setTextAndProgress(int secProgress, boolean forceChange) {
        boolean started = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE;
        long position = started && player != null ? player.getCurrentPosition() : 0;
        long duration = getDuration();
        int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
        if (!touchingProgressBar && (progress != 0 || forceChange)) {
            mProgressBar.setProgress(progress);
        }
        if (secProgress > 0) {
            mProgressBar.setSecondaryProgress(secProgress);
        }
        mCurrentTimeTextView.setText(stringForTime(position));
        if (duration > 0) {
            mTotalTimeTextView.setText(stringForTime(duration));
        }
    }

    protected void resetProgressAndTime() {
        mProgressBar.setProgress(0);
        mProgressBar.setSecondaryProgress(0);
        mCurrentTimeTextView.setText(stringForTime(0));
        mTotalTimeTextView.setText(stringForTime(0));
    }

    private static String stringForTime(long millis) {
        long seconds = millis / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void showWidgets(int start, int bottom, int thumb) {
        mStartButton.setVisibility(start);
        mBottomContainer.setVisibility(bottom);
        if (thumb != -1) {
            mThumbImageViewLayout.setVisibility(thumb);
        }
    }

    protected void changeUiToNormal() {
        showWidgets(VISIBLE, VISIBLE, VISIBLE);
    }

    /** Shows the controls and hides them again after a while of playing. */
    protected void changeUiToPlayingShow() {
        showWidgets(VISIBLE, VISIBLE, -1);
        removeCallbacks(dismissControls);
        postDelayed(dismissControls, 2500);
    }

    protected void changeUiToClear() {
        hideAllWidget();
    }

    protected void changeUiToCompleteShow() {
        showWidgets(VISIBLE, VISIBLE, VISIBLE);
    }

    protected void changeUiToCompleteClear() {
        showWidgets(VISIBLE, INVISIBLE, VISIBLE);
    }

    protected void hideAllWidget() {
        showWidgets(INVISIBLE, INVISIBLE, -1);
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** A tap on the video shows or hides the controls. */
    protected void onClickUiToggle(MotionEvent e) {
        boolean complete = mCurrentState == CURRENT_STATE_AUTO_COMPLETE;
        if (mBottomContainer.getVisibility() == VISIBLE) {
            if (complete) {
                changeUiToCompleteClear();
            } else {
                changeUiToClear();
            }
        } else if (complete) {
            changeUiToCompleteShow();
        } else {
            changeUiToPlayingShow();
        }
    }

    /** A double tap pauses or resumes. */
    protected void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            clickStartIcon();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = true;
        removeCallbacks(dismissControls);
    }

    /** The bar is a percentage of the duration. */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = false;
        if (player != null && prepared) {
            player.seekTo((int) (seekBar.getProgress() * getDuration() / 100));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        fitVideo();
        onSurfaceAvailable(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        onSurfaceUpdated(surface);
    }

    public void onSurfaceAvailable(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /** Called for each new frame drawn. */
    public void onSurfaceUpdated(Surface surface) {
    }

    /** Scales the picture to fit the view with its own aspect ratio. */
    private void fitVideo() {
        int width = textureView.getWidth();
        int height = textureView.getHeight();
        if (videoWidth == 0 || videoHeight == 0 || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / width, videoHeight * scale / height, width / 2f, height / 2f);
        textureView.setTransform(matrix);
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public void setIfCurrentIsFullscreen(boolean isFullscreen) {
        mIfCurrentIsFullscreen = isFullscreen;
        mFullscreenButton.setImageResource(isFullscreen ? getShrinkImageRes() : getEnlargeImageRes());
    }

    /**
     * Opens a fullscreen player of the same class over the activity's content, in landscape, and
     * hands the playing over to it.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The actionBar and statusBar flags are ignored here, whereas the library hides the action
        // bar and the status bar when they are true.
        Activity activity = (Activity) context;
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        full.fullOwner = this;
        cloneParams(this, full);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        return full;
    }

    /** Back from fullscreen: takes the playing back from the fullscreen player and removes it. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        cloneParams(gsyVideoPlayer, this);
        vp.removeView(oldF);
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** Moves the url, position, speed, media player and state from one player view to another. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        from.cancelProgressTimer();
        to.mUrl = from.mUrl;
        to.speed = from.speed;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mCurrentPosition = from.mCurrentPosition;
        to.videoWidth = from.videoWidth;
        to.videoHeight = from.videoHeight;
        to.attach(from.player);
        to.playerSpeed = from.playerSpeed;
        to.prepared = from.prepared;
        from.player = null;
        from.prepared = false;
        to.setIfCurrentIsFullscreen(to.mIfCurrentIsFullscreen);
        to.setStateAndUi(from.mCurrentState);
    }

    /** This stand-in shows no seek dialog. */
    protected void dismissProgressDialog() {
    }

    /** This stand-in shows no volume dialog. */
    protected void dismissVolumeDialog() {
    }

    /** This stand-in shows no brightness dialog. */
    protected void dismissBrightnessDialog() {
    }
}
