/*
 * Outgoing packet under the temperature function code with command bytes 0x8D, 0x04; the
 * constructor fills these through initData after the base constructor runs.
 */
package com.ralsavia.usb.usb.packet.temp;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetTempBaseGrayOutPacket extends BaseOutPacket {
    public GetTempBaseGrayOutPacket(){
        super();
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_TEMPERATURE;
        cmdBuffer = new byte[]{ (byte) 0x8D,0x04};
    }
}
