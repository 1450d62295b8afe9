/*
 * Maps IMAGE and VIDEO to Int codes; the lookup returns null for any other code, e.g. 3.
 */
package com.ralsavia.business.event

enum class MediaDeviceType(val value: Int) {
    IMAGE(1),
    VIDEO(2);
    companion object {
        fun getEnumByValue(value: Int): MediaDeviceType? {
            return values().find { it.value == value }
        }
    }
}
