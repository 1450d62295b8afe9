/*
 * Holds an LCE value that ByteUtils.bytesToInt decodes from the whole reply, once, at
 * construction.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

import utils.ByteUtils;

public class GetLCEValueInPacket extends BaseInPacket
{
    public int lceValue;


    public GetLCEValueInPacket(byte[] content)
    {
        this.parseContent(content);
    }

    @Override
    public void parseContent(byte[] content)
    {
        this.lceValue = ByteUtils.bytesToInt(content);
    }
}
