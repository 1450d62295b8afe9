/*
 * LCE command under the extended function code. The payload is the sub-code 0x2c followed by the
 * first two bytes that ByteUtils.intToBytes gives for the value, with no range check.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import utils.ByteUtils;

public class SetLCEValueOutPacket extends BaseOutPacket{
    public SetLCEValueOutPacket(){
        initData();
    }
    @Override
    public void initData() {
        command = FunctionCode.CODE_EXTEND;
    }

    public void setLCEValue(int lceValue){
        byte[] contrast= ByteUtils.intToBytes(lceValue);
        cmdBuffer = new byte[3];
        cmdBuffer[0] = 0x2c;
        cmdBuffer[1] = contrast[0];
        cmdBuffer[2] = contrast[1];
    }
}
