/*
 * Builds the build query: CODE_FUNCTION_BUILD as command with payload bytes 0x00, 0x21, set in the
 * constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetUSBBuildOutpacket extends BaseOutPacket {

    public GetUSBBuildOutpacket() {
        this.initData();
    }

    @Override
    public void initData() {
        this.cmdBuffer = new byte[]{(byte) 0x00, (byte)0x21};
        command = FunctionCode.CODE_FUNCTION_BUILD;
    }
}
