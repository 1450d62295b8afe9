/*
 * Builds the gain query: the constructor sets CODE_FUNCTION_GAINAUTO as command and leaves the
 * payload empty.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 增益模式
 */
public class GetGainAutoOutPacket extends BaseOutPacket {

    public GetGainAutoOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_GAINAUTO;
        this.cmdBuffer = new byte[]{};
    }
}
