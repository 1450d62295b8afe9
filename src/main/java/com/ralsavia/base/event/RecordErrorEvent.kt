/*
 * Event with an optional error text; as a data class it compares by value.
 */
package com.ralsavia.base.event

data class RecordErrorEvent(var error: String?) : BaseEventBus()
