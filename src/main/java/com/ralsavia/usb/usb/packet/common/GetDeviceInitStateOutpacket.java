/*
 * Builds the start-up state query: the extend command code followed by the payload bytes 0xFA,
 * 0x00, 0x15, set in the constructor.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * 设备启动状态
 */
public class GetDeviceInitStateOutpacket extends BaseOutPacket {
    public GetDeviceInitStateOutpacket() {
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_EXTEND;

        this.cmdBuffer = new byte[]{(byte) 0xFA, (byte) 0x00, (byte) 0x15};
    }
}
