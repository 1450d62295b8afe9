/*
 * Maps indicator colours to the device colour byte (Red 0x00, Green 0x01, Blue 0x02), maps bytes
 * back to colours, and maps each colour to a string resource for display.
 */
package com.ralsavia.usb.usb;

import com.ralsavia.usb.R;

public enum IndicatorColor {

    Red, Green, Blue;

    /**
     * A null argument throws NullPointerException from the enum switch.
     */
    public static byte getColorByte(IndicatorColor indicatorColor) {
        switch (indicatorColor) {
            case Green:
                return 0x01;
            case Blue:
                return 0x02;
            default:
                return 0x00;
        }
    }

    /**
     * Any byte other than 0x00 or 0x01 decodes to Blue, so an unknown byte does not round-trip,
     * e.g. 0x05 becomes Blue and then 0x02.
     */
    public static IndicatorColor getEnumColor(byte color) {

        if (color == 0x00) {
            return IndicatorColor.Red;
        } else if (color == 0x01) {
            return IndicatorColor.Green;
        } else {
            return IndicatorColor.Blue;
        }
    }

    public int getColorName(){
        switch (this){

            case Red:
                return R.string.usb_set_Indicator_red;

            case Green:
                return R.string.usb_set_Indicator_green;

            case Blue:
                return R.string.usb_set_Indicator_blue;


            default:
                return R.string.usb_set_Indicator_red;

        }
    }
}
