/*
 * Decodes four sizes from a config reply, each from a two-byte pair passed to
 * ByteUtils.bytesToInt. Frame width and height come from bytes 2 to 5, and video width and height
 * from bytes 6 to 9. The values are fixed at construction, since there are only getters plus a
 * toString that lists all four.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetUSBConfigInpacket extends BaseInPacket {
    private int frameWidth;
    private int frameHeight;
    private int videoWidth;
    private int videoHeight;

    public GetUSBConfigInpacket(byte[] data){
        this.parseContent(data);
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public void parseContent(byte[] content) {
        // Bytes 0 and 1 are not read. A reply under ten bytes throws at the first missing index.
        frameWidth = ByteUtils.bytesToInt(new byte[]{content[2], content[3]});
        frameHeight = ByteUtils.bytesToInt(new byte[]{content[4], content[5]});
        videoWidth = ByteUtils.bytesToInt(new byte[]{content[6], content[7]});
        videoHeight = ByteUtils.bytesToInt(new byte[]{content[8], content[9]});


    }

    @Override
    public String toString() {
        return "GetUSBConfigInpacket{" +
                "frameWidth=" + frameWidth +
                ", frameHeight=" + frameHeight +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                '}';
    }
}
