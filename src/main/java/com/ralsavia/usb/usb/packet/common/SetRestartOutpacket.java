/*
 * Restart request: the constructor runs initData, which sets the restart function code and an
 * empty payload.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class SetRestartOutpacket extends BaseOutPacket {
    public SetRestartOutpacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_RESTART;
        cmdBuffer = new byte[0];
    }
}
