/*
 * Save request: the constructor runs initData, which sets the save function code and an empty
 * payload.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class SaveOutPacket extends BaseOutPacket {
    public SaveOutPacket() {
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_SAVE;
        cmdBuffer = new byte[0];
    }
}
