/*
 * Builds the colour query: the constructor sets the colour function code as command and leaves the
 * payload empty.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 调色板
 */
public class GetColorOutPacket extends BaseOutPacket {

    public GetColorOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_COLOR;
        this.cmdBuffer = new byte[]{};
    }
}
