/*
 * Sharpness command: a zero byte, then one signed byte holding the clamped value minus 20.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class SetSharpnessOutPacket extends BaseOutPacket {
    public SetSharpnessOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_SHARPNESS;
    }

    public void setSharpness(int sharpness) {
        // Clamping to 0..120 and then subtracting 20 gives -20..100. Example: 50 becomes 30, and 0
        // becomes -20, sent as 0xEC.
        sharpness = Math.min(Math.max(0, sharpness),120)-20;
        cmdBuffer = new byte[2];
        cmdBuffer[0] = 0x00;
        cmdBuffer[1] = (byte)sharpness;
    }
}
