/*
 * FFC time command: setTime clamps and scales the time, then writes the first two bytes of the
 * count twice.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

import utils.ByteUtils;

public class SetFFCTimeOutPacket extends BaseOutPacket {

    public SetFFCTimeOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_FUNCTION_FFCTIME;
    }

    public void setTime(int time){
        time = Math.min(Math.max(10,time),1200);
        // Example: 60 gives 60*1000/40 = 1500. The 10..1200 clamp keeps count within 250..30000.
        int count = time*1000/40;
        byte[] times = ByteUtils.intToBytes(count);
        cmdBuffer = new byte[]{times[0],times[1],times[0],times[1]};
    }
}
