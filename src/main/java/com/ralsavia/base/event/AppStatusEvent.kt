/*
 * Event that carries whether the app is in the foreground.
 */
package com.ralsavia.base.event

class AppStatusEvent(val isForeground: Boolean) :
    BaseEventBus()
