package gallery

import android.content.Intent
import app.core.AppGlobals
import com.ralsavia.file.FileManageActivity

/**
 * 打开本地媒体管理（图片、录像）。
 */
object GalleryNavigator {
    fun openGallery() {
        val app = AppGlobals.application
        app.startActivity(Intent(app, FileManageActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
