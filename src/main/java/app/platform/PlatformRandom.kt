package app.platform

import app.util.RandomSource
import java.util.concurrent.ThreadLocalRandom

/** The platform's default random source. */
object PlatformRandom {
    /** Draws from the current thread's random source; nextBits(bitCount) keeps the top bits of a draw. */
    fun defaultSource(): RandomSource = object : RandomSource() {
        override val randomInt: Int
            get() = ThreadLocalRandom.current().nextInt()

        override fun nextBits(bitCount: Int): Int =
            ThreadLocalRandom.current().nextInt().ushr(32 - bitCount) and (-bitCount shr 31)
    }
}
