/*
 * Carries a MediaDeviceType and an Int position in a BaseEventBus data class.
 */
package com.ralsavia.business.event

import com.ralsavia.base.event.BaseEventBus

data class MediaLocalItemPreviewBackEvent(
    var type: MediaDeviceType,
    var position: Int,
) : BaseEventBus()
