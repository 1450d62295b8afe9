/*
 * Carries a mutable position and Boolean status as a BaseEventBus subclass.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus

data class AllMediaSelectStatusEvent(
    var currentPosition: Int,
    var status: Boolean
) : BaseEventBus()
