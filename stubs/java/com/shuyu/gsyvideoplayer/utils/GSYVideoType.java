package com.shuyu.gsyvideoplayer.utils;

/**
 * Stand-in for GSYVideoPlayer's render-type settings (the library is not served here). This
 * stand-in always renders on a TextureView.
 */
public class GSYVideoType {
    public static final int TEXTURE = 0;

    /**
     * Fixed here; in GSYVideoPlayer, setRenderType can change it.
     */
    public static int getRenderType() {
        return TEXTURE;
    }
}
