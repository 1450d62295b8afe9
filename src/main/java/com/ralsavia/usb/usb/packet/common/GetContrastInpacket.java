/*
 * Holds a contrast value. It can be set directly through the int constructor or the setter, or
 * decoded from the whole reply by ByteUtils.bytesToInt in the byte-array constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

/**
 * 对比度返回值
 */
public class GetContrastInpacket extends BaseInPacket {

    private int contrastValue;


    public GetContrastInpacket(int value) {
        contrastValue = value;
    }

    public int getContrastValue() {
        return contrastValue;
    }

    @Override
    public void parseContent(byte[] content) {
        contrastValue = ByteUtils.bytesToInt(content);
    }


    public void setContrastValue(int contrastValue) {
        this.contrastValue = contrastValue;
    }

    public GetContrastInpacket(byte[] content) {
        parseContent(content);
    }
}
