/*
 * Splits a serial reply into two strings through ByteUtils.bytesToString. The movement serial
 * comes from indices 0 to 30, and the detector serial from index 32 to the end. Setters can
 * replace either one, and toString prints both.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

import java.util.Arrays;

public class GetUSBSerialInpacket extends BaseInPacket {
    private String movementSerial;
    private String detectorSerial;

    public GetUSBSerialInpacket(byte[] data){
        this.parseContent(data);
    }

    public String getDetectorSerial() {
        return detectorSerial;
    }

    public String getMovementSerial() {
        return movementSerial;
    }

    @Override
    public void parseContent(byte[] content) {

        movementSerial = ByteUtils.bytesToString(Arrays.copyOfRange(content,0,31));
        // A reply shorter than 32 bytes makes copyOfRange throw, because its start index would
        // pass its end index.
        detectorSerial = ByteUtils.bytesToString(Arrays.copyOfRange(content,32,content.length));

    }

    public void setDetectorSerial(String detectorSerial) {
        this.detectorSerial = detectorSerial;
    }

    public void setMovementSerial(String movementSerial) {
        this.movementSerial = movementSerial;
    }

    @Override
    public String toString() {
        return "GetUSBSerialInpacket{" +
                "movementSerial=" + movementSerial +
                ", detectorSerial=" + detectorSerial +
                '}';
    }
}
