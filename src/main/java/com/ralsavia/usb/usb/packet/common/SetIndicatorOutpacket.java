/*
 * Indicator commands with sub-code 0x89 under the extended function code. setData and
 * setLongLightMode each replace the whole payload, so whichever is called last decides what is
 * sent.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.IndicatorColor;
import com.ralsavia.usb.usb.IndicatorData;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class SetIndicatorOutpacket extends BaseOutPacket {

    public SetIndicatorOutpacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_EXTEND;
    }

    public void setData(IndicatorData indicatorData){
        cmdBuffer = new byte[4];
        cmdBuffer[0] = (byte)0x89;
        // Any nonzero state is sent as 1, and the switch flag becomes 0 or 1.
        if (indicatorData.state.intValue() == 0){
            cmdBuffer[1] = 0x00;
        } else {
            cmdBuffer[1] = 0x01;
        }
        if (!indicatorData.indicatorSwitch){
            cmdBuffer[2] = 0x00;
        } else {
            cmdBuffer[2] = 0x01;
        }
        cmdBuffer[3] = IndicatorColor.getColorByte(indicatorData.color);
    }

    public void setLongLightMode(boolean hasLongLight) {
        cmdBuffer = new byte[3];
        cmdBuffer[0] = (byte)0x89;
        cmdBuffer[1] = 0x01;
        // True sends 0 and false sends 1, after a fixed 0x01 at the state position.
        if (hasLongLight){
            cmdBuffer[2] = 0x00;
        } else {
            cmdBuffer[2] = 0x01;
        }
    }
}
