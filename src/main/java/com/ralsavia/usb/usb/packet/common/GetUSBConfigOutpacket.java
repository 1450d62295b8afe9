/*
 * Builds the config query: CODE_FUNCTION_CONFIG as command with payload bytes 0x00, 0x20, set in
 * the constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetUSBConfigOutpacket extends BaseOutPacket {

    public GetUSBConfigOutpacket() {
        this.initData();
    }

    @Override
    public void initData() {
        this.cmdBuffer = new byte[]{(byte) 0x00, (byte)0x20};
        command = FunctionCode.CODE_FUNCTION_CONFIG;
    }
}
