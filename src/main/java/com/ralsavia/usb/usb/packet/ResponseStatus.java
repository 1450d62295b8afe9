/*
 * Byte status codes for replies. The first group, 0x00 to 0x15, is marked for the device. The
 * second group, 0x50 to 0x53, is marked for the client. In the device group, 0x01 and 0x08 have no
 * constant.
 */
package com.ralsavia.usb.usb.packet;

public class ResponseStatus
{
    // for device
    public final static byte CAM_OK = 0x00;
    public final static byte CAM_NOT_READY = 0x02;
    public final static byte CAM_RANGE_ERROR = 0x03;
    public final static byte CAM_CHECKSUM_ERROR = 0x04;
    public final static byte CAM_UNDEFINED_PROCESS_ERROR = 0x05;
    public final static byte CAM_UNDEFINED_FLIR_FUNCTION_ERROR = 0x06;
    public final static byte CAM_TIMEOUT_ERROR = 0x07;
    public final static byte CAM_BYTE_COUNT_ERROR = 0x09;
    public final static byte CAM_UNDEFINED_DAHUA_FUNCTION_ERROR = 0x10;
    public final static byte CAM_CFG_ERROR = 0x11;
    public final static byte CAM_FLASH_ERROR = 0x12;
    public final static byte CAM_UART_ERROR = 0x13;
    public final static byte CAM_ALGORITHM_ERROR = 0x14;
    public final static byte CAM_MEMORY_ERROR = 0x15;

    // for client
    public final static byte Client_Send_Failed = 0x50;
    public final static byte Client_receive_TimeOut = 0x51;
    public final static byte Client_Device_disconnect = 0x52;
    public final static byte Client_Exceeding_maximum = 0x53;

}
