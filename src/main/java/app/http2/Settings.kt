package app.http2

class Settings {
    /** Bitfield of which settings have values. */
    private var set = 0

    /** Flag values. */
    private val values = IntArray(COUNT)

    /**
     * Reads the slot without checking isSet. An unset id reads 0, and an id outside 0..<COUNT
     * throws.
     */
    operator fun get(id: Int): Int {
        return values[id]
    }

    fun getHeaderTableSize(): Int {
        // -1 signals that this setting was never set.
        return if ((set and (1 shl HEADER_TABLE_SIZE)) != 0) values[HEADER_TABLE_SIZE] else -1
    }

    val initialWindowSize: Int
        get() = if ((set and (1 shl INITIAL_WINDOW_SIZE)) != 0) values[INITIAL_WINDOW_SIZE] else 0xffff

    fun getMaxConcurrentStreams(): Int {
        return if ((set and (1 shl MAX_CONCURRENT_STREAMS)) != 0)
            values[MAX_CONCURRENT_STREAMS]
        else
            Int.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if ((set and (1 shl MAX_FRAME_SIZE)) != 0) values[MAX_FRAME_SIZE]
        else defaultValue
    }

    fun isSet(id: Int): Boolean {
        return ((1 shl id) and set) != 0
    }

    /**
     * Copies every value that is set in `other` into these settings.
     */
    fun merge(other: Settings) {
        // Only ids set in other are copied. Values set here but absent from other are kept.
        for (i in 0..<COUNT) {
            if (!other.isSet(i)) continue
            set(i, other[i])
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        // This keeps 1 shl id inside the bitfield. For example, id 7 sets bit 0x80.
        if (id < 0 || id >= values.size) {
            return this // Discard unknown settings.
        }

        set = set or (1 shl id)
        values[id] = value
        return this
    }

    /**
     * Counts the ids that are set, not COUNT. For example, ids 1 and 7 set gives 2.
     */
    val size: Int
        get() = Integer.bitCount(set)

    companion object {
        const val COUNT: Int = 10

        /** Peer request to limit the size of the compression header table. */
        const val HEADER_TABLE_SIZE: Int = 1

        /** Peer request to limit the number of concurrent streams initiated by the other peer. */
        const val MAX_CONCURRENT_STREAMS: Int = 4

        /** Current bytes the endpoint can buffer prior to acknowledging data. */
        const val INITIAL_WINDOW_SIZE: Int = 7

        /** Indicates the size of the largest frame payload that the sender will accept. */
        const val MAX_FRAME_SIZE: Int = 5
    }
}
