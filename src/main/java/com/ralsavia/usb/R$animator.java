/*
 * Holds 34 public static final int identifiers for animator resources, one per constant, with no
 * behaviour of its own. The values run contiguously from 0x7f020000 to 0x7f020021, each one
 * greater than the one declared before it. Callers read them statically, so no object is ever
 * made.
 */
package com.ralsavia.usb;

/**
 * Being final with only static constants, the class cannot be subclassed. Because every field is a
 * compile-time constant, Java inlines the value into any class that reads it, so code using these
 * fields must be recompiled if a value here changes.
 */
public final class R$animator {

    /**
     * This is the lowest value in the class and starts the sequence that later fields increase by
     * one.
     */
    public static final int design_appbar_state_list_animator = 0x7f020000; // 0x7f020000

    public static final int design_fab_hide_motion_spec = 0x7f020001; // 0x7f020001

    public static final int design_fab_show_motion_spec = 0x7f020002; // 0x7f020002

    public static final int fragment_close_enter = 0x7f020003; // 0x7f020003

    public static final int fragment_close_exit = 0x7f020004; // 0x7f020004

    public static final int fragment_fade_enter = 0x7f020005; // 0x7f020005

    public static final int fragment_fade_exit = 0x7f020006; // 0x7f020006

    public static final int fragment_open_enter = 0x7f020007; // 0x7f020007

    public static final int fragment_open_exit = 0x7f020008; // 0x7f020008

    /**
     * Names with the m3_ prefix and names with the mtrl_ prefix can end in the same suffix but
     * still hold different values, so they cannot be swapped for one another.
     */
    public static final int m3_appbar_state_list_animator = 0x7f020009; // 0x7f020009

    public static final int m3_btn_elevated_btn_state_list_anim = 0x7f02000a; // 0x7f02000a

    public static final int m3_btn_state_list_anim = 0x7f02000b; // 0x7f02000b

    public static final int m3_card_elevated_state_list_anim = 0x7f02000c; // 0x7f02000c

    public static final int m3_card_state_list_anim = 0x7f02000d; // 0x7f02000d

    public static final int m3_chip_state_list_anim = 0x7f02000e; // 0x7f02000e

    public static final int m3_elevated_chip_state_list_anim = 0x7f02000f; // 0x7f02000f

    public static final int m3_extended_fab_change_size_collapse_motion_spec = 0x7f020010; // 0x7f020010

    public static final int m3_extended_fab_change_size_expand_motion_spec = 0x7f020011; // 0x7f020011

    public static final int m3_extended_fab_hide_motion_spec = 0x7f020012; // 0x7f020012

    public static final int m3_extended_fab_show_motion_spec = 0x7f020013; // 0x7f020013

    public static final int m3_extended_fab_state_list_animator = 0x7f020014; // 0x7f020014

    public static final int mtrl_btn_state_list_anim = 0x7f020015; // 0x7f020015

    public static final int mtrl_btn_unelevated_state_list_anim = 0x7f020016; // 0x7f020016

    public static final int mtrl_card_state_list_anim = 0x7f020017; // 0x7f020017

    public static final int mtrl_chip_state_list_anim = 0x7f020018; // 0x7f020018

    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f020019; // 0x7f020019

    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02001a; // 0x7f02001a

    public static final int mtrl_extended_fab_hide_motion_spec = 0x7f02001b; // 0x7f02001b

    public static final int mtrl_extended_fab_show_motion_spec = 0x7f02001c; // 0x7f02001c

    public static final int mtrl_extended_fab_state_list_animator = 0x7f02001d; // 0x7f02001d

    public static final int mtrl_fab_hide_motion_spec = 0x7f02001e; // 0x7f02001e

    public static final int mtrl_fab_show_motion_spec = 0x7f02001f; // 0x7f02001f

    public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020020; // 0x7f020020

    /**
     * This is the highest value, 0x7f020021, and the sequence from 0x7f020000 up to it has no
     * gaps.
     */
    public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f020021; // 0x7f020021

    /**
     * The private constructor stops callers from creating an instance.
     */
    private R$animator() {
    }
}
