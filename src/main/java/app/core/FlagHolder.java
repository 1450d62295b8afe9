/*
 * Holds a single process-wide static switch that starts out enabled.
 */
package app.core;

public class FlagHolder {

    public static boolean enabled = true;
}
