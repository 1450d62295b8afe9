/*
 * Bundles bytes, an Int timeout and a SendPriority; the ByteArray is compared by reference in
 * equality.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus
import usb.model.SendPriority

data class SendDataEvent(
    var byte: ByteArray,
    var timeout: Int,
    var priority: SendPriority
): BaseEventBus()
