/*
 * Callbacks that an IndicatorSeekBar forwards from its progress changes and touch tracking.
 */
package com.norvitia.widget.seekbarzoom;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
