/*
 * Has no fields, so only its type tells it apart from other events.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus

class ExitVisibleVideoEvent : BaseEventBus()
