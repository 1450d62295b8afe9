/*
 * Holds a noise value that ByteUtils.bytesToInt decodes from the whole reply, once, in the
 * constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetNoise3DInPacket extends BaseInPacket {
    public int noise3DValue;


    public GetNoise3DInPacket(byte[] data) {
        this.parseContent(data);
    }

    @Override
    public void parseContent(byte[] content) {
        noise3DValue = ByteUtils.bytesToInt(content);
    }
}
