/*
 * Carries one segment of a program upload under the extended function code. initData sets only the
 * command, and setProgram then builds the payload from the segment's index, its length and its
 * bytes.
 */
package com.ralsavia.usb.usb.packet.common;

import com.ralsavia.usb.usb.FunctionCode;
import com.ralsavia.usb.usb.packet.base.BaseOutPacket;

public class SendProgramDataOutPacket extends BaseOutPacket {

    public SendProgramDataOutPacket(){
        initData();
    }

    @Override
    public void initData() {
        command = FunctionCode.CODE_EXTEND;
    }

    public void setProgram(byte[] program,int segLength,int segIndex){
        // layout: 0x22 | segIndex (big endian) | segLength (big endian) | program data
        cmdBuffer = new byte[program.length+9];
        cmdBuffer[0] = 0x22;
        // Example: segIndex 2 and segLength 1024 give the header 22 00 00 00 02 00 00 04 00.
        // segLength is written as passed, not taken from program.length.
        cmdBuffer[1] = (byte)((segIndex>>24)&0xff);
        cmdBuffer[2] = (byte)((segIndex>>16)&0xff);
        cmdBuffer[3] = (byte)((segIndex>>8)&0xff);
        cmdBuffer[4] = (byte)(segIndex&0xff);
        cmdBuffer[5] = (byte)((segLength>>24)&0xff);
        cmdBuffer[6] = (byte)((segLength>>16)&0xff);
        cmdBuffer[7] = (byte)((segLength>>8)&0xff);
        cmdBuffer[8] = (byte)(segLength&0xff);
        System.arraycopy(program,0,cmdBuffer,9,program.length);
    }

}
