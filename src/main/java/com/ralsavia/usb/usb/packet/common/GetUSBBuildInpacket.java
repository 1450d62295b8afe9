/*
 * Decodes a build string by dropping the reply's first two bytes and reading the rest as UTF-8.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import java.nio.charset.StandardCharsets;

public class GetUSBBuildInpacket extends BaseInPacket {

    private String swVersion;

    public GetUSBBuildInpacket(byte[] data){
        this.parseContent(data);
    }

    public String getBuild(){
        return swVersion;
    }

    @Override
    public void parseContent(byte[] content) {
        // A reply of exactly two bytes gives an empty string, and a shorter one makes the array
        // size negative and throws.
        int length = content.length-2;
        byte[] dest = new byte[length];
        System.arraycopy(content, 2, dest, 0, content.length-2);

        swVersion = new String(dest, StandardCharsets.UTF_8);
    }
}
