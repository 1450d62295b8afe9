/*
 * Checks BaseUsbActivity's EventBus wiring. ProbeUsbActivity records each reply and error the base
 * class hands it, and SendSubscriber records every SendDataEvent posted. sendData must post one
 * event with the given bytes, a 3000 timeout and DEFAULT priority. While the activity lives,
 * InpacketEvent must reach onInpacketReceived and InpacketErrorEvent must reach onInpacketError,
 * and nothing arrives after destroy.
 */
package com.ralsavia.business.base

import com.alvalix.usb.R
import com.ralsavia.business.event.InpacketErrorEvent
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.business.event.SendDataEvent
import com.ralsavia.usb.usb.Inpacket
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import usb.model.SendPriority

@RunWith(RobolectricTestRunner::class)
class BaseUsbActivityTest {

    /**
     * The smallest concrete subclass: it borrows an existing layout, does no setup and only
     * collects what the base class delivers.
     */
    class ProbeUsbActivity : BaseUsbActivity() {
        val replies = mutableListOf<Inpacket>()
        val errors = mutableListOf<Inpacket>()
        override fun getLayoutId() = R.layout.activity_connect_help
        override fun initData() {}
        override fun initViews() {}
        override fun onInpacketReceived(inpacket: Inpacket) {
            replies.add(inpacket)
        }

        override fun onInpacketError(mInpacket: Inpacket) {
            errors.add(mInpacket)
        }
    }

    class SendSubscriber {
        val sent = mutableListOf<SendDataEvent>()

        @Subscribe
        fun onSend(event: SendDataEvent) {
            sent.add(event)
        }
    }

    /** A light reply frame: function 0x55, status 0, one data byte. */
    private fun lightReply() = Inpacket(byteArrayOf(0x6E, 0, 0, 0x55, 0, 1, 0, 0, 40, 0, 0))

    @Test
    fun sendDataReachesTheSenderAndRepliesReachTheScreenWhileItLives() {
        // setup() runs create, start and resume, so the base class has done its registration
        // before any post.
        val controller = Robolectric.buildActivity(ProbeUsbActivity::class.java).setup()
        val activity = controller.get()
        val subscriber = SendSubscriber()
        EventBus.getDefault().register(subscriber)
        // try/finally unregisters the subscriber even if an assertion fails; the default bus is
        // shared, so a subscriber left behind would keep collecting in later tests.
        try {
            val request = byteArrayOf(1, 2, 3)
            activity.sendData(request)
            // The asserts follow the posts with no waiting, so the test depends on each event
            // being delivered before post returns.
            assertEquals(1, subscriber.sent.size)
            assertArrayEquals(request, subscriber.sent[0].byte)
            assertEquals(3000, subscriber.sent[0].timeout)
            assertEquals(SendPriority.DEFAULT, subscriber.sent[0].priority)

            val reply = lightReply()
            val failed = lightReply()
            EventBus.getDefault().post(InpacketEvent(reply))
            EventBus.getDefault().post(InpacketErrorEvent(failed))
            assertEquals(listOf(reply), activity.replies)
            assertEquals(listOf(failed), activity.errors)

            // After destroy a further reply must not reach the activity; the count stays at 1.
            controller.destroy()
            EventBus.getDefault().post(InpacketEvent(lightReply()))
            assertEquals(1, activity.replies.size)
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }
}
