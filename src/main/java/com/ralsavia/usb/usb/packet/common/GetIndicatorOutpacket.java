/*
 * Builds the indicator query as an extend command whose single payload byte is 0x89, set in the
 * constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetIndicatorOutpacket extends BaseOutPacket {

    public GetIndicatorOutpacket() {
        initData();
    }

    @Override
    public void initData() {
        this.cmdBuffer = new byte[]{(byte) 0x89};
        command = FunctionCode.CODE_EXTEND;
    }
}
