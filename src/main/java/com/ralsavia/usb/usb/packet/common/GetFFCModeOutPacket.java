/*
 * Builds the mode query: the constructor sets CODE_FUNCTION_FFCMODE as command and sends no
 * payload bytes.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 快门校正模式命令
 */
public class GetFFCModeOutPacket extends BaseOutPacket {
    public GetFFCModeOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_FFCMODE;
        this.cmdBuffer = new byte[]{};
    }
}
