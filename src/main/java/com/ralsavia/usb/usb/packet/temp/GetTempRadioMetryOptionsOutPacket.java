package com.ralsavia.usb.usb.packet.temp;

import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

/**
 * Query packet sent under command 80; 0x87 needs a byte cast because it exceeds 127.
 */
public class GetTempRadioMetryOptionsOutPackt extends BaseOutPacket {
    public GetTempRadioMetryOptionsOutPackt(){
        super();
        initData();
    }

    @Override
    public void initData() {
        command = 80;
        cmdBuffer = new byte[]{ (byte) 0x87,0x04};
    }
}
