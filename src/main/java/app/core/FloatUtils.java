/*
 * Compares floats with an absolute tolerance: 1.0f equals 1.0000005f, not 1.00001f.
 */
package app.core;

public class FloatUtils {

    /**
     * 浮点数的比较
     */
    public static boolean floatsEqual(float float1, float float2) {
        return Math.abs(float1 - float2) < 1e-6f;
    }
}
