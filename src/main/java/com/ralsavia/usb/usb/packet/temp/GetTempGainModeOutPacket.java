/*
 * Outgoing packet that uses its own gain-mode function code and an empty command buffer; the
 * constructor sets both through initData.
 */
package com.ralsavia.usb.usb.packet.temp;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetTempGainModeOutPacket extends BaseOutPacket {
    public GetTempGainModeOutPacket(){
        super();
        initData();
    }
    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_TEMP_GainMode;
        cmdBuffer = new byte[]{};
    }
}
