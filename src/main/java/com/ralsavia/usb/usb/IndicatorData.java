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
     * Not read when sending: setIndicatorState sends the byte derived from color.
     */
    public byte originalColor;

}
