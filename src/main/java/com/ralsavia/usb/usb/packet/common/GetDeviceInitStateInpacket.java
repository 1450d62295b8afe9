/*
 * Reads a start-up state from the reply's third byte alone, wrapped in a one-byte array for
 * ByteUtils.bytesToInt; shorter replies throw.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

/**
 * 设备启动状态
 */
public class GetDeviceInitStateInpacket extends BaseInPacket {

    public int state;

    public GetDeviceInitStateInpacket(byte[] content) {
        parseContent(content);
    }

    @Override
    public void parseContent(byte[] content) {
        byte[] newContent = new byte[]{content[2]};
        state = ByteUtils.bytesToInt(newContent);

    }


}
