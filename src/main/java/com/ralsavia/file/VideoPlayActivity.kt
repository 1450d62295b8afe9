package com.ralsavia.file

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Plays the video file at the extra "path" in a FileManageVideo that fills the screen.
 */
class VideoPlayActivity : FragmentActivity() {

    private lateinit var video: FileManageVideo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        video = FileManageVideo(this)
        setContentView(video)
        video.setUp(intent.getStringExtra("path"), false, null, null, "")
        video.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        video.onVideoPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        video.release()
    }
}
