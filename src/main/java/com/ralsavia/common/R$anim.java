/*
 * Holds Android resource ids for animation resources as public int constants, one per named
 * animation, so that code can pass them to platform calls that load an animation by id. The class
 * keeps no state and runs no logic, and its private constructor keeps it from being instantiated.
 * Every value shares the upper 16 bits 0x7f01, and the lower bits count up by one per field in the
 * order listed, from 0x0000 to 0x003d.
 */
package com.ralsavia.common;

public final class R$anim {

  /**
   * Being private, the constructor leaves the static fields as the only way to use the class, and
   * no instance is created here.
   */
  private R$anim() {}

  /**
   * Each field is a static final int set from a literal, so it is a compile-time constant that
   * javac copies into every class that reads it. After a value here changes, any class that uses
   * it must be recompiled, or it keeps the old number.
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

  public static final int activity_close_to_right = 0x7f01000d;

  public static final int activity_open_enter_from_right = 0x7f01000e;

  public static final int activity_open_enter_to_left = 0x7f01000f;

  /**
   * These ids are plain ints with no type tag, so nothing stops one from being passed where an
   * animator, bool or other resource id is expected. In value, only the shared prefix sets them
   * apart from the entries in R$animator, which is 0x7f01 here and 0x7f02 there.
   */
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

  /**
   * The 62 fields take lower values 0x0000 through 0x003d, each used exactly once, so no two names
   * map to the same id.
   */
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
}
