/*
 * Holds a colour reply as a single int, which ByteUtils.bytesToInt decodes from the whole reply in
 * the constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetColorInPacket extends BaseInPacket {
    public int color ;


    public  GetColorInPacket(byte[] data){
        parseContent(data);
    }

    @Override
    public void parseContent(byte[] content) {
        color = ByteUtils.bytesToInt(content);
    }
}
