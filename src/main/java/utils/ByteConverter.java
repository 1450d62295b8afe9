package utils;

/**
 * Reads numbers from the temperature replies.
 */
public class ByteConverter {

    /** The first four bytes as an int, high byte first when bigEndian, else low byte first. */
    public static int readInt(byte[] buffer, boolean bigEndian) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (buffer[bigEndian ? i : 3 - i] & 0xFF);
        }
        return value;
    }

    /** A one-byte setting such as the gain mode: the first byte, unsigned. */
    public static int readValue(byte[] buffer) {
        return buffer[0] & 0xFF;
    }
}
