package toolbox

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.annotation.RawRes

/**
 * 播放短提示音（如拍照快门）。每个声音只载入一次：第一次载入完成时播放，之后直接播放。
 */
class SoundPlayer private constructor() {
    private val pool = SoundPool.Builder()
        .setMaxStreams(2)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
        .build()
    private val sounds = HashMap<Int, Int>()

    init {
        pool.setOnLoadCompleteListener { soundPool, soundId, status ->
            if (status == 0) soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }

    fun play(context: Context, @RawRes raw: Int) {
        val soundId = sounds[raw]
        if (soundId == null) {
            sounds[raw] = pool.load(context.applicationContext, raw, 1)
        } else {
            pool.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }

    companion object {
        private val player by lazy { SoundPlayer() }

        fun getInstance(): SoundPlayer = player
    }
}
