/*
 * A title bar that inflates layout_title into itself and keeps references to its child views. Each
 * setTitle variant first shows the bar and the title, picks which side sections are shown or
 * hidden, and then sets the title text. The title can be a String or a string resource id.
 * Listeners, the right-hand text and the visibility of the right section can also be changed one
 * by one.
 */
package com.norvitia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralsavia.widget.R;

public class TitleBar extends LinearLayout {
    private Context context;
    private View rootView;
    private LinearLayout leftLayout;
    private LinearLayout leftContainer;
    private TextView titleView;
    private ImageView rightIcon;
    private LinearLayout rightLayout;
    private TextView titleRightView;

    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initViews(context);
    }

    /**
     * 加载布局并获取子控件
     **/
    private void initViews(Context context) {
        // Inflating with this as the parent attaches the layout's children to this LinearLayout
        // and returns this view, so the lookups below search the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        leftLayout = rootView.findViewById(R.id.ll_left);
        titleView = rootView.findViewById(R.id.tv_title);
        rightLayout = rootView.findViewById(R.id.ll_right);
        // Uses the same id as leftLayout, so both fields point to the same view.
        leftContainer = rootView.findViewById(R.id.ll_left);
        titleRightView = rootView.findViewById(R.id.tv_title_right);
        rightIcon = rootView.findViewById(R.id.iv_right_icon);
    }

    public void showLeftContainer() {
        // Acts on the same view as leftLayout, which setLeftBtnListener also uses.
        leftContainer.setVisibility(View.VISIBLE);
    }

    public void hideRightLayout() {
        // INVISIBLE keeps the section's layout space, unlike the GONE used by hideView.
        rightLayout.setVisibility(View.INVISIBLE);
    }

    public void showRightLayout() {
        rightLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the live view, so callers can style or change the title directly.
     */
    public TextView getTitle() {
        return titleView;
    }

    public TextView getTitleRight() {
        return titleRightView;
    }

    /**
     * 设置左侧按钮监听器
     *
     * @param listener
     */
    public void setLeftBtnListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮监听器
     *
     * @param listener
     */
    public void setRightBtnListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮标题
     *
     * @param string
     */
    public void setRightBtnTitle(String string) {
        titleRightView.setText(string);
    }

    /**
     * showView only changes views that are GONE. A right section made INVISIBLE by hideRightLayout
     * therefore stays invisible after this call.
     */
    public void setTitle(Object title) {
        showView(this);
        showView(titleView);
        showView(leftLayout);
        showView(rightLayout);

        setTitleContent(title);
    }

    public void setTitleAndRight(Object title) {
        showView(this);
        showView(titleView);
        showView(leftLayout);
        showView(rightLayout);

        // This variant replaces the right-hand text with the right icon.
        titleRightView.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);

        setTitleContent(title);
    }

    public void setTitleOnly(Object title) {
        showView(this);
        showView(titleView);
        // Hides both side sections and leaves only the title.
        hideView(leftLayout);
        hideView(rightLayout);

        setTitleContent(title);
    }

    public void setTitleWithClose(Object title) {
        showView(this);
        showView(titleView);
        // Hides the left section and keeps the right one.
        hideView(leftLayout);
        showView(rightLayout);

        setTitleContent(title);
    }

    public void setTitleWithLeft(Object title) {
        showView(this);
        showView(titleView);
        showView(leftLayout);
        // Keeps the left section and hides the right one.
        hideView(rightLayout);

        setTitleContent(title);
    }

    private void hideView(View view) {
        // Only a VISIBLE view becomes GONE. An INVISIBLE view is left as it is.
        if (view.getVisibility() == VISIBLE) {
            view.setVisibility(GONE);
        }
    }

    private void showView(View view) {
        // Only a GONE view becomes VISIBLE. INVISIBLE views stay hidden.
        if (view.getVisibility() == GONE) {
            view.setVisibility(VISIBLE);
        }
    }

    private void setTitleContent(Object title) {
        // A String goes to the String overload. Any other value is unboxed as an int: a null
        // throws NullPointerException, and a non-Integer such as a Long throws ClassCastException.
        if (title instanceof String) {
            setTitleContent(String.valueOf(title));
        } else {
            // setText(int) treats the value as a string resource id, not as a number to display.
            titleView.setText((int) title);
        }
    }

    private void setTitleContent(String title) {
        titleView.setText(title);
    }
}
