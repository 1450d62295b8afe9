/*
 * Reads sharpness as the reply's second byte plus 20. The byte is signed, so 10 gives 30 but 0x80
 * gives -108.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.packet.base.BaseInPacket;

public class GetSharpnessInPacket extends BaseInPacket
{
    public int sharpness;


    public GetSharpnessInPacket(byte[] content)
    {
        this.parseContent(content);
    }
    @Override
    public void parseContent(byte[] content)
    {
        sharpness = (int)content[1]+20;
    }
}
