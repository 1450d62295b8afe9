package utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the USB packets; device numbers are sent high byte first.
 */
public class ByteUtils {

    /** All the bytes as one unsigned number, high byte first. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** Four bytes, high byte first, as an IEEE 754 float. */
    public static float bytesToFloat(byte[] bytes) {
        return Float.intBitsToFloat(bytesToInt(bytes));
    }

    /** A zero-padded text field: the text before the first zero byte. */
    public static String bytesToString(byte[] bytes) {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    /** The low two bytes of value, high byte first. */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
