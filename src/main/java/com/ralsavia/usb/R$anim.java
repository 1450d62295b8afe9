package com.ralsavia.usb;

/**
 * Holds the animation resource ids of this package as compile-time int constants. Each value
 * follows the Android layout 0xPPTTEEEE: package byte 0x7f for the app, type byte 0x01 for this
 * class, then a 16-bit entry index. Because these are static final ints, callers inline them at
 * compile time, so a changed value only reaches code that is recompiled.
 */
public final class R$anim {

    /**
     * Fade-in transition.
     */
    public static final int abc_fade_in = 0x7f010000; // 0x7f010000

    /**
     * Fade-out transition.
     */
    public static final int abc_fade_out = 0x7f010001; // 0x7f010001

    /**
     * Grow-fade-in from bottom transition.
     */
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002; // 0x7f010002

    /**
     * Popup enter transition.
     */
    public static final int abc_popup_enter = 0x7f010003; // 0x7f010003

    /**
     * Popup exit transition.
     */
    public static final int abc_popup_exit = 0x7f010004; // 0x7f010004

    /**
     * Shrink-fade-out to bottom transition.
     */
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005; // 0x7f010005

    /**
     * Slide-in from bottom transition.
     */
    public static final int abc_slide_in_bottom = 0x7f010006; // 0x7f010006

    /**
     * Slide-in from top transition.
     */
    public static final int abc_slide_in_top = 0x7f010007; // 0x7f010007

    /**
     * Slide-out to bottom transition.
     */
    public static final int abc_slide_out_bottom = 0x7f010008; // 0x7f010008

    /**
     * Slide-out to top transition.
     */
    public static final int abc_slide_out_top = 0x7f010009; // 0x7f010009

    /**
     * Tooltip enter transition.
     */
    public static final int abc_tooltip_enter = 0x7f01000a; // 0x7f01000a

    /**
     * Tooltip exit transition.
     */
    public static final int abc_tooltip_exit = 0x7f01000b; // 0x7f01000b

    /**
     * Animate activity open/close
     */
    public static final int activity_close_enter_to_right = 0x7f01000c; // 0x7f01000c

    /**
     * Worked example: 0x7f01000d splits into package 0x7f, type 0x01 and entry 0x000d, which is
     * 13. Every id in this class shares the 0x7f01 prefix and differs only in the low 16 bits.
     */
    public static final int activity_close_to_right = 0x7f01000d; // 0x7f01000d

    public static final int activity_open_enter_from_right = 0x7f01000e; // 0x7f01000e

    public static final int activity_open_enter_to_left = 0x7f01000f; // 0x7f01000f

    /**
     * Enter Animation for DialogX alpha.
     */
    public static final int anim_dialogx_alpha_enter = 0x7f010010; // 0x7f010010

    /**
     * Enter Animation for DialogX bottom.
     */
    public static final int anim_dialogx_bottom_enter = 0x7f010011; // 0x7f010011

    /**
     * Exit Animation for DialogX bottom.
     */
    public static final int anim_dialogx_bottom_exit = 0x7f010012; // 0x7f010012

    /**
     * Enter Animation for DialogX default alpha.
     */
    public static final int anim_dialogx_default_alpha_enter = 0x7f010013; // 0x7f010013

    /**
     * Enter Animation for DialogX default.
     */
    public static final int anim_dialogx_default_enter = 0x7f010014; // 0x7f010014

    /**
     * Exit Animation for DialogX default.
     */
    public static final int anim_dialogx_default_exit = 0x7f010015; // 0x7f010015

    /**
     * Enter Animation for DialogX left.
     */
    public static final int anim_dialogx_left_enter = 0x7f010016; // 0x7f010016

    /**
     * Exit Animation for DialogX left.
     */
    public static final int anim_dialogx_left_exit = 0x7f010017; // 0x7f010017

    /**
     * Enter Animation for DialogX Notification.
     */
    public static final int anim_dialogx_notification_enter = 0x7f010018; // 0x7f010018

    /**
     * Exit Animation for DialogX Notification.
     */
    public static final int anim_dialogx_notification_exit = 0x7f010019; // 0x7f010019

    /**
     * Enter Animation for DialogX right.
     */
    public static final int anim_dialogx_right_enter = 0x7f01001a; // 0x7f01001a

    /**
     * Exit Animation for DialogX Right.
     */
    public static final int anim_dialogx_right_exit = 0x7f01001b; // 0x7f01001b

    /**
     * Enter Animation for DialogX top.
     */
    public static final int anim_dialogx_top_enter = 0x7f01001c; // 0x7f01001c

    /**
     * Exit Animation for DialogX top.
     */
    public static final int anim_dialogx_top_exit = 0x7f01001d; // 0x7f01001d

    /**
     * The btn_checkbox and btn_radio entries are separate ids even where names nearly match, such
     * as the to_checked and to_unchecked pairs. Passing one where the other is meant still
     * resolves to a valid resource, so a mix-up shows up only at run time.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01001e; // 0x7f01001e

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001f; // 0x7f01001f

    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010020; // 0x7f010020

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010021; // 0x7f010021

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010022; // 0x7f010022

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010023; // 0x7f010023

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010024; // 0x7f010024

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010025; // 0x7f010025

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010026; // 0x7f010026

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010027; // 0x7f010027

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010028; // 0x7f010028

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010029; // 0x7f010029

    /**
     * Bottom sheet slide-in transition.
     */
    public static final int design_bottom_sheet_slide_in = 0x7f01002a; // 0x7f01002a

    public static final int design_bottom_sheet_slide_out = 0x7f01002b; // 0x7f01002b

    /**
     * Snackbar in-transition.
     */
    public static final int design_snackbar_in = 0x7f01002c; // 0x7f01002c

    /**
     * Snackbar out-transition.
     */
    public static final int design_snackbar_out = 0x7f01002d; // 0x7f01002d

    /**
     * Not every entry here is a view transition. This id and the interpolator ids that follow
     * share the anim type prefix 0x7f01, so the type byte alone does not tell a transition from an
     * interpolator.
     */
    public static final int fragment_fast_out_extra_slow_in = 0x7f01002e; // 0x7f01002e

    /**
     * The line1 and line2 head and tail ids are four distinct resources with consecutive entries
     * 0x002f through 0x0032. Code that picks them by position depends on this order.
     */
    public static final int linear_indeterminate_line1_head_interpolator = 0x7f01002f; // 0x7f01002f

    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f010030; // 0x7f010030

    public static final int linear_indeterminate_line2_head_interpolator = 0x7f010031; // 0x7f010031

    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f010032; // 0x7f010032

    /**
     * M3 bottom sheet slide-in transition.
     */
    public static final int m3_bottom_sheet_slide_in = 0x7f010033; // 0x7f010033

    /**
     * M3 bottom sheet slide-out transition.
     */
    public static final int m3_bottom_sheet_slide_out = 0x7f010034; // 0x7f010034

    public static final int m3_motion_fade_enter = 0x7f010035; // 0x7f010035

    public static final int m3_motion_fade_exit = 0x7f010036; // 0x7f010036

    /**
     * M3 Side sheet enter animation.
     */
    public static final int m3_side_sheet_enter_from_left = 0x7f010037; // 0x7f010037

    /**
     * M3 Side sheet enter animation.
     */
    public static final int m3_side_sheet_enter_from_right = 0x7f010038; // 0x7f010038

    /**
     * M3 Side sheet exit animation.
     */
    public static final int m3_side_sheet_exit_to_left = 0x7f010039; // 0x7f010039

    /**
     * M3 Side sheet exit animation.
     */
    public static final int m3_side_sheet_exit_to_right = 0x7f01003a; // 0x7f01003a

    /**
     * Material bottom sheet slide-in transition.
     */
    public static final int mtrl_bottom_sheet_slide_in = 0x7f01003b; // 0x7f01003b

    /**
     * Material bottom sheet slide-out transition.
     */
    public static final int mtrl_bottom_sheet_slide_out = 0x7f01003c; // 0x7f01003c

    /**
     * This is the last anim id shown, entry 0x003d, so the class spans 62 entries from 0x0000 to
     * 0x003d.
     */
    public static final int mtrl_card_lowers_interpolator = 0x7f01003d; // 0x7f01003d

    /**
     * The private constructor keeps the class from being instantiated; it is only a holder for
     * static constants.
     */
    private R$anim() {
    }
}
