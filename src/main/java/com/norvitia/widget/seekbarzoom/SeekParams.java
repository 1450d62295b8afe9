package com.norvitia.widget.seekbarzoom;

/**
 * One progress change of an IndicatorSeekBar.
 */
public class SeekParams {
    public final int progress;
    public final boolean fromUser;

    /**
     * Package-private, so only this package creates these.
     */
    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
