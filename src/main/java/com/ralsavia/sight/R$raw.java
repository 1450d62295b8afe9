/*
 * Holds one fixed int identifier; the private constructor blocks any instance.
 */
package com.ralsavia.sight;

public final class R$raw {
    public static final int capture = 0x7f110000;
    private R$raw() {}
}
