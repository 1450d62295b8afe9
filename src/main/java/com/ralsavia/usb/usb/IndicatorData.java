package com.ralsavia.usb.usb;

import java.io.Serializable;

/**
 * Serializable, so any change to its fields alters the serialized form.
 */
public class IndicatorData implements Serializable {

    public Boolean indicatorSwitch;
    public Integer state;
    public IndicatorColor color;

    /**
     * Not read by the code shown here. setIndicatorState sends the byte derived from color.
     */
    public byte originalColor;

}
