/*
 * Holds one plural-resource identifier as an int constant, not instantiable.
 */
package com.alvalix.usb;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131755010;

    private R$plurals() {
    }
}
