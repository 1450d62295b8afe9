package com.ralsavia.usb.usb.packet.base;

/**
 * 解析设备返回包
 */
public abstract class BaseInPacket {

    //解析设备返回内容
    public abstract void parseContent(byte[] content);

}
