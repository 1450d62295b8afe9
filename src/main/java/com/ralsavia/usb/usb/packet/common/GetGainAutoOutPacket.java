package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 增益模式
 */
public class GetGainAutoOutPacket extends BaseOutPacket {

    public GetGainAutoOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        // Gain mode query is command 0x3E with no payload.
        command = (byte) 0x3E;
        this.cmdBuffer = new byte[]{};
    }
}
