/*
 * Decodes a float from reply bytes 4 to 7 via ByteUtils.bytesToFloat and ignores bytes 0 to 3. A
 * reply under eight bytes makes System.arraycopy throw.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetFocLenInPacket extends BaseInPacket {
    public float focLen;


    public GetFocLenInPacket(byte[] data){
        parseContent(data);
    }

    @Override
    public void parseContent(byte[] content) {
        byte[] floatBytes = new byte[4];
        System.arraycopy(content, 4, floatBytes, 0, 4);
        focLen = ByteUtils.bytesToFloat(floatBytes);

    }
}
