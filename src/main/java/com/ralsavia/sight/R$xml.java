/*
 * Holds four fixed int identifiers as static final constants; its private constructor prevents
 * creating instances.
 */
package com.ralsavia.sight;

public final class R$xml {
    public static final int file_paths = 0x7f150000;
    public static final int network_security_config = 0x7f150001;
    public static final int usb_device_filter = 0x7f150002;
    public static final int util_code_provider_paths = 0x7f150003;
    private R$xml() {}
}
