package com.norvitia.widget.viewpager;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A frame that wraps one page of a JazzyViewPager.
 */
public class OutlineContainer extends FrameLayout {
    /**
     * Only the code constructor exists, so this view cannot be inflated from XML.
     */
    public OutlineContainer(Context context) {
        super(context);
    }
}
