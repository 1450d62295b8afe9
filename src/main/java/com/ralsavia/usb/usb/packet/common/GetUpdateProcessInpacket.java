/*
 * Reads update progress from the first byte of a reply, taken as unsigned, and sets one of two
 * public flags.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

public class GetUpdateProcessInpacket extends BaseInPacket {
    public boolean complete = false;
    public boolean failed = false;

    public GetUpdateProcessInpacket(byte[] content) {
        parseContent(content);
    }

    @Override
    public void parseContent(byte[] content) {
        if (content == null || content.length == 0)
            return;
        // 100 means done, anything above means the update failed
        int updateResult = content[0] & 0xFF;
        // Example: byte 0x64 (100) sets complete, 0xC8 (200) sets failed, and 0x32 (50) leaves
        // both false, as does null or empty content.
        if (updateResult == 0x64) {
            complete = true;
        } else if (updateResult > 0x64) {
            failed = true;
        }
    }
}
