/*
 * Byte constants for the USB device protocol, which Inpacket compares against to classify replies.
 * CODE_EXTEND and CODE_TEMPERATURE are matched against byte 3 of a reply, and the sub-command
 * groups under them are matched against byte 8. Every other code is matched against byte 3
 * directly. Several values repeat across groups, so a code is only meaningful together with the
 * branch it is checked in.
 */
package com.ralsavia.usb.usb;

public class FunctionCode {

    /**
     * Holds the same value as CODE_FUNCTION_LIGHT.
     */
    public static final byte CODE_COMMON = 0x55;
    public static final byte CODE_FUNCTION_COLOR = 0x10;
    //========================================增益指令=======================================================
    public static final byte CODE_FUNCTION_GAINAUTO = 0x3E;
    public static final byte CODE_FUNCTION_LCE = 0x2C;
    //========================================锐化指令=======================================================
    public static final byte CODE_FUNCTION_SHARPNESS =  (byte) 0xE3;
    //========================================噪声指令=======================================================
    public static final byte CODE_FUNCTION_NOISE3D = 0x04;
    public static final byte CODE_FUNCTION_NOISE2D = 0x03;
    //========================================ffc指令=======================================================
    public static final byte CODE_FUNCTION_FFCMODE = 0x0B;
    public static final byte CODE_FUNCTION_FFCTIME = 0x0D;
    public static final byte CODE_FUNCTION_FFC =  0x0C;
    public static final byte CODE_FUNCTION_FOCLEN =  0x15;
//========================================测温指令=======================================================
    public static final byte CODE_TEMPERATURE = 0x50;
    public static final byte CODE_FUNCTION_TEMP_CompensationData = 0x01;
    /**
     * Despite its group, Inpacket matches this value against byte 3 as a top-level code, not
     * against byte 8 under CODE_TEMPERATURE.
     */
    public static final byte CODE_FUNCTION_TEMP_GainMode = 0x0a;
    public static final byte CODE_FUNCTION_TEMP_BaseGray = (byte) 0x8d;
    public static final byte CODE_FUNCTION_TEMP_GrayDiffTable = (byte) 0x85;
    public static final byte CODE_FUNCTION_TEMP_radiometrySetMsg = 0x02;
    public static final byte CODE_FUNCTION_TEMP_RadioMetryOptions = (byte) 0x87;
    public static final byte CODE_FUNCTION_TEMP_TecHigh = 0x08;
    public static final byte CODE_FUNCTION_TEMP_CurrentTecCoef = 0x0f;
    public static final byte CODE_FUNCTION_TEMP_DistanceB = (byte) 0x89;
    public static final byte CODE_FUNCTION_TEMP_ThermoTemp = 0x25;
//========================================工具指令=======================================================
    public static final byte CODE_EXTEND = 0x00;
    public static final byte CODE_FUNCTION_SAVE = 0x01;
    public static final byte CODE_FUNCTION_RESTART = 0x02;
    public static final byte CODE_FUNCTION_SERIAL = 0x04;
    public static final byte CODE_FUNCTION_VERSION = 0x05;
    /**
     * BUILD and CONFIG share 0x20, so Inpacket tells them apart by byte 9: 0x21 means BUILD and
     * 0x20 means CONFIG.
     */
    public static final byte CODE_FUNCTION_BUILD = 0x20;
    public static final byte CODE_FUNCTION_CONFIG = 0x20;
    public static final byte CODE_FUNCTION_MOVEMENT_MODEL = 0x66;
    /**
     * Shares 0x89 with CODE_FUNCTION_TEMP_DistanceB without clashing, because this value is
     * checked only under CODE_EXTEND and that one only under CODE_TEMPERATURE.
     */
    public static final byte CODE_FUNCTION_INDICATOR = (byte) 0x89;
    public static final byte CODE_FUNCTION_ImageMode = (byte) 0x88;
    public static final byte CODE_FUNCTION_CONTRAST = 0x2D;
    public static final byte CODE_FUNCTION_UPDATEPROCESS = 0x2B;
    public static final byte CODE_FUNCTION_UPDATE = 0x22;
    public static final byte CODE_FUNCTION_LIGHT = 0x55;
    public static final byte CODE_FUNCTION_INIT = (byte) 0xfa;
    public static final byte CODE_FUNCTION_SR = 0x17;
    public static final byte CODE_FUNCTION_CAPS = 0x63;
    }
