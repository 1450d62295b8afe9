/*
 * Builds this noise query as an extend command whose single payload byte, 0x4, sets it apart from
 * the 0x3 query.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetNoise3DOutPacket extends BaseOutPacket {
    public GetNoise3DOutPacket() {
        this.initData();
    }

    @Override
    public void initData() {
        this.command = FunctionCode.CODE_EXTEND;
        this.cmdBuffer = new byte[]{(byte) 0x4};
    }
}
