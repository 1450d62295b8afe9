/*
 * Checks the USB packet encoding in both directions. Each request that SendPacketUtil builds must
 * parse, through Inpacket's sent-frame form, as the message type whose reply it waits for. Device
 * replies are built with USBDataLib.getSendData, unpacked with unpackData and read by Inpacket;
 * the typed parsers then take fields from the content. Further tests cover failed status, unknown
 * replies, payloads too short for a parser, and the string ids behind the indicator colours.
 */
package com.ralsavia.usb.usb

import com.ralsavia.usb.usb.packet.common.*
import com.ralsavia.usbdatalib.USBDataLib
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Requests from SendPacketUtil and device replies, framed by the usbdatalib stand-in and read by Inpacket. */
@RunWith(RobolectricTestRunner::class)
class UsbCodecTest {

    /**
     * Takes Ints so that values above 127, such as 0xFA, can be written; toByte keeps the low 8
     * bits, so 0xFA becomes -6.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    /** A device reply as it arrives: framed by the codec, then unpacked and parsed. */
    private fun reply(function: Int, data: ByteArray) =
        Inpacket(USBDataLib.unpackData(USBDataLib.getSendData(function.toByte(), data)))

    /**
     * Pads with zero bytes (or cuts) to a fixed size: "MV-1" becomes 32 bytes, 28 of them zero,
     * and the asserts expect the parsers to drop that padding.
     */
    private fun text(value: String, size: Int) = value.toByteArray().copyOf(size)

    @Test
    fun requestsParseToTheReplyTypeTheyWaitFor() {
        val indicator = IndicatorData().apply { indicatorSwitch = true; state = 1; color = IndicatorColor.Green }
        // The keys are ByteArrays, which hash by identity, so two requests with equal bytes would
        // still be separate entries.
        val requests = mapOf(
            SendPacketUtil.getInitState() to USBMessageType.INIT,
            SendPacketUtil.setFFC() to USBMessageType.FFC,
            SendPacketUtil.getDeviceCaps() to USBMessageType.DEVICECAPS,
            SendPacketUtil.getUSBConfig() to USBMessageType.CONFIG,
            SendPacketUtil.getContrast() to USBMessageType.CONTRAST,
            SendPacketUtil.setContrast(40) to USBMessageType.CONTRAST,
            SendPacketUtil.getLight() to USBMessageType.LIGHT,
            SendPacketUtil.setLight(50) to USBMessageType.LIGHT,
            SendPacketUtil.saveConfig() to USBMessageType.SAVE,
            SendPacketUtil.setImgMode(2) to USBMessageType.ImageMode,
            SendPacketUtil.setImgSR(true) to USBMessageType.IMGSR,
            SendPacketUtil.getIndicatorState() to USBMessageType.INDICATOR,
            SendPacketUtil.setIndicatorState(indicator) to USBMessageType.INDICATOR,
            SendPacketUtil.setIndicatorLongLight(false) to USBMessageType.INDICATOR,
            SendPacketUtil.getBuild() to USBMessageType.BUILD,
            SendPacketUtil.getSerial() to USBMessageType.SERIAL,
            SendPacketUtil.getMovementModel() to USBMessageType.MOVEMENT_MODEL,
            SendPacketUtil.sendUpdateProgram(ByteArray(16) { it.toByte() }, 0, 16) to USBMessageType.UPDATE,
            SendPacketUtil.getUpdateProcess() to USBMessageType.UPDATEPROCESS,
        )
        for ((frame, type) in requests) {
            // as ConnectService does with a sent frame before it waits for the reply
            USBDataLib.cutOriginalDataHead(frame)
            // The true argument selects the sent-frame reading of the bytes.
            val sent = Inpacket(true, frame)
            assertEquals(type, sent.msgType)
            assertTrue(sent.isSuccess)
        }
    }

    @Test
    fun repliesAreReadByTheirParsers() {
        val init = reply(0x00, bytes(0xFA, 0x00, 0x15, 0x01))
        assertEquals(USBMessageType.INIT, init.msgType)
        assertEquals(1, GetDeviceInitStateInpacket(init.content).state)

        val caps = reply(0x00, byteArrayOf(0x63) + ByteArray(130).also { it[10] = 1; it[11] = 1 })
        assertEquals(USBMessageType.DEVICECAPS, caps.msgType)
        GetDeviceCapsInPacket(caps.content).run { assertTrue(supportImgSR); assertFalse(supportIndicator) }

        // Each size is two bytes, high byte first: 0x01, 0x00 is 256 and 0x00, 0xC0 is 192.
        val config = reply(0x20, bytes(0x00, 0x20, 0x01, 0x00, 0x00, 0xC0, 0x01, 0x00, 0x00, 0xC0))
        assertEquals(USBMessageType.CONFIG, config.msgType)
        GetUSBConfigInpacket(config.content).run {
            assertEquals(listOf(256, 192, 256, 192), listOf(frameWidth, frameHeight, videoWidth, videoHeight))
        }

        val build = reply(0x20, bytes(0x00, 0x21) + "B20240101".toByteArray())
        assertEquals(USBMessageType.BUILD, build.msgType)
        assertEquals("B20240101", GetUSBBuildInpacket(build.content).build)

        val serial = reply(0x04, text("MV-1", 32) + text("DT-2", 16))
        assertEquals(USBMessageType.SERIAL, serial.msgType)
        GetUSBSerialInpacket(serial.content).run { assertEquals("MV-1", movementSerial); assertEquals("DT-2", detectorSerial) }

        val model = reply(0x66, text("TC256", 32))
        assertEquals(USBMessageType.MOVEMENT_MODEL, model.msgType)
        assertEquals("TC256", GetMovementModelInPacket(model.content).modelVersion)

        // 0x80 is 128, and 128 x 100 / 255 = 50.2 in integer steps gives 50.
        val light = reply(0x55, bytes(0x00, 0x80))
        assertEquals(USBMessageType.LIGHT, light.msgType)
        assertEquals(50, GetLightInpacket(light.content).lightValue)

        // 0x01, 0x2C read high byte first is 256 + 44 = 300.
        val contrast = reply(0x00, bytes(0x2D, 0x01, 0x2C))
        assertEquals(USBMessageType.CONTRAST, contrast.msgType)
        assertEquals(300, GetContrastInpacket(contrast.content).contrastValue)

        val update = reply(0x00, bytes(0x2B, 100))
        assertEquals(USBMessageType.UPDATEPROCESS, update.msgType)
        GetUpdateProcessInpacket(update.content).run { assertTrue(complete); assertFalse(failed) }
        assertTrue(GetUpdateProcessInpacket(bytes(101)).failed)
        assertTrue(GetUpdateProcessInpacket(bytes(0x80)).failed)
    }

    @Test
    fun indicatorRepliesOfEachLayout() {
        // The payload following the 0x89 byte sets the layout: the test pins type 1, 2 and 3 to
        // payloads of 7, 4 and 3 bytes, and only type 1 carries a power entry.
        val both = GetIndicatorInpacket(reply(0x00, bytes(0x89, 0x00, 0x00, 0x01, 0x00, 0x02, 0x00)).content)
        assertEquals(1, both.type)
        assertEquals(listOf(false, true), listOf(both.power.indicatorSwitch, both.normal.indicatorSwitch))
        assertEquals(listOf(IndicatorColor.Red, IndicatorColor.Blue), listOf(both.power.color, both.normal.color))
        assertEquals(true, both.longLight)

        val one = GetIndicatorInpacket(reply(0x00, bytes(0x89, 0x01, 0x01, 0x01)).content)
        assertEquals(2, one.type)
        assertNull(one.power)
        assertEquals(listOf(1, true, IndicatorColor.Green), one.normal.run { listOf(state, indicatorSwitch, color) })

        val longLight = GetIndicatorInpacket(reply(0x00, bytes(0x89, 0x01, 0x01)).content)
        assertEquals(listOf(3, false), listOf(longLight.type, longLight.longLight))
    }

    @Test
    fun failedStatusAndUnknownReplies() {
        // ConnectService reports a local failure by writing its code into byte 1 of the sent frame
        val timeout = SendPacketUtil.getLight()
        timeout[1] = 0x51
        // The status byte makes the frame a failure, but the message type can still be read from
        // it.
        Inpacket(timeout).run { assertFalse(isSuccess); assertEquals(USBMessageType.LIGHT, msgType) }

        // An unrecognised function code, and known codes followed by an unrecognised selector, all
        // give UNKNOWN.
        assertEquals(USBMessageType.UNKNOWN, reply(0x77, ByteArray(0)).msgType)
        assertEquals(USBMessageType.UNKNOWN, reply(0x20, bytes(0x01, 0x20)).msgType)
        assertEquals(USBMessageType.UNKNOWN, reply(0x00, bytes(0x42, 0x00)).msgType)

        // temperature replies: byte 9 must echo the selector, and byte 10 carries the status
        val tec = reply(0x50, bytes(0x08, 0x03, 0x07, 0x00))
        assertEquals(USBMessageType.Temp_TecHigh, tec.msgType)
        assertEquals(0x07.toByte(), tec.status)
        // The same temperature reply with 0x04 in place of 0x03 does not match the selector and
        // reads as UNKNOWN.
        assertEquals(USBMessageType.UNKNOWN, reply(0x50, bytes(0x08, 0x04, 0x00, 0x00)).msgType)
    }

    @Test
    fun shortOrOddPayloadsKeepTheDefaults() {
        // Parsers given payloads shorter than they expect keep their defaults and do not throw; an
        // empty update payload means neither complete nor failed.
        GetDeviceCapsInPacket(ByteArray(12) { 1 }).run { assertFalse(supportImgSR); assertTrue(supportIndicator) }
        assertEquals(0, GetIndicatorInpacket(ByteArray(4)).type)
        GetUpdateProcessInpacket(ByteArray(0)).run { assertFalse(complete); assertFalse(failed) }
    }

    @Test
    fun indicatorColourNamesResolveAtTheirTableIds() {
        val context = RuntimeEnvironment.getApplication()
        // ids as com/alvalix/main/R$string.java gives them
        val expected = mapOf(IndicatorColor.Red to (0x7f1201d8 to "Red"), IndicatorColor.Green to (0x7f1201d5 to "Green"),
            IndicatorColor.Blue to (0x7f1201d4 to "Blue"))
        // colorName must be the exact id pinned above, and that id must resolve to the English
        // text in the test's resources.
        for ((colour, idAndText) in expected) {
            assertEquals(idAndText.first, colour.colorName)
            assertEquals(idAndText.second, context.getString(colour.colorName))
        }
    }
}
