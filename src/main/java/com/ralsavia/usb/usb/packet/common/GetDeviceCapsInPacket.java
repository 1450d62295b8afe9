/*
 * Reads two capability flags from a reply, but only from a reply of exactly 130 bytes.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

/**
 * 设备能力集
 */
public class GetDeviceCapsInPacket extends BaseInPacket {
    public boolean supportImgSR = false;//是否支持超分
    public boolean supportIndicator = true;//是否支持指示灯

    public GetDeviceCapsInPacket(byte[] data){
        parseContent(data);
    }

    @Override
    public void parseContent(byte[] content) {
        // With any other length, supportImgSR stays false and supportIndicator stays true.
        if(content.length==130){
            supportImgSR = content[10]==1;

            supportIndicator = content[11]==0;//0支持，1不支持
        }
    }
}
