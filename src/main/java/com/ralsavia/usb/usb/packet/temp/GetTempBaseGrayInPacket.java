/*
 * Wraps a device reply and reads its base gray value from the byte buffer as soon as the packet is
 * constructed.
 */
package com.ralsavia.usb.usb.packet.temp;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteConverter;

public class GetTempBaseGrayInPacket extends BaseInPacket {
    public int baseGray;

    public GetTempBaseGrayInPacket(byte[] data) {
      parseContent(data);
    }

    @Override
    public void parseContent(byte[] buffer) {
        baseGray = ByteConverter.readInt(buffer,true);
    }
}
