package com.ralsavia.usb.usb;

/**
 * Inpacket falls back to UNKNOWN when no command matches. RESTRAT is never assigned by Inpacket.
 */
public enum USBMessageType {

    UNKNOWN,
    LIGHT,
    CONFIG,//软件版本
    BUILD,
    ImageMode,
    CONTRAST,//设置对比度返回
    VERSION,//固件版本
    SERIAL,
    MOVEMENT_MODEL,
    RESTRAT,
    FFC,
    INDICATOR,
    UPDATE,
    UPDATEPROCESS,
    SAVE,
    SHARPNESS,
    GAINAUTO,
    LCE,
    COLOR,
    NOISE3D,
    NOISE2D,
    FFCMODE,
    FFCTIME,
    FOCLEN,
    INIT,//初始化
    IMGSR,//超分
    DEVICECAPS,

    /**
     * The Temp_ entries come from function code 0x50, except Temp_GainMode, which arrives as a
     * plain function code.
     */
    Temp_CompensationData,//温补参数
    Temp_GainMode,//增益模式
    Temp_BaseGray,//基础灰
    Temp_GrayDiffTable,//灰度补偿查找表
    Temp_radiometrySetMsg,//高低温标定
    Temp_RadioMetryOptions,//操作选项
    Temp_TecHigh,//设置tec高温系数
    Temp_CurrentTecCoef,//当前tec系数
    Temp_DistanceB,//距离补偿B
    Temp_ThermoTemp,//温控器温度  S32
}
