package com.ralsavia.file

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.filemanage.FileManageFragment

/**
 * The media manager on a screen of its own, with the back area shown.
 */
class FileManageActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment, so adding it again would give
        // two of them.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, FileManageFragment())
                .commit()
        }
    }
}
