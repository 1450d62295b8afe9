package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import j5.a_2;

public class SetContrastOutPacket extends BaseOutPacket {
    public SetContrastOutPacket(){
        initData();
    }
    @Override
    public void initData() {
        command = 0x00;
    }

    public void setContrast(int mContrast){
        // Only the first two bytes from a_2.e are sent after the 0x2d sub-code, with no range
        // check.
        byte[] contrast= a_2.e(mContrast);
        cmdBuffer = new byte[3];
        cmdBuffer[0] = 0x2d;
        cmdBuffer[1] = contrast[0];
        cmdBuffer[2] = contrast[1];
    }

}
