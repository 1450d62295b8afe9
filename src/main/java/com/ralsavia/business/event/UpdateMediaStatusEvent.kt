/*
 * Carries one mutable Int position, the same shape as AllMediaStatusEvent.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus

data class UpdateMediaStatusEvent(
    var currentPosition: Int
) : BaseEventBus()
