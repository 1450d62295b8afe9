package app.platform

import app.util.LevelProvider
import java.util.concurrent.ThreadLocalRandom

/** The platform's defaults. */
object SettingsFactory {
    /** Draws from the current thread's random source; scale(bits) keeps the top bits of a draw. */
    fun levelProvider(): LevelProvider = object : LevelProvider() {
        override val value: Int
            get() = ThreadLocalRandom.current().nextInt()

        override fun scale(value: Int): Int =
            ThreadLocalRandom.current().nextInt().ushr(32 - value) and (-value shr 31)
    }
}
