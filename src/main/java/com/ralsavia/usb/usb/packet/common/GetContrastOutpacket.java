/*
 * Builds this query as an extend command whose single payload byte, 0x2d, is what sets it apart
 * from other extend requests.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 对比度
 */
public class GetContrastOutpacket extends BaseOutPacket {

    public GetContrastOutpacket(){
        initData();
    }
    @Override
    public void initData() {
        this.cmdBuffer = new byte[]{(byte) 0x2d};
        command = FunctionCode.CODE_EXTEND;
    }
}
