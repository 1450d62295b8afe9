/*
 * Builds the sharpness query: the constructor sets CODE_FUNCTION_SHARPNESS as command and sends no
 * payload bytes at all.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 数字细节增强
 */
public class GetSharpnessOutPacket extends BaseOutPacket
{

    public GetSharpnessOutPacket()
    {
        this.initData();
    }

    @Override
    public void initData()
    {
        command = FunctionCode.CODE_FUNCTION_SHARPNESS;
        this.cmdBuffer = new byte[]{};
    }
}
