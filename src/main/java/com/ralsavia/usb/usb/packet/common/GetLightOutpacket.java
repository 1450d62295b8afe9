/*
 * Builds the light query: the constructor sets CODE_FUNCTION_LIGHT as command and sends an empty
 * payload.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 查询手电
 */
public class GetLightOutpacket extends BaseOutPacket {

    public GetLightOutpacket() {
        this.initData();
    }

    @Override
    public void initData() {
        this.cmdBuffer = new byte[]{};
        command = FunctionCode.CODE_FUNCTION_LIGHT;
    }
}
