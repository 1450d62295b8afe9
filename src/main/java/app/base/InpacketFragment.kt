package app.base

import android.os.Bundle
import com.ralsavia.base.event.BaseEventBus
import com.ralsavia.business.event.InpacketErrorEvent
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.business.event.SendDataEvent
import com.ralsavia.usb.usb.Inpacket
import org.greenrobot.eventbus.EventBus
import usb.model.SendPriority

/**
 * Receives device packets through EventBus while the fragment is registered, from onStart until
 * onDestroy.
 */
abstract class InpacketFragment : TitleBarFragment() {

    abstract fun onInpacket(inpacket: Inpacket)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs in onCreate, before onCreateView, so it must not touch views or mActivity.
        initData()
    }

    /**
     * Sends data by posting a [SendDataEvent] to the default EventBus.
     *
     * @param byte The byte array to be sent.
     * @param timeout The timeout value carried by the request.
     * @param priority The priority level of the send operation (HIGH, DEFAULT, LOW).
     */
    open fun sendData(
        byte: ByteArray,
        timeout: Int = 3000,
        priority: SendPriority = SendPriority.DEFAULT
    ) {
        // Only posts the request; nothing here waits for a reply, and a reply arrives later as an
        // InpacketEvent.
        EventBus.getDefault().post(SendDataEvent(byte, timeout, priority))
    }

    /**
     * Called when an [InpacketErrorEvent] is received.
     *
     * Override this method to handle the [Inpacket] carried by the error event.
     *
     * @param mInpacket The [Inpacket] of the error event.
     */
    open fun onInpacketError(mInpacket: Inpacket) {

    }

    /**
     * Events of other types fall through the when without any action.
     */
    override fun onMessageEvent(event: BaseEventBus) {
        super.onMessageEvent(event)

        when (event) {
            is InpacketEvent -> {
                onInpacket(event.inpacket)
            }

            is InpacketErrorEvent -> {
                onInpacketError(event.inpacket)
            }

        }
    }
}
