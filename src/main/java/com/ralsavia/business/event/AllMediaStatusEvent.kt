/*
 * Carries one mutable Int position as a BaseEventBus subclass.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus

data class AllMediaStatusEvent(
    var currentPosition: Int
) : BaseEventBus()
