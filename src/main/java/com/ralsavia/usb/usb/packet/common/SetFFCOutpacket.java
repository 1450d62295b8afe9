/*
 * FFC request with an empty payload: the constructor runs initData, which sets the FFC function
 * code.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class SetFFCOutpacket extends BaseOutPacket {
    public SetFFCOutpacket(){
        initData();
    }
    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_FFC;
        cmdBuffer = new byte[0];
    }
}
