/*
 * Runs ConnectService against SimulatedCamera, attached through Robolectric's USB host API, and
 * checks line setup, replies, timeouts, queue priority, sustained load and disconnection. Replies
 * and errors come back as EventBus events from the service's own threads. A blocking queue
 * therefore collects them, tagged true for a reply and false for an error. connect binds the
 * service, publishes login data naming the camera's device and waits until DeviceStateHolder
 * reports a connection.
 */
package com.alvalix.usb.activity

import android.content.Intent
import android.os.Looper
import com.ralsavia.business.event.InpacketErrorEvent
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usb.usb.SendPacketUtil
import com.ralsavia.usb.usb.USBMessageType
import com.ralsavia.usb.usb.packet.common.GetLightInpacket
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usb.device.SimulatedCamera
import usb.model.DeviceStateHolder
import usb.model.SendPriority
import usb.model.USBLoginData
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/** ConnectService over Robolectric's USB host API, talking to the simulated camera. */
@RunWith(RobolectricTestRunner::class)
class ConnectServiceTest {

    class Replies {
        /**
         * Thread-safe, because events are posted from threads other than the test's.
         */
        val queue = LinkedBlockingQueue<Pair<Boolean, Inpacket>>()
        @Subscribe fun onReply(event: InpacketEvent) { queue.add(true to event.inpacket) }
        @Subscribe fun onError(event: InpacketErrorEvent) { queue.add(false to event.inpacket) }
        /**
         * Waits up to 5 s for each event. A null from poll fails the test through error().
         */
        fun next(): Pair<Boolean, Inpacket> = queue.poll(5, TimeUnit.SECONDS) ?: error("no reply")
    }

    private val replies = Replies()
    private lateinit var camera: SimulatedCamera
    private val controller = Robolectric.buildService(ConnectService::class.java)
    /**
     * Lazy, so the service is created on first use; the disconnected test sends through it before
     * any connect.
     */
    private val service by lazy { controller.create().get() }

    @Before
    fun setUp() {
        EventBus.getDefault().register(replies)
        // Starting disconnected means awaitConnected(true) can only pass on a new connection.
        DeviceStateHolder.setConnected(false)
        DeviceStateHolder.setUsbLoginData(USBLoginData())    // no login left from another test
        idle()
        // The camera is attached after the state reset.
        camera = SimulatedCamera.attach()
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(replies)
        controller.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun awaitConnected(value: Boolean) {
        // A 5 s deadline. The looper is idled in between because state changes may be posted to
        // the main thread.
        val end = System.currentTimeMillis() + 5000
        while (DeviceStateHolder.connected.value != value && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertEquals(value, DeviceStateHolder.connected.value)
    }

    private fun connect(): ConnectService {
        val bound = (service.onBind(Intent()) as ConnectService.LocalBinder).getService()
        // The login data is published after binding, and the wait below expects it to lead to a
        // connection.
        DeviceStateHolder.setUsbLoginData(USBLoginData(camera.device.deviceId, 0, 115200))
        awaitConnected(true)
        return bound
    }

    @Test
    fun connectsToTheCameraAndARequestComesBackAsItsReply() {
        val service = connect()
        assertEquals(camera.device, DeviceStateHolder.usbConnectData.value?.mUsbDevice)
        // 115200 8N1, little-endian baud rate
        assertArrayEquals(byteArrayOf(0x00, 0xC2.toByte(), 0x01, 0x00, 1, 0, 8), camera.lineCoding)
        assertEquals(3, camera.controlLineState)

        // A raw light of 0xFF is expected to be read back from the reply as 100.
        camera.light = 0xFF
        service.sendData(SendPacketUtil.getLight(), 3000, SendPriority.DEFAULT)
        val (ok, reply) = replies.next()
        assertTrue(ok)
        assertEquals(USBMessageType.LIGHT, reply.msgType)
        assertEquals(100, GetLightInpacket(reply.content).lightValue)
    }

    @Test
    fun aRequestWithNoAnswerEndsInTheTimeoutError() {
        val service = connect()
        val request = SendPacketUtil.getLight()
        request[6] = (request[6] + 1).toByte()    // a head the camera cannot read: it stays silent
        val start = System.currentTimeMillis()
        service.sendData(request, 300, SendPriority.DEFAULT)
        val (ok, reply) = replies.next()
        assertFalse(ok)
        // An unanswered request ends as an error with status 0x51 and keeps its message type.
        assertEquals(0x51.toByte(), reply.status)
        assertEquals(USBMessageType.LIGHT, reply.msgType)
        // The error arrives no sooner than the 300 ms timeout.
        assertTrue(System.currentTimeMillis() - start >= 300)
    }

    @Test
    fun queuedRequestsGoOutByPriority() {
        val service = connect()
        val silent = SendPacketUtil.getLight().also { it[6] = (it[6] + 1).toByte() }
        service.sendData(silent, 1000, SendPriority.DEFAULT)   // keeps the link busy while the others queue
        // The pause lets the silent request go out first, so the next two wait in the queue.
        Thread.sleep(200)
        service.sendData(SendPacketUtil.getContrast(), 3000, SendPriority.LOW)
        // HIGH is queued after LOW yet answered before it.
        service.sendData(SendPacketUtil.getBuild(), 3000, SendPriority.HIGH)
        // The first event is the silent request timing out after 1000 ms.
        assertEquals(0x51.toByte(), replies.next().second.status)
        assertEquals(USBMessageType.BUILD, replies.next().second.msgType)
        assertEquals(USBMessageType.CONTRAST, replies.next().second.msgType)
    }

    @Test
    fun sustainedTrafficIsAnsweredPacketByPacket() {
        val service = connect()
        // All 20000 requests are queued before any reply is read. Each reply must then arrive
        // within 5 s of the one before.
        repeat(20000) { service.sendData(SendPacketUtil.getLight(), 3000, SendPriority.DEFAULT) }
        repeat(20000) { assertTrue(replies.next().first) }
    }

    @Test
    fun withoutALinkRequestsFailAsDisconnected() {
        // Without a bound link, a request fails with status 0x52.
        service.sendData(SendPacketUtil.getSerial(), 3000, SendPriority.DEFAULT)
        replies.next().run { assertFalse(first); assertEquals(0x52.toByte(), second.status) }

        val linked = connect()
        // After the camera is detached, a request fails the same way and the connected state drops
        // to false.
        camera.detach()
        linked.sendData(SendPacketUtil.getSerial(), 3000, SendPriority.DEFAULT)
        replies.next().run { assertFalse(first); assertEquals(0x52.toByte(), second.status) }
        awaitConnected(false)
    }
}
