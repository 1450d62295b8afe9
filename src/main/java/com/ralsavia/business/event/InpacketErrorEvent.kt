/*
 * Data class holding one mutable Inpacket, as a BaseEventBus subclass.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus
import com.ralsavia.usb.usb.Inpacket

data class InpacketErrorEvent(var inpacket: Inpacket): BaseEventBus()
