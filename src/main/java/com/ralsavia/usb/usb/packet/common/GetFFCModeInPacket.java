/*
 * Holds a mode that ByteUtils.bytesToInt reads from the whole reply, decoded once when the packet
 * is constructed.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetFFCModeInPacket extends BaseInPacket {
    public int mode;

    public GetFFCModeInPacket(byte[] content){
        parseContent(content);
    }


    @Override
    public void parseContent(byte[] content) {
        mode = ByteUtils.bytesToInt(content);

    }
}
