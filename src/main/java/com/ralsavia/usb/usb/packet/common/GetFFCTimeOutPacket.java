/*
 * Builds the time query: the constructor sets CODE_FUNCTION_FFCTIME as command and sends an empty
 * payload.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 快门校正时间
 */
public class GetFFCTimeOutPacket extends BaseOutPacket {
    public GetFFCTimeOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_FFCTIME;
        this.cmdBuffer = new byte[]{};
    }
}
