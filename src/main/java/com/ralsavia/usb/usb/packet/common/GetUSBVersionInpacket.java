/*
 * Decodes a device reply into two version strings. The constructor passes the raw bytes to
 * parseContent, which cuts them at fixed offsets and turns each slice into text with
 * ByteUtils.bytesToString. The getters then return the results, and the setters can replace them.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

import java.util.Arrays;

/**
 * get usb version packet
 * content: software version from the first bytes, firmware version from offset 32 to the end
 */
public class GetUSBVersionInpacket extends BaseInPacket {

    private String softwareVersion;
    private String firmwareVersion;

    public GetUSBVersionInpacket(byte[] content) {
        parseContent(content);
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    @Override
    public void parseContent(byte[] content) {
        // The end index of copyOfRange is exclusive, so this takes bytes 0 through 30. Content
        // shorter than 32 bytes makes the next line throw ArrayIndexOutOfBoundsException, because
        // its start index lies past the end of the array.
        softwareVersion = ByteUtils.bytesToString(Arrays.copyOfRange(content, 0, 31));
        firmwareVersion = ByteUtils.bytesToString(Arrays.copyOfRange(content, 32, content.length));
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    @Override
    public String toString() {
        return "GetUSBVersionInpacket{" +
                "softwareVersion=" + softwareVersion +
                ", firmwareVersion=" + firmwareVersion +
                '}';
    }
}
