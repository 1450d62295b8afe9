/*
 * 3D noise reduction command under the extended function code: sub-code 0x04, then the first two
 * bytes of the clamped value.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import utils.ByteUtils;

/**
 * 设置3DNR
 */
public class SetNoise3DOutPacket extends BaseOutPacket {

    public SetNoise3DOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_EXTEND;
    }

    public void setNoise3DValue(int value) {
        // Clamps to 0..100, so 150 is sent as 100 and -3 as 0.
        value = Math.min(Math.max(0, value),100);
        byte[] noiseValue = ByteUtils.intToBytes(value);
        cmdBuffer = new byte[3];
        cmdBuffer[0] = 0x04;
        cmdBuffer[1] = noiseValue[0];
        cmdBuffer[2] = noiseValue[1];
    }
}
