/*
 * Same shape as InpacketErrorEvent, wrapping one mutable Inpacket; only the type differs.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus
import com.ralsavia.usb.usb.Inpacket

data class InpacketEvent(var inpacket: Inpacket): BaseEventBus()
