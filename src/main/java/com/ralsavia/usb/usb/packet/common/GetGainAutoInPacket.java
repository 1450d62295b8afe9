/*
 * Holds a gain mode that ByteUtils.bytesToInt reads from the whole reply, decoded once in the
 * constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetGainAutoInPacket extends BaseInPacket {
    public int gainAuto ;


    public  GetGainAutoInPacket(byte[] data){
        parseContent(data);
    }

    @Override
    public void parseContent(byte[] content) {
        gainAuto = ByteUtils.bytesToInt(content);
    }
}
