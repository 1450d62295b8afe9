package com.norvitia.widget.seekbarzoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar (range from android:max) that reports progress changes and touch start and end to
 * an OnSeekChangeListener.
 */
public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        // This replaces any listener set earlier with setOnSeekBarChangeListener.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for changes made in code; fromUser tells the two apart.
                listener.onSeeking(new SeekParams(progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Passes this bar, which is the same object as the seekBar argument.
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    /**
     * Sets the progress to the nearest whole step.
     */
    public void setProgress(float progress) {
        // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
        setProgress(Math.round(progress));
    }
}
