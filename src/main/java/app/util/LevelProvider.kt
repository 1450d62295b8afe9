package app.util

import java.io.Serializable
import app.platform.SettingsFactory

/**
 * The internal constructor means only code in this module can subclass LevelProvider.
 */
abstract class LevelProvider internal constructor() {
    abstract val value: Int
    abstract fun scale(value: Int): Int

    // Shared instance that forwards every call to the platform default provider
    companion object DelegatingLevelProvider : LevelProvider(), Serializable {
        /**
         * This is resolved once, when the companion is first used; every later call goes to this
         * same provider.
         */
        private val DEFAULT: LevelProvider = SettingsFactory.levelProvider()

        override val value: Int
            get() = DEFAULT.value

        override fun scale(level: Int): Int {
            return DEFAULT.scale(level)
        }
    }
}
