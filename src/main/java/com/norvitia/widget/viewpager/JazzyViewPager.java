package com.norvitia.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

/**
 * A ViewPager with a page transition effect and optional fading of the pages in motion. The
 * adapter records each position's page object so that the page's view can be found again.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        /** The leaving page stays in place while the next page slides over it. */
        Stack
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    private boolean fadeEnabled;
    /**
     * Keyed by position; an entry stays until it is set to null.
     */
    private final HashMap<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // false keeps the pages in their normal drawing order.
        setPageTransformer(false, this::transformPage);
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    /** Records the adapter's page object for the position; null forgets it. */
    public void setObjectForPosition(Object object, int position) {
        if (object == null) {
            objects.remove(position);
        } else {
            objects.put(position, object);
        }
    }

    /** The child view of the page object recorded for the position, or null. */
    public View findViewFromObject(int position) {
        Object object = objects.get(position);
        PagerAdapter adapter = getAdapter();
        if (object == null || adapter == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only attached children are searched, so a page not currently laid out gives null.
            if (adapter.isViewFromObject(child, object)) {
                return child;
            }
        }
        return null;
    }

    /** position: 0 = the current page, -1 = one page to the left, 1 = one to the right. */
    private void transformPage(View page, float position) {
        // Pages one page away or more are reset to no offset and full alpha.
        boolean moving = position > -1 && position < 1;
        // With Stack, the left page is shifted back by as much as it scrolled, so it seems to stay
        // put: position -0.4 with width 1000 gives +400.
        page.setTranslationX(effect == TransitionEffect.Stack && moving && position < 0
                ? -position * page.getWidth() : 0);
        // For example, position 0.25 gives alpha 0.75.
        page.setAlpha(fadeEnabled && moving ? 1 - Math.abs(position) : 1);
    }
}
