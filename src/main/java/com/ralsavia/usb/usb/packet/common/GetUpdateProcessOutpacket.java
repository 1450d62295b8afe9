/*
 * Update-progress query: initData sets the extended function code and a one-byte payload, the
 * sub-code 0x2b.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class GetUpdateProcessOutpacket extends BaseOutPacket {

    public GetUpdateProcessOutpacket() {
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_EXTEND;
        cmdBuffer = new byte[]{0x2b};
    }
}
