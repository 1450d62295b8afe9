/*
 * Parses a raw reply buffer from the USB device into a status byte, function code, command,
 * message type and an optional payload slice. Both constructors run parseBuffer once. The getters
 * expose the parsed fields, and the setters overwrite them later without re-parsing. Byte 3
 * selects the layout: extended and temperature replies carry their command at byte 8, while all
 * other replies use byte 3 itself as the command. isSuccess treats status 0x00 as success, and for
 * most temperature replies a zero header status is replaced by byte 10.
 */
package com.ralsavia.usb.usb;

import com.blankj.utilcode.util.LogUtils;

public class Inpacket {

    /**
     * Remains UNKNOWN when no branch matches the command, or when a temperature reply fails its
     * byte 9 check.
     */
    private USBMessageType msgType;

    /**
     * Null when parsing ran with copyContent false, and contentStr then throws
     * NullPointerException.
     */
    private byte[] content;
    private byte status;

    private byte functionCode;

    private byte command;


    public Inpacket(byte[] sourcedata) {

        parseBuffer(sourcedata, true);
    }

    /**
     * Passing noContent as true skips the payload copy, which leaves content null.
     */
    public Inpacket(boolean noContent, byte[] sourcedata) {

        parseBuffer(sourcedata, !noContent);
    }

    /**
     * The %02X format prints negative bytes as two unsigned digits, e.g. (byte) 0xE3 becomes E3.
     */
    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    /**
     * copyContent controls whether the payload is copied into content. The framing differs by function
     * code, so each branch uses its own start offset and trailer length.
     */
    private void parseBuffer(byte[] sourceData, boolean copyContent) {
        // Resetting to UNKNOWN first means every branch that matches nothing yields UNKNOWN rather
        // than null.
        msgType = USBMessageType.UNKNOWN;
        // Fixed offsets up to 8, 9 or 10 are read without a length check, and when a buffer is
        // shorter than the branch's payload arithmetic allows, new byte[] throws
        // NegativeArraySizeException.
        status = sourceData[1];
        functionCode = sourceData[3];
        if (functionCode == FunctionCode.CODE_EXTEND) {
            command = sourceData[8];

            if (command == FunctionCode.CODE_FUNCTION_NOISE3D) {
                msgType = USBMessageType.NOISE3D;
            } else if (command == FunctionCode.CODE_FUNCTION_NOISE2D) {
                msgType = USBMessageType.NOISE2D;
            } else if (command == FunctionCode.CODE_FUNCTION_CONTRAST) {
                msgType = USBMessageType.CONTRAST;
            } else if (command == FunctionCode.CODE_FUNCTION_ImageMode) {
                msgType = USBMessageType.ImageMode;
            } else if (command == FunctionCode.CODE_FUNCTION_INDICATOR) {
                msgType = USBMessageType.INDICATOR;
            } else if (command == FunctionCode.CODE_FUNCTION_UPDATE) {
                msgType = USBMessageType.UPDATE;
            } else if (command == FunctionCode.CODE_FUNCTION_UPDATEPROCESS) {
                msgType = USBMessageType.UPDATEPROCESS;
            }else  if (command == FunctionCode.CODE_FUNCTION_FOCLEN) {
                msgType = USBMessageType.FOCLEN;
            }else if (command == FunctionCode.CODE_FUNCTION_INIT) {
                msgType = USBMessageType.INIT;
            }else if (command == FunctionCode.CODE_FUNCTION_SR) {
                msgType = USBMessageType.IMGSR;
            }else if (command == FunctionCode.CODE_FUNCTION_CAPS) {
                msgType = USBMessageType.DEVICECAPS;
            }

            if(copyContent){
                // The payload starts at byte 9 and leaves out the last two bytes, e.g. a 20-byte
                // reply gives 9 bytes taken from indices 9 to 17.
                content = new byte[sourceData.length - 11];
                System.arraycopy(sourceData, 9, content, 0, content.length);
            }

        } else if (functionCode == FunctionCode.CODE_TEMPERATURE) {
            command = sourceData[8];
            if (command == FunctionCode.CODE_FUNCTION_TEMP_BaseGray) {
                msgType = USBMessageType.Temp_BaseGray;
                if(copyContent){
                    // The base gray payload starts at byte 10 and also leaves out the last two
                    // bytes, e.g. a 30-byte reply gives 18 bytes taken from indices 10 to 27.
                    content = new byte[sourceData.length - 12];
                    System.arraycopy(sourceData, 10, content, 0, content.length);
                }
                // Returning here skips both the status substitution from byte 10 and the byte 9
                // check.
                return;
            }
            // Byte 10 is consulted only when the header status is 0x00, so a non-zero header
            // status is kept; a zero header with a non-zero byte 10 makes isSuccess false.
            if (status == 0x00) {
                status = sourceData[10];
            }
            if (command == FunctionCode.CODE_FUNCTION_TEMP_CompensationData) {
                msgType = USBMessageType.Temp_CompensationData;
                // Byte 9 must be 0x03 here and for GrayDiffTable, radiometrySetMsg, TecHigh and
                // CurrentTecCoef, and 0x04 for RadioMetryOptions, DistanceB and ThermoTemp. On a
                // mismatch the type falls back to UNKNOWN while command and content are still
                // filled in.
                if(sourceData[9] != 0x03){
                    msgType = USBMessageType.UNKNOWN;
                }
            }  else if (command == FunctionCode.CODE_FUNCTION_TEMP_GrayDiffTable) {
                msgType = USBMessageType.Temp_GrayDiffTable;
                if(sourceData[9] != 0x03){
                    msgType = USBMessageType.UNKNOWN;
                }
            } else if (command == FunctionCode.CODE_FUNCTION_TEMP_radiometrySetMsg) {
                msgType = USBMessageType.Temp_radiometrySetMsg;
                if(sourceData[9] != 0x03){
                    msgType = USBMessageType.UNKNOWN;
                }
            } else if (command == FunctionCode.CODE_FUNCTION_TEMP_RadioMetryOptions) {
                msgType = USBMessageType.Temp_RadioMetryOptions;
                if(sourceData[9] != 0x04){
                    msgType = USBMessageType.UNKNOWN;
                }

            } else if (command == FunctionCode.CODE_FUNCTION_TEMP_TecHigh) {
                msgType = USBMessageType.Temp_TecHigh;
                if(sourceData[9] != 0x03){
                    msgType = USBMessageType.UNKNOWN;
                }

            } else if (command == FunctionCode.CODE_FUNCTION_TEMP_CurrentTecCoef) {
                msgType = USBMessageType.Temp_CurrentTecCoef;
                if(sourceData[9] != 0x03){
                    msgType = USBMessageType.UNKNOWN;
                }

            } else if (command == FunctionCode.CODE_FUNCTION_TEMP_DistanceB) {
                msgType = USBMessageType.Temp_DistanceB;
                if(sourceData[9] != 0x04){
                    msgType = USBMessageType.UNKNOWN;
                }

            } else if (command == FunctionCode.CODE_FUNCTION_TEMP_ThermoTemp) {
                msgType = USBMessageType.Temp_ThermoTemp;
                if(sourceData[9] != 0x04){
                    msgType = USBMessageType.UNKNOWN;
                }

            }
            if(copyContent){
                // The payload starts at byte 11, after the status byte at 10, and leaves out the
                // last two bytes, e.g. a 20-byte reply gives 7 bytes.
                content = new byte[sourceData.length - 13];
                System.arraycopy(sourceData, 11, content, 0, content.length);
            }

        } else {
            // Byte 3 serves as the command here, so these codes are compared as top-level function
            // codes.
            command = functionCode;
            if (command == FunctionCode.CODE_FUNCTION_VERSION) {
                msgType = USBMessageType.VERSION;
            } else if (command == FunctionCode.CODE_FUNCTION_SERIAL) {
                msgType = USBMessageType.SERIAL;
            } else if (command == FunctionCode.CODE_FUNCTION_MOVEMENT_MODEL) {
                msgType = USBMessageType.MOVEMENT_MODEL;
            } else if (command == FunctionCode.CODE_FUNCTION_CONFIG) {
                // A reply with code 0x20 is classified only when byte 8 is CODE_EXTEND; byte 9
                // then picks CONFIG (0x20) or BUILD (0x21), and any other combination stays
                // UNKNOWN.
                if(sourceData[9] == 0x20 && sourceData[8] == FunctionCode.CODE_EXTEND) {
                    msgType = USBMessageType.CONFIG;
                }  else if(sourceData[9] == 0x21 && sourceData[8] == FunctionCode.CODE_EXTEND) {
                    msgType = USBMessageType.BUILD;
                }
            } else if (command == FunctionCode.CODE_FUNCTION_SHARPNESS) {
                msgType = USBMessageType.SHARPNESS;
            } else if (command == FunctionCode.CODE_FUNCTION_GAINAUTO) {
                msgType = USBMessageType.GAINAUTO;
            } else if (command == FunctionCode.CODE_FUNCTION_LCE) {
                msgType = USBMessageType.LCE;
            } else if (command == FunctionCode.CODE_FUNCTION_COLOR) {
                msgType = USBMessageType.COLOR;
            } else if (command == FunctionCode.CODE_FUNCTION_FFCMODE) {
                msgType = USBMessageType.FFCMODE;
            }
            else if (command == FunctionCode.CODE_FUNCTION_FFCTIME) {
                msgType = USBMessageType.FFCTIME;
            } else if (command == FunctionCode.CODE_FUNCTION_FFC) {
                msgType = USBMessageType.FFC;
            }
            else if (command == FunctionCode.CODE_FUNCTION_LIGHT) {
                msgType = USBMessageType.LIGHT;
            }
            else if (command == FunctionCode.CODE_FUNCTION_TEMP_GainMode) {
                msgType = USBMessageType.Temp_GainMode;
            }
            else if (command == FunctionCode.CODE_FUNCTION_SAVE) {
                msgType = USBMessageType.SAVE;
            }
            if(copyContent){
                // The payload starts at byte 8 and leaves out the last two bytes, e.g. a 16-byte
                // reply gives 6 bytes.
                content = new byte[sourceData.length - 10];
                System.arraycopy(sourceData, 8, content, 0, content.length);
            }

        }
    }


    public String contentStr() {
        // Logs the payload length, then returns two upper-case hex digits per byte, e.g. {0x0A,
        // (byte) 0xFF} becomes 0AFF.
        LogUtils.dTag("数据长度", String.format("%d", content.length));
        return byteArrayToHexString(content);
    }

    public byte getCommand() {
        return command;
    }

    public byte[] getContent() {
        return content;
    }

    public byte getFunctionCode() {
        return functionCode;
    }

    public USBMessageType getMsgType() {
        return msgType;
    }

    public byte getStatus() {
        return status;
    }

    /**
     * Reads the status as it stands after parsing or after setStatus, so for temperature replies
     * other than base gray the value may come from byte 10.
     */
    public Boolean isSuccess() {
        return status == 0x00;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public void setFunctionCode(byte functionCode) {
        this.functionCode = functionCode;
    }

    public void setStatus(byte status) {
        this.status = status;
    }
}
