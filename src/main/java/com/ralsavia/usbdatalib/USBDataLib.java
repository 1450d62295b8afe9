/*
 * Loads the native usbdatalib library when the class is first initialized and exposes it through
 * static methods. Most of these methods are native and return byte arrays, either built for
 * sending to the USB device or decoded from its data. cutOriginalDataHead is the only Java-side
 * helper: it passes an array and its length to the native side and returns nothing.
 */
package com.ralsavia.usbdatalib;

public class USBDataLib {
    /**
     * Set to true once the static block has run; the block itself runs only once per class
     * initialization.
     */
    private static boolean loaded;
    static {
        // 只装载一次
        if (!loaded) {
            // If the library cannot be found, System.loadLibrary throws UnsatisfiedLinkError,
            // class initialization fails and loaded is never set.
            System.loadLibrary("usbdatalib");
        }
        loaded = true;
    }

    public static native byte[] getSendData(byte msgID, byte[] data);

    public static native byte[] unpackData(byte[] data);

    public static native byte[] getUSBConfig();

    public static native byte[] getInitState();

    public static native byte[] getContrast();

    public static native byte[] getBuildVersion();

    public static native byte[] getSerialNumber();

    public static native byte[] ffc();

    public static native byte[] getLight();

    public static native byte[] getDeviceCaps();

    public static native byte[] getIndicatorState();

    public static native byte []getMovementModel();

    public static native byte[] setImgMode(int mode);

    public static native byte[] setIndicatorState(boolean isRedLightOpen, int greenFlashCycle, byte greenLightState);

    public static native byte[] setIndicatorLongLight(boolean isOpen);

    public static native byte[] setLight(int index);

    public static native byte[] setContrast(int index);

    /**
     * 设置超分状态
     *
     * @param isOpen 是否打开
     */

    public static native byte[] setImgSR(boolean isOpen);

    /**
     * 保存USB 配置
     *
     */
    public static native byte[] saveConfig();

    /**
     * 切割原始数据头部
     *
     * @param data 原始数据
     */
    public static void cutOriginalDataHead(byte[] data) {
        // The length always comes from the array itself, so the native side receives the whole
        // buffer; a null array throws NullPointerException here, before the native call.
        nativeCutOriginalDataHead(data, data.length);
    }

    public static native void nativeCutOriginalDataHead(byte[] data, int length);
}
