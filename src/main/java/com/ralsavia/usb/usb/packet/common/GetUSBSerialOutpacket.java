/*
 * Builds the serial query: the constructor sets CODE_FUNCTION_SERIAL as command and sends an empty
 * payload.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetUSBSerialOutpacket extends BaseOutPacket {

    public GetUSBSerialOutpacket() {
        this.initData();
    }

    @Override
    public void initData() {
        this.cmdBuffer = new byte[]{};
        command = FunctionCode.CODE_FUNCTION_SERIAL;
    }
}
