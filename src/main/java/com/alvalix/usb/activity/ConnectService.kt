/*
 * Runs a bound Android service that opens a USB CDC ACM serial device and exchanges request and
 * reply packets with it. Device choice arrives through DeviceStateHolder.usbLoginData, whose
 * observer stores the id, port and baud rate and schedules connectDevice on a single-thread
 * executor. connectDevice claims the interfaces, sets line coding and control line state, checks
 * GET_STATUS and then publishes the connection back to DeviceStateHolder. sendData queues packets
 * by priority and starts one loop on the same executor that writes each packet, waits for a reply
 * of the same message type and posts an InpacketEvent or InpacketErrorEvent on EventBus. Failures
 * at any stage, and disconnect's draining of the queue, answer the packet with a ResponseStatus
 * code through replyWithCode.
 */
package com.alvalix.usb.activity

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Binder
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import com.ralsavia.business.event.InpacketErrorEvent
import com.ralsavia.business.event.InpacketEvent
import com.ralsavia.usb.usb.Inpacket
import com.ralsavia.usb.usb.USBMessageType
import com.ralsavia.usb.usb.packet.ResponseStatus
import com.ralsavia.usbdatalib.USBDataLib
import usb.model.DeviceStateHolder
import usb.model.SendPriority
import usb.model.USBConnectData
import descriptor.UsbDescriptorParser
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.PriorityBlockingQueue

open class ConnectService : LifecycleService() {


    /**
     * Matched against UsbDevice.deviceId in connectDevice; all three of these fields are
     * overwritten by the usbLoginData observer before each connect.
     */
    private var deviceId = 0
    private var baudRate = 115200
    /**
     * 0-based position of the wanted ACM function when a device has several, used by both
     * interface searches.
     */
    private var interfaceIndex = 0

    /**
     * Set only at the very end of a successful connectDevice; sendData rejects packets and the
     * login observer skips connecting while it is false and true respectively.
     */
    private var isConnected = false

    /**
     * Read by the send loop on the executor thread and cleared by disconnect, possibly from
     * another thread.
     */
    @Volatile
    private var isSending = false

    /**
     * Stamped just before each write; receiveResponse measures its timeout from here, so the
     * timeout covers the write and every read retry of that attempt.
     */
    private var lastTransferTime = 0L

    private var usbConnection: UsbDeviceConnection? = null
    private var readEndpoint: UsbEndpoint? = null
    private var writeEndpoint: UsbEndpoint? = null
    /**
     * Sent as wIndex of the class requests in connectDevice; set by claimInterfaces.
     */
    private var controlInterfaceId = 0x00
    /**
     * CDC subclass 0x02, Abstract Control Model.
     */
    private val controlSubclass = 0x02
    private var label = "USB通信"

    /**
     * The head is whichever packet PriorityComparator ranks lowest; packets of equal priority come
     * out in no set order.
     */
    private val sendQueue: PriorityBlockingQueue<MsgData> =
        PriorityBlockingQueue(50, PriorityComparator)


    private lateinit var binder: LocalBinder

    private lateinit var executor: ExecutorService

    private lateinit var mContext: Context

    /**
     * super.onBind is needed for LifecycleService's lifecycle; clients cast the returned binder to
     * LocalBinder to reach the service.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return LocalBinder().also { binder = it }
    }

    override fun onCreate() {
        super.onCreate()
        // The executor must exist before observeStates, because the login observer submits
        // connectDevice to it.
        executor = createExecutor()
        mContext = baseContext
        observeStates()
    }

    override fun onDestroy() {
        // Disconnect runs first so queued packets are answered before the executor stops taking
        // new work.
        disconnect()
        executor.shutdown()
        super.onDestroy()
    }

    /**
     * Disconnect from device and deassign resources.
     * Returns resources to default state if possible.
     */
    open fun disconnect() {
        // Clearing both flags first makes sendData refuse new packets and lets the send loop end
        // after the packet it is working on.
        isSending = false
        isConnected = false

        while (!sendQueue.isEmpty()) {
            // the worker may take the last packet between the check and the poll
            sendQueue.poll()?.let { replyWithCode(it.msgData, ResponseStatus.Client_Device_disconnect) }
        }

        usbConnection?.close()
        usbConnection = null
        DeviceStateHolder.setConnected(false)
    }

    /**
     * timeout is the reply wait in milliseconds; each packet gets 3 write attempts (maxSendCount)
     * starting from sendCount 0.
     */
    open fun sendData(byte: ByteArray, timeout: Int, priority: SendPriority) {
        if (!isConnected) {
            replyWithCode(byte, ResponseStatus.Client_Device_disconnect)
            return
        }
        val msg = MsgData(byte, 0, 3, timeout, priority)
        if (sendQueue.offer(msg)) {
            // Only one send loop runs at a time; the loop keeps pulling from the queue until it is
            // empty and then clears isSending, under the queue's lock, so no packet is left behind.
            synchronized(sendQueue) {
                if (!isSending) {
                    isSending = true
                    executor.submit { sendNextPacket() }
                }
            }
        } else {
            // Reached only when the queue refuses the packet.
            replyWithCode(msg.msgData, ResponseStatus.Client_Exceeding_maximum)
        }
    }


    /**
     * Runs on the executor thread. If the device is missing or cannot be opened it returns without
     * any event and isConnected stays false.
     */
    private fun connectDevice() {
        var usbDevice: UsbDevice? = null

        //## Find device
        val usbManager = mContext.getSystemService(Context.USB_SERVICE) as UsbManager

        val deviceList = usbManager.deviceList
        for (d in deviceList.values) {
            if (d.deviceId == deviceId) {
                usbDevice = d
            }
        }

        if (usbDevice == null) {
            return
        }

        //## Open device connection
        usbConnection = usbManager.openDevice(usbDevice)
        if (usbConnection == null) {
            return
        }

        //## Prepare endpoints (a failed step from here on closes the opened connection again)
        try {
            // Also fills readEndpoint and writeEndpoint; an IOException from any claim or check
            // ends in disconnect.
            claimInterfaces(usbDevice)
        } catch (e: IOException) {
            return disconnect()
        }
        if (readEndpoint == null || writeEndpoint == null) {
            return disconnect()
        }

        //## Set device encoding
        val lineCoding = ByteArray(7)
        // Bytes 0 to 3 are the baud rate little-endian; for 115200 (0x0001C200) they are 0x00,
        // 0xC2, 0x01, 0x00. Byte 4 is bCharFormat, byte 5 parity (0 is none), byte 6 data bits
        // (8).
        lineCoding[0] = (baudRate and 0xff).toByte()
        lineCoding[1] = (baudRate shr 8 and 0xff).toByte()
        lineCoding[2] = (baudRate shr 16 and 0xff).toByte()
        lineCoding[3] = (baudRate shr 24 and 0xff).toByte()
        lineCoding[4] = 0x01
        lineCoding[5] = 0x00
        lineCoding[6] = 0x08

        // SET_LINE_CODING
        if (usbConnection!!.controlTransfer(
                0x21,
                0x20,
                0x00,
                controlInterfaceId,
                lineCoding,
                7,
                5000
            ) < 0
        ) {
            // bmRequestType 0x21 is a host-to-device class request to an interface; a negative
            // result means the transfer failed.
            return disconnect()
        }

        // SET_CONTROL_LINE_STATE
        if (usbConnection!!.controlTransfer(
                0x21,
                0x22,
                0x02,
                controlInterfaceId,
                null,
                0,
                5000
            ) < 0
        ) {
            // The two line-state requests write wValue 0x02 (bit 1, RTS) and then 0x03 (bits 0 and
            // 1, DTR and RTS), so RTS is raised before DTR.
            return disconnect()
        }

        // SET_CONTROL_LINE_STATE
        if (usbConnection!!.controlTransfer(
                0x21,
                0x22,
                0x03,
                controlInterfaceId,
                null,
                0,
                5000
            ) < 0
        ) {
            return disconnect()
        }

        //## Check connection
        if (queryStatus() < 0) {
            // A final GET_STATUS confirms the device still answers before the connection is
            // published.
            disconnect()
            return
        }

        //## Success
        isConnected = true
        // isConnected is already true here, so a packet sent as soon as observers learn of the
        // connection is accepted.
        val connectData =
            USBConnectData(usbDevice, usbConnection!!.fileDescriptor)
        DeviceStateHolder.run {
            setUsbConnectData(connectData)
            setConnected(true)
        }
    }

    /**
     * Cuts the head from the caller's array in place and then overwrites byte 1 with the status,
     * so the packet's own bytes are changed and the array must still hold at least 2 bytes after
     * the cut.
     */
    private fun replyWithCode(packet: ByteArray, error: Byte) {
        USBDataLib.cutOriginalDataHead(packet)
        packet[1] = error
        reportError(Inpacket(packet))
    }

    private fun reportError(inpacket: Inpacket) {
        postErrorEvent(inpacket)
    }

    /**
     * Setting up client state observers
     */
    private fun observeStates() {
        // Both observers are tied to this service's lifecycle and are removed when it is
        // destroyed.
        val stateHolder = DeviceStateHolder
        stateHolder.connected.observe(this) {
            if (it == false) {
                disconnect()
            }
        }
        // New login data is stored even while connected, but it only takes effect on the next
        // connect; a baud rate of -1 stores the values without connecting.
        stateHolder.usbLoginData.observe(this) {
            deviceId = it.deviceId
            interfaceIndex = it.portNum
            baudRate = it.baudRate

            if (baudRate == -1)
                return@observe
            if (isConnected)
                return@observe
            executor.submit { connectDevice() }
        }
    }

    private fun postInpacketEvent(inpacket: Inpacket) {
        EventBus.getDefault().post(InpacketEvent(inpacket))
    }

    // Formatter for raw packet bytes; currently yields no text
    private fun formatBytes(bytes: ByteArray): String? {
        return null
    }

    /**
     * Returns the first interface number of the interfaceIndex-th ACM function listed by interface
     * association descriptors, or -1 when the device does not use them.
     */
    private fun findControlInterface(): Int {
        var controlIndex = -1
        var controlInterface = -1

        // parse interfaces to find Data and Control CDC

        val descriptors = UsbDescriptorParser.parseDescriptors(usbConnection)
        // device descriptor with class Miscellaneous, subclass and protocol Interface Association
        if (descriptors.size > 0 && descriptors[0].size == 18 && descriptors[0][1].toInt() == 1 && descriptors[0][4].toInt() == -17 && descriptors[0][5].toInt() == 0x02 && descriptors[0][6].toInt() == 0x01
        ) {
            // interface association descriptors
            for (j in 1 until descriptors.size) {
                // An IAD has length 8 and type 11; byte 4 is the function class (2 is CDC), byte 5
                // the subclass, byte 3 the interface count and byte 2 the first interface. The
                // device check above uses -17 because byte 0xEF reads as a signed value.
                if (descriptors[j].size == 8 && descriptors[j][1].toInt() == 11 && descriptors[j][4].toInt() == 0x02 && descriptors[j][5].toInt() == controlSubclass // Abstract (modem)
                ) {
                    // Counts only ACM functions, so with two ACM IADs and interfaceIndex 1 the
                    // second one is taken, for example first interface 2.
                    controlIndex++
                    if (controlIndex == interfaceIndex && descriptors[j][3].toInt() == 2) {  // function groups two interfaces
                        controlInterface = descriptors[j][2].toInt()
                        break
                    }
                }
            }
        }

        return controlInterface
    }

    /**
     * Tries the IAD result first, pairing the control interface with id n and the data interface
     * with id n+1, and falls back to counting ACM and data-class interfaces separately. Both
     * interfaces are claimed with force, which detaches any kernel driver.
     */
    @Throws(IOException::class)
    private fun claimInterfaces(device: UsbDevice) {
        var controlInterface: UsbInterface? = null
        var dataInterface: UsbInterface? = null
        val controlIndex = findControlInterface() // from device descriptors

        if (controlIndex >= 0) {
            // found via descriptiors
            for (j in 0 until device.interfaceCount) {
                val usbInterface = device.getInterface(j)
                // Only the two interfaces of the chosen function are considered, whatever order
                // the device lists them in.
                if (usbInterface.id == controlIndex || usbInterface.id == controlIndex + 1) {
                    // CDC communication class
                    if (usbInterface.interfaceClass == 2 && usbInterface.interfaceSubclass == controlSubclass // ACM
                    ) {
                        controlInterfaceId = usbInterface.id
                        controlInterface = usbInterface
                    }
                    // CDC data class
                    if (usbInterface.interfaceClass == 10) {
                        dataInterface = usbInterface
                    }
                }
            }
        }

        // Fallback for devices without IADs, or when the IAD pair did not match both classes.
        if (controlInterface == null || dataInterface == null) {
            // use the control interface as the interface being requested by the user

            var controlIndex = 0
            var dataIndex = 0

            for (j in 0 until device.interfaceCount) {
                val usbInterface = device.getInterface(j)
                if (usbInterface.interfaceClass == 2 && usbInterface.interfaceSubclass == controlSubclass // ACM
                ) {
                    // Compares before incrementing, so interfaceIndex 0 takes the first ACM
                    // interface and 1 the second.
                    if (controlIndex++ == interfaceIndex) {
                        controlInterfaceId = usbInterface.id
                        controlInterface = usbInterface
                    }
                }
                if (usbInterface.interfaceClass == 10) {
                    if (dataIndex++ == interfaceIndex) {
                        dataInterface = usbInterface
                    }
                }
            }
        }

        // must have control interface
        if (controlInterface == null) {
            throw IOException("No control interface")
        }
        if (!usbConnection!!.claimInterface(controlInterface, true)) {
            throw IOException("Could not claim control interface")
        }

        // Only endpoint 0 is checked; it must be IN (0x80) and interrupt (type 3).
        val cmdEndpoint = controlInterface.getEndpoint(0)

        // control endpoint must be an interrupt IN endpoint
        if (cmdEndpoint.direction != 0x80 || cmdEndpoint.type != 3) {
            throw IOException("Invalid control endpoint")
        }

        // must have data interface
        if (dataInterface == null) {
            throw IOException("No data interface")
        }
        if (!usbConnection!!.claimInterface(dataInterface, true)) {
            throw IOException("Could not claim data interface")
        }
        // Bulk endpoints (type 2) are chosen by direction; when a direction appears more than
        // once, the last one wins.
        for (k in 0 until dataInterface.endpointCount) {
            val ep = dataInterface.getEndpoint(k)
            // bulk IN
            if (ep.direction == 0x80) {
                if (ep.type == 2) {
                    readEndpoint = ep
                }
            }
            // bulk OUT
            if (ep.direction == 0x00) {
                if (ep.type == 2) {
                    writeEndpoint = ep
                }
            }
        }
    }

    /**
     * Each call is one write attempt. With maxSendCount 3, failed writes with sendCount 1 and 2
     * wait 100 ms and try again, and a third failure answers Client_Send_Failed.
     */
    private fun sendPacket(msg: MsgData) {
        val connection = usbConnection
        if (connection == null) {
            replyWithCode(msg.msgData, ResponseStatus.Client_Device_disconnect)
            disconnect()
            return
        }

        // Counted before the transfer, so sendCount includes the attempt in progress.
        msg.sendCount++

        lastTransferTime = System.currentTimeMillis()
        // Reads and discards up to 4096 stale bytes (waiting at most 500 ms) so an old reply is
        // not taken for this packet's reply.
        val buf = ByteArray(4096)
        // Clear usb host input data fifo
        connection.bulkTransfer(readEndpoint, buf, buf.size, 500)

        // Send packet
        var n = connection.bulkTransfer(
            writeEndpoint,
            msg.msgData,
            msg.msgData.size,
            500
        )

        // Cuts the head from a copy, so a retry writes the original packet and an error reply
        // (replyWithCode cuts it itself) carries the packet once cut.
        val cut = msg.msgData.copyOf()
        USBDataLib.cutOriginalDataHead(cut)
        val inpacket = Inpacket(true, cut)
        // Any positive byte count counts as a sent packet; the message type from the cut copy is
        // what the reply must match.
        if (n > 0) {
            receiveResponse(inpacket.getMsgType(), msg.msgData, msg.timeout)
        } else {
            if (queryStatus() < 0) {
                replyWithCode(msg.msgData, ResponseStatus.Client_Device_disconnect)
                disconnect()
                return
            }

            // After 3 failed writes the packet is answered with Client_Send_Failed and the loop moves on;
            // otherwise it retries after 100 ms.
            if (msg.sendCount >= msg.maxSendCount) {
                replyWithCode(msg.msgData, ResponseStatus.Client_Send_Failed)
            } else {
                Thread.sleep(100)
                sendPacket(msg)
            }
        }
    }

    private fun sendNextPacket() {
        // One packet after another in this loop, so steady traffic adds no stack frames; a
        // disconnect clears isSending and ends it.
        while (isSending) {
            // Polling and clearing isSending share sendData's lock, so a packet offered right
            // after an empty poll sees isSending false and starts a new loop.
            val msg = synchronized(sendQueue) { sendQueue.poll().also { if (it == null) isSending = false } }
            if (msg == null) {
                return
            }

            sendPacket(msg)
        }
    }

    /**
     * Reads up to 1024 bytes with the packet's timeout and decodes them. A reply of another
     * message type is dropped and the read repeats. Empty reads repeat after 100 ms until more
     * than timeout ms have passed since lastTransferTime; with timeout 3000 that is roughly 3 s
     * after the write.
     */
    private fun receiveResponse(
        expectedType: USBMessageType,
        packet: ByteArray,
        timeout: Int
    ) {
        val connection = usbConnection
        if (connection == null) {
            replyWithCode(packet, ResponseStatus.Client_Device_disconnect)
            disconnect()
            return
        }

        val buf = ByteArray(1024)
        val n = connection.bulkTransfer(readEndpoint, buf, buf.size, timeout)
        if (n > 0) {
            val data = ByteArray(n)
            System.arraycopy(buf, 0, data, 0, n)
            formatBytes(data)
            // The raw bytes are decoded by USBDataLib before the message type and success flag are
            // read.
            val decodedPacket = USBDataLib.unpackData(data)
            val inpacket = Inpacket(decodedPacket)
            val content = inpacket.content
            formatBytes(content)
            // Only a reply of the expected type ends the wait; success goes out as InpacketEvent,
            // anything else as InpacketErrorEvent.
            if (expectedType == inpacket.getMsgType()) {
                when {
                    inpacket.isSuccess -> postInpacketEvent(inpacket)
                    else -> reportError(inpacket)
                }
            } else {
                receiveResponse(expectedType, packet, timeout)
            }
        } else {
            if (queryStatus() < 0) {
                replyWithCode(packet, ResponseStatus.Client_Device_disconnect)
                disconnect()
                return
            }
            // Elapsed time counts from the write, not from the first read.
            if (System.currentTimeMillis() - lastTransferTime > timeout) {
                replyWithCode(packet, ResponseStatus.Client_receive_TimeOut)
            } else {
                Thread.sleep(100)
                receiveResponse(expectedType, packet, timeout)
            }
        }
    }

    /**
     * Sends a GET_STATUS request to the device.
     * A negative result means the device cannot be reached.
     */
    fun queryStatus(): Int {
        // Request type 0x80 is a standard device-to-host request and request 0 is GET_STATUS, with
        // a 2-byte reply and 200 ms limit; the result is the byte count, or -1 when no connection
        // is open.
        val buffer = ByteArray(2)
        return usbConnection?.controlTransfer(
            0x80,
            0x00,
            0x00,
            0,
            buffer,
            0x02,
            200
        ) ?: -1
    }

    /**
     * Lets in-process clients get the service instance after binding.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ConnectService = this@ConnectService
    }


    /**
     * A single thread means connectDevice and the send loop never overlap, so every transfer on
     * usbConnection runs on this one thread.
     */
    fun createExecutor(): ExecutorService {
        return Executors.newSingleThreadExecutor { r -> newThread(r) }
    }

    /**
     * One queued packet; sendCount is raised by sendPacket and checked against maxSendCount, and
     * timeout is the reply wait in milliseconds.
     */
    data class MsgData(
        val msgData: ByteArray,
        var sendCount: Int,
        val maxSendCount: Int,
        val timeout: Int,
        val priority: SendPriority
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MsgData) return false

            if (msgData != other.msgData) return false
            if (sendCount != other.sendCount) return false
            if (maxSendCount != other.maxSendCount) return false
            if (timeout != other.timeout) return false
            if (priority != other.priority) return false

            return true
        }

        override fun hashCode(): Int {
            // Hashes the array by content, as the data class would otherwise hash the array
            // reference.
            var result = msgData.contentHashCode()
            result = 31 * result + sendCount
            result = 31 * result + maxSendCount
            result = 31 * result + timeout
            result = 31 * result + priority.hashCode()
            return result
        }
    }


    /**
     * Protected so subclasses can post error events as well.
     */
    protected fun postErrorEvent(mInpacket: Inpacket) {
        EventBus.getDefault().post(InpacketErrorEvent(mInpacket))
    }

    private fun newThread(r: Runnable): Thread {
        // Names the executor's only thread.
        val thread = Thread(r, "RalsaviaUSBConnectThread")
        return thread
    }

    /**
     * Orders the queue by SendPriority's own compareTo; the lowest value is sent first.
     */
    private object PriorityComparator : Comparator<MsgData> {
        override fun compare(first: MsgData, second: MsgData): Int {
            return first.priority.compareTo(second.priority)
        }
    }
}
