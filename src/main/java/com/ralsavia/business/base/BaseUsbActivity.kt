/*
 * Base activity for screens that talk over USB through EventBus. Outgoing bytes are posted as a
 * SendDataEvent. Incoming InpacketEvent and InpacketErrorEvent messages arrive on the main thread
 * through onMessageEvent and are unwrapped into onInpacketReceived or onInpacketError. initViews
 * runs after BaseActivity has set the content view and called initData.
 */
package com.ralsavia.business.base

import android.os.Bundle
import com.ralsavia.base.event.BaseEventBus
import com.ralsavia.business.event.InpacketErrorEvent
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.business.event.SendDataEvent
import com.ralsavia.usb.usb.Inpacket
import usb.model.SendPriority
import org.greenrobot.eventbus.EventBus

abstract class BaseUsbActivity : BaseActivity() {

    abstract fun onInpacketReceived(inpacket: Inpacket)

    open fun onInpacketError(mInpacket: Inpacket) {}

    open fun sendData(
        byte: ByteArray,
        timeout: Int = 3000,
        priority: SendPriority = SendPriority.DEFAULT
    ) {
        // The bytes are handed off through the default EventBus rather than sent here, together
        // with the timeout and the priority.
        EventBus.getDefault().post(SendDataEvent(byte, timeout, priority))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    abstract fun initViews()

    override fun onMessageEvent(event: BaseEventBus) {
        super.onMessageEvent(event)
        // Any other BaseEventBus type is ignored here once the parent hook has run.
        when (event) {
            is InpacketEvent -> {
                onInpacketReceived(event.inpacket)
            }

            is InpacketErrorEvent -> {
                onInpacketError(event.inpacket)
            }
        }
    }
}
