package com.ralsavia.usb;

/**
 * Holds bool resource ids under type byte 0x03. The listed entries are 0x0000, 0x0001 and 0x0003.
 */
public final class R$bool {

    /**
     * Whether action bars may embed tabs.
     */
    public static final int abc_action_bar_embed_tabs = 0x7f030000; // 0x7f030000

    /**
     * Whether action menu item text defaults to all caps.
     */
    public static final int abc_config_actionMenuItemAllCaps = 0x7f030001; // 0x7f030001

    /**
     * Whether the button text is shown in all caps.
     */
    public static final int mtrl_btn_textappearance_all_caps = 0x7f030003; // 0x7f030003

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private R$bool() {
    }
}
