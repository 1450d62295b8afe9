/*
 * Turns the reply's first two bytes into a scaled time.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetFFCTimeInPacket extends BaseInPacket {
    public int time ;

    public GetFFCTimeInPacket(byte[] content){
        parseContent(content);
    }

    @Override
    public void parseContent(byte[] content) {
        // The raw value is multiplied by 40 and then integer-divided by 1000, so raw 1500 gives 60
        // and raw 20 gives 0.
        time = ByteUtils.bytesToInt(new byte[]{content[0],content[1]})*40/1000;

    }
}
