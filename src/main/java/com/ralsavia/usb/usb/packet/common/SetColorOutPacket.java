package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import j5.a_2;

public class SetColorOutPacket extends BaseOutPacket {

    public SetColorOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = 0x10;
    }

    public void setColor(int mColor) {
        // The buffer is whatever a_2.e returns for the value, with no clamping.
        cmdBuffer = a_2.e(mColor);
    }
}
