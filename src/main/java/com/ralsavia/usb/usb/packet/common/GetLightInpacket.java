/*
 * Scales the raw int that ByteUtils.bytesToInt reads from the reply against 255 into a percentage;
 * the setter can overwrite the result.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

/**
 * 查询手电
 */
public class GetLightInpacket extends BaseInPacket {

    private int lightValue;

    public GetLightInpacket(byte[] content) {
        this.parseContent(content);
    }


    public int getLightValue() {
        return lightValue;
    }

    @Override
    public void parseContent(byte[] content) {
        // Dividing as a double keeps the fraction before scaling. For example, 128/255*100 is
        // about 50.2, and the cast drops it to 50.
        this.lightValue = (int) ((double) ByteUtils.bytesToInt(content) / 255 * 100);
    }


    public void setLightValue(int lightValue) {
        this.lightValue = lightValue;
    }

}
