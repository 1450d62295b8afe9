/*
 * Int IDs for two XML resources, type byte 0x15, entries 2-3.
 */
package com.alvalix.main;

public final class R$xml {
    public static final int usb_device_filter = 2132082690;
    public static final int util_code_provider_paths = 2132082691;

    private R$xml() {
    }
}
