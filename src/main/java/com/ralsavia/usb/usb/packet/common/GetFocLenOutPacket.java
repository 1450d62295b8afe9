/*
 * Builds this query as an extend command whose one payload byte, 0x15, sets it apart from other
 * extend requests.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 焦距
 */
public class GetFocLenOutPacket extends BaseOutPacket {

    public GetFocLenOutPacket(){
        initData();
    }
    @Override
    public void initData() {
        this.cmdBuffer = new byte[]{(byte) 0x15};
        command = FunctionCode.CODE_EXTEND;
    }
}
