/*
 * Event with no fields; subscribers react to its type alone.
 */
package com.ralsavia.base.event

class RecordStartEvent : BaseEventBus()
