/*
 * Serializable base type for events, received by PFBaseActivity.onMessageEvent.
 */
package com.ralsavia.base.event

import java.io.Serializable

open class BaseEventBus : Serializable
