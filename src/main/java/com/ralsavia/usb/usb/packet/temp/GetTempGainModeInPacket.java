/*
 * Wraps a device reply and reads its gain mode from the byte buffer through
 * ByteConverter.readValue when the packet is constructed.
 */
package com.ralsavia.usb.usb.packet.temp;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteConverter;

public class GetTempGainModeInPacket extends BaseInPacket {
    public int gainMode;

    public GetTempGainModeInPacket(byte[] data) {
        parseContent(data);
    }

    @Override
    public void parseContent(byte[] buffer) {
        gainMode = ByteConverter.readValue(buffer);
    }
}
