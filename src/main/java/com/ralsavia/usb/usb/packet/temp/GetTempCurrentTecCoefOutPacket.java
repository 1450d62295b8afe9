/*
 * Outgoing packet under the temperature function code with command bytes 0x0F, 0x03; the
 * constructor fills these through initData after the base constructor runs.
 */
package com.ralsavia.usb.usb.packet.temp;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetTempCurrentTecCoefOutPacket  extends BaseOutPacket {
    public GetTempCurrentTecCoefOutPacket(){
        super();
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_TEMPERATURE;
        cmdBuffer = new byte[]{ 0x0F,0x03};
    }
}
