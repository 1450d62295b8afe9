/*
 * FFC mode command: initData sets the function code, and setMode fills the payload with the
 * clamped mode.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import utils.ByteUtils;

public class SetFFCModeOutPacket extends BaseOutPacket {
    public SetFFCModeOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_FFCMODE;
    }

    public void setMode(int mode){
        // Clamps to 0 or 1, so -5 becomes 0 and 7 becomes 1.
        mode = Math.min(Math.max(0,mode),1);
        cmdBuffer = ByteUtils.intToBytes(mode);
    }


}
