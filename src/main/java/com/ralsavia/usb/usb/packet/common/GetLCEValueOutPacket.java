/*
 * Builds the LCE query as an extend command whose single payload byte, 0x2C, sets it apart from
 * other extend requests.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetLCEValueOutPacket extends BaseOutPacket
{
    public GetLCEValueOutPacket()
    {
        this.initData();
    }

    @Override
    public void initData()
    {
        this.command = FunctionCode.CODE_EXTEND;
        this.cmdBuffer = new byte[]{(byte) 0x2C};
    }
}
