package com.norvitia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row or column of choices of which one is selected at a time: a tap on a child selects it,
 * clears the others and reports the child's index.
 */
public class SingleSelectionLinearLayout extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SingleSelectionLinearLayout view, View checkedView, int value);
    }

    private OnCheckedChangeListener listener;

    public SingleSelectionLinearLayout(Context context) {
        super(context);
    }

    public SingleSelectionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // This replaces any click listener the child already had.
        child.setOnClickListener(v -> {
            // The index is read at tap time, so it stays correct after children are added or
            // removed.
            int index = indexOfChild(v);
            // The selection is updated before the listener is told.
            setSelected(index);
            if (listener != null) {
                listener.onCheckedChanged(this, v, index);
            }
        });
    }

    /**
     * Marks the child at the index as selected and every other child as not selected.
     */
    public void setSelected(int index) {
        // An index outside 0..childCount-1, such as -1, clears every child.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
