/*
 * Auto gain command: initData sets the function code, and setGainAuto fills the payload with the
 * clamped value.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import utils.ByteUtils;

public class SetGainAutoOutPacket extends BaseOutPacket {
    public SetGainAutoOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_GAINAUTO;
    }

    public void setGainAuto(int gainAuto){
        // Clamps into 0..255, so 300 is sent as 255 and -1 as 0.
        gainAuto = Math.min(Math.max(0x00,gainAuto),0xff);
        cmdBuffer = ByteUtils.intToBytes(gainAuto);
    }

}
