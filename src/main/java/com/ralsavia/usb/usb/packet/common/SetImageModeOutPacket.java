/*
 * Image mode command under the extended function code. Its three-byte payload is the sub-code
 * 0x88, a zero byte, then the mode.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class SetImageModeOutPacket extends BaseOutPacket {

    public SetImageModeOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_EXTEND;
    }

    public void setImageMode(int mode){
        if(mode==1){
            cmdBuffer = new byte[]{(byte)0x88,0x00,0x01};
        }else if(mode==2){
            cmdBuffer = new byte[]{(byte)0x88,0x00,0x02};
        } else if (mode == 3){
            cmdBuffer = new byte[]{(byte)0x88,0x00,0x03};
        } else {
            // Any mode other than 1, 2 or 3, such as 0 or 7, is sent as 0.
            cmdBuffer = new byte[]{(byte)0x88,0x00,0x00};
        }
    }
}
