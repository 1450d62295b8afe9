package com.ralsavia.usb.mp4.bean

/**
 * One read of raw audio: the buffer and how many of its bytes were filled (negative for a read error).
 */
class RawData(val data: ByteArray, val size: Int)
