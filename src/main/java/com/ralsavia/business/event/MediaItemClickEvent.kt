/*
 * Holds a raw Int type code, not a MediaDeviceType, plus a clicked path.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus

data class MediaItemClickEvent(var type: Int, var clickPath: String) : BaseEventBus()
