package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import utils.ByteUtils;

public class SetContrastOutPacket extends BaseOutPacket {
    public SetContrastOutPacket(){
        initData();
    }
    @Override
    public void initData() {
        command = FunctionCode.CODE_EXTEND;
    }

    public void setContrast(int mContrast){
        // The two bytes from ByteUtils.intToBytes are sent after the 0x2d sub-code, with no range
        // check.
        byte[] contrast= ByteUtils.intToBytes(mContrast);
        cmdBuffer = new byte[3];
        cmdBuffer[0] = 0x2d;
        cmdBuffer[1] = contrast[0];
        cmdBuffer[2] = contrast[1];
    }

}
