package usb.device

import com.ralsavia.business.event.InpacketErrorEvent
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.business.event.SendDataEvent
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usbdatalib.USBDataLib
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Test helper for screens tested without the home tab: hands each posted SendDataEvent to the
 * simulated camera and posts its reply back as ConnectService does (InpacketEvent, or
 * InpacketErrorEvent for a failed status). A request the camera leaves unanswered gets nothing.
 */
class CameraRelay(private val camera: SimulatedCamera) {

    /**
     * EventBus.getDefault() is shared by the whole process, so a relay keeps answering posts until
     * stop; calling start twice without stop makes EventBus throw.
     */
    fun start() = apply { EventBus.getDefault().register(this) }

    fun stop() = EventBus.getDefault().unregister(this)

    @Subscribe
    fun onSend(event: SendDataEvent) {
        // When the camera gives no answer, the request is dropped here, before any unpacking or
        // posting.
        val reply = Inpacket(USBDataLib.unpackData(camera.answer(event.byte) ?: return))
        EventBus.getDefault().post(if (reply.isSuccess) InpacketEvent(reply) else InpacketErrorEvent(reply))
    }
}
