/*
 * Holds the single int identifier util_code_provider_paths, in a class that cannot be
 * instantiated.
 */
package com.ralsavia.base;

public final class R$xml {
    public static final int util_code_provider_paths = 2132082691;

    private R$xml() {
    }
}
