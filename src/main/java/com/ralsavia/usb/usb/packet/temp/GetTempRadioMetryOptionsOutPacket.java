/*
 * Outgoing packet under the temperature function code with command bytes 0x87, 0x04; the
 * constructor fills both fields through initData right after the base constructor.
 */
package com.ralsavia.usb.usb.packet.temp;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetTempRadioMetryOptionsOutPacket extends BaseOutPacket {
    public GetTempRadioMetryOptionsOutPacket(){
        super();
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_TEMPERATURE;
        cmdBuffer = new byte[]{ (byte) 0x87,0x04};
    }
}
