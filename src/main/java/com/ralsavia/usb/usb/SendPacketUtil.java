/*
 * Produces the byte arrays for device requests by one of two routes. Packet-backed methods create
 * a fresh BaseOutPacket subclass, optionally store one value on it, and hand its command byte and
 * cmdBuffer to sendData, which delegates to USBDataLib.getSendData. The other methods call a
 * dedicated USBDataLib builder and return its result unchanged. All members are static and the
 * class has no fields, so calls share no state and need no particular order.
 */
package com.ralsavia.usb.usb;

import com.ralsavia.usb.usb.packet.base.BaseOutPacket;
import com.ralsavia.usb.usb.packet.common.GetColorOutPacket;
import com.ralsavia.usb.usb.packet.common.GetFFCModeOutPacket;
import com.ralsavia.usb.usb.packet.common.GetFFCTimeOutPacket;
import com.ralsavia.usb.usb.packet.common.GetFocLenOutPacket;
import com.ralsavia.usb.usb.packet.common.GetGainAutoOutPacket;
import com.ralsavia.usb.usb.packet.common.GetLCEValueOutPacket;
import com.ralsavia.usb.usb.packet.common.GetNoise2DOutPacket;
import com.ralsavia.usb.usb.packet.common.GetNoise3DOutPacket;
import com.ralsavia.usb.usb.packet.common.GetSharpnessOutPacket;
import com.ralsavia.usb.usb.packet.common.GetUSBVersionOutpacket;
import com.ralsavia.usb.usb.packet.common.GetUpdateProcessOutpacket;
import com.ralsavia.usb.usb.packet.common.SendProgramDataOutPacket;
import com.ralsavia.usb.usb.packet.common.SetColorOutPacket;
import com.ralsavia.usb.usb.packet.common.SetFFCModeOutPacket;
import com.ralsavia.usb.usb.packet.common.SetFFCTimeOutPacket;
import com.ralsavia.usb.usb.packet.common.SetGainAutoOutPacket;
import com.ralsavia.usb.usb.packet.common.SetLCEValueOutPacket;
import com.ralsavia.usb.usb.packet.common.SetNoise2DOutPacket;
import com.ralsavia.usb.usb.packet.common.SetNoise3DOutPacket;
import com.ralsavia.usb.usb.packet.common.SetRestartOutpacket;
import com.ralsavia.usb.usb.packet.common.SetSharpnessOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempBaseGrayOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempCompensationDataOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempCurrentTecCoefOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempDistanceBOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempGainModeOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempGrayDiffTableOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempRadioMetryOptionsOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempRadiometrySetMsgOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempTecHighOutPacket;
import com.ralsavia.usb.usb.packet.temp.GetTempThermoTempOutPacket;
import com.ralsavia.usbdatalib.USBDataLib;

public class SendPacketUtil {

    /**
     * Renders each byte as two upper-case hex digits, negatives included, e.g. {0x0A, (byte) 0xE3}
     * becomes 0AE3.
     */
    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * Argument-free reads such as this one pass the packet exactly as its constructor leaves it,
     * and the returned array is whatever getSendData builds from command and cmdBuffer.
     */
    public static byte[] getBaseGray(){
        BaseOutPacket baseOutPacket = new GetTempBaseGrayOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }
    /**
     * Build version, contrast, device caps, indicator state, init state, light, movement model,
     * serial number and USB config have no packet class here and come straight from USBDataLib.
     */
    public static byte[] getBuild(){
        return USBDataLib.getBuildVersion();
    }

    public static byte[] getColor(){
        BaseOutPacket baseOutPacket = new GetColorOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getContrast() {
        return USBDataLib.getContrast();
    }

    /**
     * Temperature reads such as this one use packet classes from the temp package, while image
     * reads like colour and sharpness use the common package; both follow the same call pattern.
     */
    public static byte[] getCurrentTecCoef() {
        BaseOutPacket baseOutPacket = new GetTempCurrentTecCoefOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getDeviceCaps() {
        return USBDataLib.getDeviceCaps();
    }

    public static byte[] getDistanceCompensationBParam() {
        BaseOutPacket baseOutPacket = new GetTempDistanceBOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getFFCMode(){
        BaseOutPacket baseOutPacket = new GetFFCModeOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getFFCTime(){
        BaseOutPacket baseOutPacket = new GetFFCTimeOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }
    public static byte[] getFocLen(){
        BaseOutPacket baseOutPacket = new GetFocLenOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getGainAuto(){
        BaseOutPacket baseOutPacket = new GetGainAutoOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getGrayDiffTable() {
        BaseOutPacket baseOutPacket = new GetTempGrayDiffTableOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getIndicatorState(){
        return USBDataLib.getIndicatorState();
    }

    public static byte[] getInitState() {
        return USBDataLib.getInitState();
    }

    public static byte[] getLCEValue(){
        BaseOutPacket baseOutPacket = new GetLCEValueOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getLight(){
        return USBDataLib.getLight();
    }

    public static byte[] getMovementModel(){
        return USBDataLib.getMovementModel();
    }

    public static byte[] getNoise2DValue(){
        BaseOutPacket baseOutPacket = new GetNoise2DOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getNoise3DValue(){
        BaseOutPacket baseOutPacket = new GetNoise3DOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getRadioMetryOptions() {
        BaseOutPacket baseOutPacket = new GetTempRadioMetryOptionsOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getRadiometrySetMsg() {
        BaseOutPacket baseOutPacket = new GetTempRadiometrySetMsgOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    /**
     * Only the USBDataLib method name differs from this wrapper's name; the result passes through
     * unchanged.
     */
    public static byte[] getSerial() {
        return USBDataLib.getSerialNumber();
    }

    public static byte[] getSharpness() {
        BaseOutPacket baseOutPacket = new GetSharpnessOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getTecHighData() {
        BaseOutPacket baseOutPacket = new GetTempTecHighOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getTempCompensationData() {
        BaseOutPacket baseOutPacket = new GetTempCompensationDataOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getTempGainMode(){
        BaseOutPacket baseOutPacket = new GetTempGainModeOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getThermoTemp() {
        BaseOutPacket baseOutPacket = new GetTempThermoTempOutPacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getUSBConfig() {
        return USBDataLib.getUSBConfig();
    }

    /**
     * Update progress is requested through a packet class, separately from sendUpdateProgram,
     * which builds the packets that carry program data.
     */
    public static byte[] getUpdateProcess() {
        BaseOutPacket baseOutPacket = new GetUpdateProcessOutpacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    public static byte[] getVersion() {
        BaseOutPacket baseOutPacket = new GetUSBVersionOutpacket();
        return sendData(baseOutPacket.command,baseOutPacket.cmdBuffer);
    }

    /**
     * Saving the configuration is a USBDataLib builder that takes no arguments.
     */
    public static byte[] saveConfig() {
        return USBDataLib.saveConfig();
    }

    /**
     * Every packet-backed method passes through here, so the step that turns a packet into the
     * returned bytes lives in one place; the command byte and buffer are handed over unmodified.
     */
    private static byte[] sendData(byte command, byte[] data){
        return USBDataLib.getSendData(command,data);
    }

    /**
     * Each call builds one packet for the slice of program given by offset and length, so an image
     * is sent slice by slice, e.g. 1000 bytes in 256-byte slices use offsets 0, 256, 512 and 768,
     * with the last slice 232 bytes long.
     */
    public static byte[] sendUpdateProgram(byte[] program,int offset,int length) {
        SendProgramDataOutPacket packet = new SendProgramDataOutPacket();
        packet.setProgram(program, offset, length);
        return sendData(packet.command, packet.cmdBuffer);
    }

    /**
     * The value setter runs before cmdBuffer is read, so whatever it stores on the packet is in
     * place when sendData receives the buffer; every packet-backed set method keeps this order.
     */
    public static byte[] setColor(int color) {
        SetColorOutPacket setColorOutPacket = new SetColorOutPacket();
        setColorOutPacket.setColor(color);
        return sendData(setColorOutPacket.command, setColorOutPacket.cmdBuffer);
    }

    /**
     * Contrast is built by USBDataLib directly, unlike the packet-backed image settings such as
     * colour or sharpness.
     */
    public static byte[] setContrast(int contrast){
        return USBDataLib.setContrast(contrast);
    }

    /**
     * Triggering FFC uses USBDataLib.ffc, while FFC mode and FFC time go through packet classes
     * that take an int value.
     */
    public static byte[] setFFC() {
        return USBDataLib.ffc();
    }

    public static byte[] setFFCMode(int mode) {
        SetFFCModeOutPacket setFFCModeOutPacket = new SetFFCModeOutPacket();
        setFFCModeOutPacket.setMode(mode);
        return sendData(setFFCModeOutPacket.command, setFFCModeOutPacket.cmdBuffer);
    }

    public static byte[] setFFCTime(int time) {
        SetFFCTimeOutPacket setFFCTimeOutPacket = new SetFFCTimeOutPacket();
        setFFCTimeOutPacket.setTime(time);
        return sendData(setFFCTimeOutPacket.command, setFFCTimeOutPacket.cmdBuffer);
    }

    public static byte[] setGainAuto(int value) {
        SetGainAutoOutPacket setGainAutoOutPacket = new SetGainAutoOutPacket();
        setGainAutoOutPacket.setGainAuto(value);
        return sendData(setGainAutoOutPacket.command, setGainAutoOutPacket.cmdBuffer);
    }

    /**
     * The int mode is passed through as given, with no range check here.
     */
    public static byte[] setImgMode(int mode){
        return USBDataLib.setImgMode(mode);
    }

    public static byte[] setImgSR(boolean isEnabled){
        return USBDataLib.setImgSR(isEnabled);
    }

    /**
     * Takes only the on/off switch; state and colour are set together through setIndicatorState.
     */
    public static byte[] setIndicatorLongLight(boolean indicatorSwitch) {
        return USBDataLib.setIndicatorLongLight(indicatorSwitch);
    }

    /**
     * The colour byte comes from data.color via getColorByte (Green 0x01, Blue 0x02, anything else
     * 0x00), so originalColor is never sent; a null data or a null color throws
     * NullPointerException before USBDataLib is called.
     */
    public static byte[] setIndicatorState(IndicatorData data) {
        return USBDataLib.setIndicatorState(data.indicatorSwitch, data.state, IndicatorColor.getColorByte(data.color));
    }
    public static byte[] setLCEValue(int lce) {
        SetLCEValueOutPacket setLCEValueOutPacket = new SetLCEValueOutPacket();
        setLCEValueOutPacket.setLCEValue(lce);
        return sendData(setLCEValueOutPacket.command, setLCEValueOutPacket.cmdBuffer);
    }

    public static byte[] setLight(int value) {
        return USBDataLib.setLight(value);
    }

    public static byte[] setNoise2DValue(int value) {
        SetNoise2DOutPacket setNoise2DOutPacket = new SetNoise2DOutPacket();
        setNoise2DOutPacket.setNoise2DValue(value);
        return sendData(setNoise2DOutPacket.command, setNoise2DOutPacket.cmdBuffer);
    }



    public static byte[] setNoise3DValue(int value) {
        SetNoise3DOutPacket setNoise3DOutPacket = new SetNoise3DOutPacket();
        setNoise3DOutPacket.setNoise3DValue(value);
        return sendData(setNoise3DOutPacket.command, setNoise3DOutPacket.cmdBuffer);
    }

    /**
     * Restart carries no value, so the packet is passed as constructed, the same way as the
     * argument-free reads.
     */
    public static byte[] setRestart() {
        BaseOutPacket baseOutPacket = new SetRestartOutpacket();
        return sendData(baseOutPacket.command, baseOutPacket.cmdBuffer);
    }

    /**
     * No range check happens here before the packet receives the int value.
     */
    public static byte[] setSharpness(int value) {
        SetSharpnessOutPacket setSharpnessOutPacket = new SetSharpnessOutPacket();
        setSharpnessOutPacket.setSharpness(value);
        return sendData(setSharpnessOutPacket.command, setSharpnessOutPacket.cmdBuffer);
    }

}
