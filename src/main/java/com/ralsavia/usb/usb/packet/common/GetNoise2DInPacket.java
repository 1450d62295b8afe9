/*
 * Holds a noise value that ByteUtils.bytesToInt decodes from the whole reply, once, in the
 * constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetNoise2DInPacket extends BaseInPacket {

    public int noise2DValue;

    public GetNoise2DInPacket(byte[] data) {
        this.parseContent(data);
    }

    @Override
    public void parseContent(byte[] content) {
        noise2DValue = ByteUtils.bytesToInt(content);
    }


}
