package app.util

import java.io.Serializable
import app.platform.PlatformRandom

/**
 * The internal constructor means only code in this module can subclass RandomSource.
 */
abstract class RandomSource internal constructor() {
    abstract val randomInt: Int
    abstract fun nextBits(bitCount: Int): Int

    // Shared instance that forwards every call to the platform default source
    companion object Default : RandomSource(), Serializable {
        /**
         * This is resolved once, when the companion is first used; every later call goes to this
         * same source.
         */
        private val DEFAULT: RandomSource = PlatformRandom.defaultSource()

        /**
         * Each read forwards to DEFAULT; the value is never cached here.
         */
        override val randomInt: Int
            get() = DEFAULT.randomInt

        override fun nextBits(bitCount: Int): Int {
            // bitCount is passed on unchanged, so the range rules are those of DEFAULT.
            return DEFAULT.nextBits(bitCount)
        }
    }
}
