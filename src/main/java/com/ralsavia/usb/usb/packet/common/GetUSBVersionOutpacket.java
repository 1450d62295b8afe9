package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * get usb version packet
 */
public class GetUSBVersionOutpacket extends BaseOutPacket {
    /**
     * Command 0x05 carries no payload, so the buffer stays empty.
     */
    public GetUSBVersionOutpacket() {
        initData();
    }

    @Override
    public void initData() {
        command = 0x05;
        cmdBuffer = new byte[0];
    }
}
