/*
 * Base for requests: one command byte plus the payload bytes to send.
 */
package com.ralsavia.usb.usb.packet.base;

/**
 * 发送给设备的请求包
 */
public abstract class BaseOutPacket {
    public byte command;//命令字
    public byte[] cmdBuffer;//要发送的数据

    //初始化命令字和要发送的数据
    public abstract void initData();

}
