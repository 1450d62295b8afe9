/*
 * Holds one raw-resource identifier as an int constant, not instantiable.
 */
package com.alvalix.usb;

public final class R$raw {
    public static final int capture = 2131820544;

    private R$raw() {
    }
}
