/*
 * Version query request: the constructor runs initData, which sets the version function code and
 * an empty payload.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * get usb version packet
 */
public class GetUSBVersionOutpacket extends BaseOutPacket {
    public GetUSBVersionOutpacket() {
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_VERSION;
        cmdBuffer = new byte[0];
    }
}
