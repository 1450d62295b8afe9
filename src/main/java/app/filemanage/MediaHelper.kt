/*
 * Holds process-wide state and helpers for the media screens: the numeric type codes and argument
 * key used to build LocalMediaFragment, a selection list shared by every fragment, file deletion,
 * a delete confirmation dialog and a storage permission check. createFragment stores the type
 * under the key that LocalMediaFragment.initViews reads back.
 */
package app.filemanage

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.PermissionUtil
import com.ralsavia.file.R
import k5.MessageDialog
import java.io.File

object MediaHelper {

    /**
     * Type codes double as tab positions in LocalMediaFragment's event checks, so images must stay
     * 0 and videos 1.
     */
    private var TYPE_IMAGE = 0  // 图片
    private var TYPE_VIDEO = 1  // 视频
    private var TYPE_AUDIO = 2
    private var TYPE_OTHER = 3

    fun getImageType(): Int {
        return TYPE_IMAGE
    }

    fun getVideoType(): Int {
        return TYPE_VIDEO
    }

    private var MEDIA_TYPE_KEY = "MEDIA_TYPE"

    fun getMediaTypeKey(): String {
        return MEDIA_TYPE_KEY
    }

    // Plain fields: a lazy delegate's getter would clash with getSelectedPaths() and getActivities().
    private val selectedPaths: ArrayList<String> = arrayListOf()

    fun getSelectedPaths(): ArrayList<String> {
        return selectedPaths
    }

    fun deleteFiles(paths: ArrayList<String>) {
        // Missing files are skipped and a failed delete is ignored silently.
        paths.forEach {
            val file = File(it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    fun createFragment(type: Int): Fragment {
        val fragment = LocalMediaFragment()
        val bundle = Bundle()
        bundle.putInt(MEDIA_TYPE_KEY, type)
        fragment.arguments = bundle
        return fragment
    }

    fun showDeleteConfirm(context: Context, onEmit: (() -> Unit)?) {
        val dialog = MessageDialog(context)
        // Only the confirm button invokes onEmit; cancel just closes the dialog.
        dialog.setCancelable(false)
        dialog.setMessage(context.getString(R.string.common_msg_del_confirm))
        dialog.setCancelText(R.string.common_cancel)
        dialog.setConfirmText(R.string.common_confirm)
        dialog.setOnConfirmClickListener { onEmit?.invoke() }
        dialog.show()
    }

    private val activities = ArrayList<Activity>()

    /**
     * 检测底层存储权限，如果正常，回调true，否则回调false
     */
    fun checkStoragePermission(activity: Activity, onEmit: ((Boolean) -> Unit)?) {
        // From Android 10 on the check always reports true without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onEmit?.invoke(true)
            return
        }

        val permission = WRITE_EXTERNAL_STORAGE
        if (PermissionUtil.hasPermission(activity, permission)) {
            onEmit?.invoke(true)
            return
        }

        //如果没有底层文件写入权限，继续询问
        if (PermissionUtil.shouldShowRationale(activity, permission)) {
            PermissionUtil.showPermissionDeniedDialog(activity, R.string.common_permission_write_external_storage)
        } else {
            PermissionUtil.requestPermissionOnce(activity, permission)
        }
        // Reports false right away; the outcome of the request or dialog does not reach onEmit, so
        // the caller must check again later.
        onEmit?.invoke(false)
    }

    fun getActivities(): ArrayList<Activity> {
        return activities
    }
}
