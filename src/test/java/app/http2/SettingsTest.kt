/*
 * Checks that merging HTTP/2 settings takes every value the other side set, keeps local values the
 * other side left unset, and leaves untouched settings at their defaults.
 */
package app.http2

import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsTest {
    @Test
    fun mergeTakesTheOtherSidesValuesAndKeepsTheRest() {
        val mine = Settings().set(Settings.HEADER_TABLE_SIZE, 4096).set(Settings.INITIAL_WINDOW_SIZE, 100)
        val theirs = Settings().set(Settings.INITIAL_WINDOW_SIZE, 200).set(Settings.MAX_FRAME_SIZE, 16384)
        mine.merge(theirs)
        assertEquals(4096, mine.getHeaderTableSize())
        assertEquals(200, mine.initialWindowSize)
        assertEquals(16384, mine.getMaxFrameSize(0))
        // Set by neither side, so the getter falls back to Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, mine.getMaxConcurrentStreams())
        // Three distinct settings are set after the merge: header table size, initial window size
        // and max frame size.
        assertEquals(3, mine.size)
    }
}
