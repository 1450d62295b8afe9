/*
 * Decodes an indicator reply whose layout depends on its length. Five or six bytes carry both
 * lights, three bytes carry one light chosen by byte 0, and two bytes carry only the long-light
 * flag. Each light decoded becomes an IndicatorData with a state index (0 for power, 1 for
 * normal), an on/off switch, and a raw colour plus its enum from IndicatorColor.getEnumColor. Any
 * other length leaves type at 0, both lights null and longLight null.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.IndicatorColor;
import com.ralsavia.usb.usb.IndicatorData;
import com.ralsavia.usb.usb.packet.base.BaseInPacket;

public class GetIndicatorInpacket extends BaseInPacket
{
    public IndicatorData power;//电源指示灯
    public IndicatorData normal;//正常显示灯
    public int type;//0、出错
                    //1、支持电源指示和正常显示灯
                    //2、支持单独电源指示灯
                    //3、支持总控制手电
    public Boolean longLight;
    public GetIndicatorInpacket(byte[] content){
        parseContent(content);
    }

    @Override
    public void parseContent(byte[] content) {

        // Byte 0 is not read here. Bytes 1 and 2 are the power and normal switches, and bytes 3
        // and 4 are their colours.
        if(content.length==5||content.length==6){//5字节不带最长工作时间
            type = 1;
            power = new IndicatorData();
            power.state = 0;
            if(content[1]==0){
                power.indicatorSwitch = false;
            }else{
                power.indicatorSwitch = true;
            }
            power.originalColor = content[3];
            power.color = IndicatorColor.getEnumColor(power.originalColor);

            normal = new IndicatorData();
            normal.state = 1;
            if(content[2]==0){
                normal.indicatorSwitch = false;
            }else{
                normal.indicatorSwitch = true;
            }
            normal.originalColor = content[4];
            normal.color = IndicatorColor.getEnumColor(normal.originalColor);

            if(content.length==6){
                // The test is inverted: a zero sixth byte sets longLight to true, and any other
                // value sets it to false.
                if(content[5]==0){//00表示最长工作时间关支持
                    longLight = true;
                }else{
                    longLight = false;
                }

            }
        }else if(content.length==3){
            type = 2;
            // Byte 0 selects the light. Any value other than 0 or 1 leaves both lights null, even
            // though type is already 2.
            if(content[0]==0) {
                power = new IndicatorData();
                power.state = 0;
                if (content[1] == 0) {
                    power.indicatorSwitch = false;
                } else {
                    power.indicatorSwitch = true;
                }
                power.originalColor = content[2];
                power.color = IndicatorColor.getEnumColor(power.originalColor);
            }else if(content[0]==1){
                normal = new IndicatorData();
                normal.state = 1;
                if(content[1]==0){
                    normal.indicatorSwitch = false;
                }else{
                    normal.indicatorSwitch = true;
                }
                normal.originalColor = content[2];
                normal.color = IndicatorColor.getEnumColor(normal.originalColor);

            }
        }else if(content.length==2){
            type = 3;
            if(content[1]==0){//00表示最长工作时间关支持
                longLight = true;
            }else{
                longLight = false;
            }

        }
    }
}
