/*
 * Holds integer ids for animation resources as named constants, so code can pass a name such as
 * abc_fade_in wherever an int id is needed instead of a raw number. Every value shares the upper
 * half 0x7f01, and the lower half counts up by one from 0x0000 to 0x003e in field order, so each
 * name maps to a distinct id. Most fields are constant expressions that javac copies into the code
 * that uses them. Two are set in the static initializer instead and are read from this class when
 * used. The class holds no other state and cannot be instantiated.
 */
package com.alvalix.usb;

public final class R$anim {

    /**
     * First entry of the sequence: its lower half 0x0000 is index zero, and each following field
     * adds one.
     */
    public static final int abc_fade_in = 0x7f010000;

    public static final int abc_fade_out = 0x7f010001;

    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

    public static final int abc_popup_enter = 0x7f010003;

    public static final int abc_popup_exit = 0x7f010004;

    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

    public static final int abc_slide_in_bottom = 0x7f010006;

    public static final int abc_slide_in_top = 0x7f010007;

    public static final int abc_slide_out_bottom = 0x7f010008;

    public static final int abc_slide_out_top = 0x7f010009;

    public static final int abc_tooltip_enter = 0x7f01000a;

    public static final int abc_tooltip_exit = 0x7f01000b;

    public static final int activity_close_enter_to_right = 0x7f01000c;
    /**
     * Declared without an initializer, so this is not a compile-time constant: callers read it
     * from this class at run time, and it cannot appear as a switch case label. Its value is
     * assigned in the static block below.
     */
    public static final int activity_close_to_right;
    public static final int activity_open_enter_from_right;

    public static final int activity_open_enter_to_left = 0x7f01000f;

    public static final int anim_dialogx_alpha_enter = 0x7f010010;

    public static final int anim_dialogx_bottom_enter = 0x7f010011;

    public static final int anim_dialogx_bottom_exit = 0x7f010012;

    public static final int anim_dialogx_default_alpha_enter = 0x7f010013;

    public static final int anim_dialogx_default_enter = 0x7f010014;

    public static final int anim_dialogx_default_exit = 0x7f010015;

    public static final int anim_dialogx_left_enter = 0x7f010016;

    public static final int anim_dialogx_left_exit = 0x7f010017;

    public static final int anim_dialogx_notification_enter = 0x7f010018;

    public static final int anim_dialogx_notification_exit = 0x7f010019;

    public static final int anim_dialogx_right_enter = 0x7f01001a;

    public static final int anim_dialogx_right_exit = 0x7f01001b;

    public static final int anim_dialogx_top_enter = 0x7f01001c;

    public static final int anim_dialogx_top_exit = 0x7f01001d;

    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01001e;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001f;

    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010020;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010021;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010022;

    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010023;

    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010024;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010025;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010026;

    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010027;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010028;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010029;

    public static final int design_bottom_sheet_slide_in = 0x7f01002a;

    public static final int design_bottom_sheet_slide_out = 0x7f01002b;

    public static final int design_snackbar_in = 0x7f01002c;

    public static final int design_snackbar_out = 0x7f01002d;

    public static final int fragment_fast_out_extra_slow_in = 0x7f01002e;

    public static final int linear_indeterminate_line1_head_interpolator = 0x7f01002f;

    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f010030;

    public static final int linear_indeterminate_line2_head_interpolator = 0x7f010031;

    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f010032;

    public static final int m3_bottom_sheet_slide_in = 0x7f010033;

    public static final int m3_bottom_sheet_slide_out = 0x7f010034;

    public static final int m3_motion_fade_enter = 0x7f010035;

    public static final int m3_motion_fade_exit = 0x7f010036;

    public static final int m3_side_sheet_enter_from_left = 0x7f010037;

    public static final int m3_side_sheet_enter_from_right = 0x7f010038;

    public static final int m3_side_sheet_exit_to_left = 0x7f010039;

    public static final int m3_side_sheet_exit_to_right = 0x7f01003a;

    public static final int mtrl_bottom_sheet_slide_in = 0x7f01003b;

    public static final int mtrl_bottom_sheet_slide_out = 0x7f01003c;

    public static final int mtrl_card_lowers_interpolator = 0x7f01003d;

    /**
     * Last entry, at index 0x003e, so the class covers 63 consecutive ids.
     */
    public static final int scale_main_menu = 0x7f01003e;

    static {
        // The values 0x7f01000d and 0x7f01000e fill the gap between activity_close_enter_to_right
        // (0x7f01000c) and activity_open_enter_to_left (0x7f01000f), which keeps the ids
        // consecutive. A blank final must be assigned exactly once, so removing either line stops
        // the class from compiling.
        activity_close_to_right = 0x7f01000d;
        activity_open_enter_from_right = 0x7f01000e;
    }

    /**
     * The private constructor blocks instantiation, and the final class blocks subclassing, so the
     * type only holds static values.
     */
    private R$anim() {
    }
}
