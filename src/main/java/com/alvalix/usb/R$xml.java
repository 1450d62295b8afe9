/*
 * Holds one XML-resource identifier as an int constant, not instantiable.
 */
package com.alvalix.usb;

public final class R$xml {
    public static final int util_code_provider_paths = 2132082691;

    private R$xml() {
    }
}
