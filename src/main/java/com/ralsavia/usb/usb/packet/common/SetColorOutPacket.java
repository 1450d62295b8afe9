package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import utils.ByteUtils;

public class SetColorOutPacket extends BaseOutPacket {

    public SetColorOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_COLOR;
    }

    public void setColor(int mColor) {
        // The buffer is whatever ByteUtils.intToBytes returns for the value, with no clamping.
        cmdBuffer = ByteUtils.intToBytes(mColor);
    }
}
