/*
 * Fieldless BaseEventBus subclass whose type alone carries meaning.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus

class UpdateNewestUSBPhotoEvent : BaseEventBus()
