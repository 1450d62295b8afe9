/*
 * Carries one mutable Int position in a BaseEventBus data class.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus

data class MainPositionEvent(var position: Int): BaseEventBus()
