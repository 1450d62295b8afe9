/*
 * Light command: initData sets the function code, and setLight fills the payload with a scaled
 * value.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import utils.ByteUtils;

public class SetLightOutPacket extends BaseOutPacket {
    public SetLightOutPacket(){
        initData();
    }
    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_LIGHT;
    }

    public void setLight(int light){
        // scale a 0-100 percentage to 0-255, rounded
        light = (int)(light/100.0*255+0.5);
        cmdBuffer = ByteUtils.intToBytes(light);
    }
}
