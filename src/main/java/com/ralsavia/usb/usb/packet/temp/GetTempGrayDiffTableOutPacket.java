/*
 * Outgoing packet under the temperature function code with command bytes 0x85, 0x03; the
 * constructor fills these through initData after the base constructor runs.
 */
package com.ralsavia.usb.usb.packet.temp;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetTempGrayDiffTableOutPacket extends BaseOutPacket {
    public GetTempGrayDiffTableOutPacket(){
        super();
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_TEMPERATURE;
        cmdBuffer = new byte[]{(byte) 0x85,0x03};
    }
}
