/*
 * Builds a bottom sheet for the preview cursor with a style picker, a color strip, a lock toggle
 * and arrow buttons that nudge the cursor; it is inflated once and stays hidden until show is
 * called. The current choices live in the adapters' selectedIndex fields. Every style or color
 * click keeps the three adapters consistent, passes the pair to CursorFocusView and packs style,
 * color and lock into one integer stored through CameraSettings, which the read helpers unpack at
 * construction. show attaches the panel to a RelativeLayout anchor and slides it up, hidePanel
 * slides it down, and applyRotation re-lays the content for the device's rotation.
 */
package app.mitenex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.CameraSettings
import com.alvalix.usb.R
import com.alvalix.usb.view.CursorFocusView
import com.norvitia.widget.seekbarzoom.DimenUtil
import usb.preview.util.ValueMapper

@SuppressLint("ClickableViewAccessibility")
class PreviewCursorPanel(private val context: Context, val cursorView: CursorFocusView) {

    /**
     * Inflated without a parent so show can later add it to the anchor with its own layout params.
     */
    @SuppressLint("InflateParams")
    private val panelView = LayoutInflater.from(context)
        .inflate(R.layout.layout_preview_setting_cursor, null)
    /**
     * Set by show; hidePanel does nothing while it is null, because the slide-down distance is
     * this layout's height.
     */
    private var anchorLayout: RelativeLayout? = null
    private var panelShown = false

    private var rotation = 0

    /**
     * styleRecycler and verticalRecycler show the same cursor list as a three-column grid and as a
     * horizontal strip; rotation decides which one is visible, and their selections are kept
     * equal.
     */
    private lateinit var styleRecycler: RecyclerView
    private lateinit var verticalRecycler: RecyclerView
    private lateinit var colorRecycler: RecyclerView

    init {
        panelView.isVisible = false

        // 防止点透
        panelView.setOnTouchListener { _, _ -> true }

        // 关闭
        panelView.findViewById<View>(R.id.iv_close).setOnClickListener {
            hidePanel()
        }

        // 样式和位置切换
        cursorView.locked = readLocked()
        val tv_item_style = panelView.findViewById<View>(R.id.tv_item_style)
        tv_item_style.isSelected = true
        val tv_item_color = panelView.findViewById<View>(R.id.tv_item_color)
        val ll_style_content = panelView.findViewById<View>(R.id.ll_style_content)
        val ll_move_content = panelView.findViewById<View>(R.id.ll_move_content)
        // The style tab starts selected, matching ll_style_content. A tab click returns early if
        // that tab is already selected; otherwise it swaps the selected flags and which of the two
        // sections is VISIBLE and which is GONE.
        tv_item_style.setOnClickListener {
            if (it.isSelected) return@setOnClickListener
            it.isSelected = true
            tv_item_color.isSelected = false
            ll_style_content.visibility = View.VISIBLE
            ll_move_content.visibility = View.GONE
        }
        tv_item_color.setOnClickListener {
            if (it.isSelected) return@setOnClickListener
            it.isSelected = true
            tv_item_style.isSelected = false
            ll_style_content.visibility = View.GONE
            ll_move_content.visibility = View.VISIBLE
        }

        // 光标选择
        styleRecycler = panelView.findViewById(R.id.rv_content)
        styleRecycler.adapter = PreviewCursorSettingAdapter()
        (styleRecycler.adapter as PreviewCursorSettingAdapter).setGridMode(true)
        // Eleven styles; a position here is the style index kept in bits 10 and up, and index 0 is
        // the style that has no color.
        val list = mutableListOf<PreviewCursorItem>()
        list.add(PreviewCursorItem(R.drawable.menu_cursor0))
        list.add(PreviewCursorItem(R.drawable.menu_cursor1))
        list.add(PreviewCursorItem(R.drawable.menu_cursor2))
        list.add(PreviewCursorItem(R.drawable.menu_cursor3))
        list.add(PreviewCursorItem(R.drawable.menu_cursor4))
        list.add(PreviewCursorItem(R.drawable.menu_cursor5))
        list.add(PreviewCursorItem(R.drawable.menu_cursor6))
        list.add(PreviewCursorItem(R.drawable.menu_cursor7))
        list.add(PreviewCursorItem(R.drawable.menu_cursor8))
        list.add(PreviewCursorItem(R.drawable.menu_cursor9))
        list.add(PreviewCursorItem(R.drawable.menu_cursor10))
        (styleRecycler.adapter as PreviewCursorSettingAdapter).submitList(list)
        (styleRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex = readStyleIndex()

        // 光标选择，竖排
        verticalRecycler = panelView.findViewById(R.id.rv_content_vertical)
        verticalRecycler.adapter = PreviewCursorSettingAdapter()
        (verticalRecycler.adapter as PreviewCursorSettingAdapter).setGridMode(false)
        (verticalRecycler.adapter as PreviewCursorSettingAdapter).submitList(list)
        (verticalRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex = readStyleIndex()

        // 颜色选择
        colorRecycler = panelView.findViewById(R.id.rv_content_color)
        // Color positions 0 to 2 are the color index kept in bits 5 to 9; -1 from readColorIndex
        // highlights no color.
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        colorRecycler.layoutManager = manager
        colorRecycler.adapter = PreviewCursorColorSettingAdapter()
        val list1 = mutableListOf<PreviewCursorItem>()
        list1.add(PreviewCursorItem(R.drawable.menu_colour_white))
        list1.add(PreviewCursorItem(R.drawable.menu_colour_red))
        list1.add(PreviewCursorItem(R.drawable.menu_colour_green))
        (colorRecycler.adapter as PreviewCursorColorSettingAdapter).submitList(list1)
        (colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex = readColorIndex()

        // 设置光标样式
        (styleRecycler.adapter as PreviewCursorSettingAdapter).setOnItemClickListener { _, _, position ->
            if ((styleRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex == position) return@setOnItemClickListener
            (styleRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex = position
            (verticalRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex = position
            // Style 0 clears the color to -1. Any other style needs a color, so an empty color
            // choice falls back to 0; e.g. moving from style 0 to style 4 gives style 4 with color
            // 0. The vertical handler applies the same rule.
            if (position == 0) {
                (colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex = -1
            } else {
                if ((colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex == -1) {
                    (colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex = 0
                }
            }
            onSettingChanged()
        }
        (verticalRecycler.adapter as PreviewCursorSettingAdapter).setOnItemClickListener { _, _, position ->
            if ((verticalRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex == position) return@setOnItemClickListener
            (verticalRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex = position
            (styleRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex = position
            if (position == 0) {
                (colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex = -1
            } else {
                if ((colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex == -1) {
                    (colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex = 0
                }
            }
            onSettingChanged()
        }
        (colorRecycler.adapter as PreviewCursorColorSettingAdapter).setOnItemClickListener { _, _, position ->
            if ((colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex == position) return@setOnItemClickListener
            // Picking a color while style 0 is chosen moves both style lists to style 1, since
            // style 0 carries no color.
            if ((styleRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex == 0) {
                (styleRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex = 1
                (verticalRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex = 1
            }
            (colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex = position
            onSettingChanged()
        }

        // 锁定光标
        panelView.findViewById<View>(R.id.iv_position_lock).isSelected = cursorView.locked
        // Flips the button's selected state, hands it to the cursor and stores it together with
        // the current style and color.
        panelView.findViewById<View>(R.id.iv_position_lock).setOnClickListener {
            it.isSelected = !it.isSelected
            cursorView.locked = it.isSelected
            saveSettings()
        }

        // 移动
        panelView.findViewById<View>(R.id.iv_up).setOnClickListener {
            // Each arrow asks for a coordinate 10 pixels from the cursor's current x or y,
            // truncated to Int; e.g. a y of 305.7 moved up gives 295.
            cursorView.moveVertical((cursorView.y - 10).toInt())
        }
        panelView.findViewById<View>(R.id.iv_down).setOnClickListener {
            cursorView.moveVertical((cursorView.y + 10).toInt())
        }
        panelView.findViewById<View>(R.id.iv_left).setOnClickListener {
            cursorView.moveHorizontal((cursorView.x - 10).toInt())
        }
        panelView.findViewById<View>(R.id.iv_right).setOnClickListener {
            cursorView.moveHorizontal((cursorView.x + 10).toInt())
        }
    }

    private fun readStyleIndex(): Int {
        // Style sits in bits 10 to 14; e.g. 3137 shr 10 is 3, and the 0x1F mask keeps 3.
        return (CameraSettings.getUsbCursorStyle() shr 10) and 0x1F
    }

    private fun readColorIndex(): Int {
        // Style 0 reports no color whatever bits 5 to 9 hold; otherwise 3137 shr 5 is 98, and 98
        // and 0x1F is 2.
        if (readStyleIndex() == 0) return -1
        return (CameraSettings.getUsbCursorStyle() shr 5) and 0x1F
    }

    private fun readLocked(): Boolean {
        // Infix and binds tighter than ==, so this checks whether the low five bits equal 1; 3137
        // and 0x1F is 1, so the cursor is locked.
        return CameraSettings.getUsbCursorStyle() and 0x1F == 1
    }

    // 位布局：样式 << 10 | 颜色 << 5 | 锁定
    private fun saveSettings() {
        // The grid adapter's index is used because the click handlers keep it equal to the
        // strip's. Infix calls group left to right, so style 3, color 2, locked packs as 3072 or
        // 64 or 1 = 3137. A color of -1 writes zero bits, and readColorIndex turns that back into
        // -1 because the style is then 0.
        val styleIndex = (styleRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex
        val colorIndex = (colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex
        val settings =
            styleIndex shl 10 or (if (colorIndex == -1) 0 else colorIndex shl 5) or if (cursorView.locked) 1 else 0
        CameraSettings.setUsbCursorStyle(settings)
    }

    @SuppressLint("DiscouragedApi")
    fun onSettingChanged() {
        // Reads the pair after the click handlers have set it, styles the cursor view, then stores
        // the packed value.
        val styleIndex = (styleRecycler.adapter as PreviewCursorSettingAdapter).selectedIndex
        val colorIndex = (colorRecycler.adapter as PreviewCursorColorSettingAdapter).selectedIndex
        cursorView.setCursorStyle(styleIndex, colorIndex)
        saveSettings()
    }

    fun hidePanel() {
        if (!panelShown) return
        if (anchorLayout == null) {
            return
        }
        // Slides the panel down by the anchor's height over 250 ms. It is hidden and panelShown
        // cleared only when the animation ends, so while it slides show still sees it VISIBLE and
        // returns early.
        val animation = ObjectAnimator.ofFloat(panelView, "translationY", anchorLayout!!.height.toFloat())
        animation.duration = 250
        animation.start()
        animation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                panelView.isVisible = false
                panelShown = false
            }
        })
    }

    fun resetCursor() {
        cursorView.savePosition()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun applyRotation(rotation: Int) {
        if (this.rotation == rotation) return
        this.rotation = rotation

        val ll_content = panelView.findViewById<View>(R.id.ll_content)
        val ns_content = panelView.findViewById<NestedScrollView>(R.id.ns_content)
        val iv_middle = panelView.findViewById<ImageView>(R.id.iv_middle)
        val layoutParams = ll_content.layoutParams

        val currentWidth = context.resources.displayMetrics.widthPixels
        val ll_color_content = panelView.findViewById<LinearLayout>(R.id.ll_color_content)

        // % keeps the sign, so 90 and 270 give 90, -90 and -270 give -90, and 0 or 180 give 0;
        // only ±90 counts as sideways.
        val remainder = rotation % 180
        if (remainder != 90 && remainder != -90) {
            // Upright: the horizontal strip replaces the grid, and the content box is the screen
            // width by 273 dp with no offset.
            styleRecycler.visibility = View.GONE
            verticalRecycler.visibility = View.VISIBLE
            iv_middle.setImageResource(R.mipmap.preview_button_cross)

            ll_color_content.orientation = LinearLayout.HORIZONTAL

            layoutParams.width = currentWidth
            layoutParams.height = DimenUtil.dpToPx(context, 273f)
            ll_content.translationX = 0f
            ll_content.translationY = 0f
        } else {
            iv_middle.setImageResource(R.mipmap.preview_button_cross01)

            // Sideways: width and height are swapped before the box is rotated, and it is shifted
            // by half the size difference. E.g. with a width of 1080 px and 273 dp = 819 px at
            // density 3, the box is 819 by 1080 and moves 130.5 px right and 130.5 px up.
            layoutParams.height = currentWidth
            layoutParams.width = DimenUtil.dpToPx(context, 273f)
            ll_content.translationY = -(currentWidth - DimenUtil.dpToPx(context, 273f)).toFloat() / 2
            ll_content.translationX = (currentWidth - DimenUtil.dpToPx(context, 273f)) / 2f

            ll_color_content.orientation = LinearLayout.VERTICAL

            styleRecycler.isNestedScrollingEnabled = false
            styleRecycler.visibility = View.VISIBLE
            verticalRecycler.visibility = View.GONE
            ns_content.isNestedScrollingEnabled = true
        }
        ll_content.layoutParams = layoutParams
        colorRecycler.adapter?.notifyDataSetChanged()
        ll_content.rotation = ValueMapper.normalizeAngle(rotation).toFloat()
    }

    fun show(anchorView: ViewGroup) {
        if (panelView.visibility == View.VISIBLE) return
        // Adds the panel only when the anchor is not already its parent. The anchor must be a
        // RelativeLayout or the cast throws, and the panel is sized to the screen width by 273 dp
        // and pinned to the bottom.
        if (panelView.parent != anchorView) {
            val currentWidth = context.resources.displayMetrics.widthPixels
            anchorLayout = anchorView as RelativeLayout
            val llp = RelativeLayout.LayoutParams(currentWidth, DimenUtil.dpToPx(context, 273f))
            llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            anchorView.addView(panelView, llp)
        }
        applyRotation(rotation)

        panelView.isVisible = true
        // Starts one anchor height below its place and slides up to 0 over 250 ms. panelShown is
        // set at once, so hidePanel can run while the panel is still sliding up.
        panelView.translationY = anchorView.height.toFloat()
        val animation = ObjectAnimator.ofFloat(panelView, "translationY", 0f)
        animation.duration = 250
        animation.start()

        panelShown = true
    }
}
