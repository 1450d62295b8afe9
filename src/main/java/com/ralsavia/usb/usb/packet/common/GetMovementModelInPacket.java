/*
 * Holds a version string read from the reply's first 31 bytes through ByteUtils.bytesToString. The
 * setter can replace it, and toString prints it.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

import java.util.Arrays;

public class GetMovementModelInPacket extends BaseInPacket {
    private String modelVersion;

    public GetMovementModelInPacket(byte[] data){
        this.parseContent(data);
    }

    public String getModelVersion() {
        return modelVersion;
    }

    @Override
    public void parseContent(byte[] content) {

        // Arrays.copyOfRange pads with zero bytes when the reply is shorter than 31 bytes, so a
        // short reply still yields a string.
        modelVersion = ByteUtils.bytesToString(Arrays.copyOfRange(content,0,31));

    }

    @Override
    public String toString() {
        return "GetMovementModelInPacket{" +
                "modelVersion='" + modelVersion + '\'' +
                '}';
    }


    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }
}
