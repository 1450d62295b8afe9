/*
 * Holds a read-only SurfaceTexture; as a plain class, its equality is identity.
 */
package com.ralsavia.business.event

import android.graphics.SurfaceTexture
import com.ralsavia.base.event.BaseEventBus

class InfraredVideoEvent(val view: SurfaceTexture): BaseEventBus()
