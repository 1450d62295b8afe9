/*
 * Helpers for runtime permissions: checking a permission, asking for it, telling whether the user
 * has blocked it for good, and sending the user to this app's system settings page.
 * requestPermissionOnce stores a "PS"+permission flag in KeyValueStore, and isPermanentlyDenied
 * reads that flag back. So a permission is only ever reported as permanently denied after it has
 * gone through requestPermissionOnce at least once.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralsavia.base.R
import k5.MessageDialog

object PermissionUtil {

    fun hasPermission(activity: Activity, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * The stored flag is needed because the system also returns "no rationale" for a permission
     * that has never been asked for, which would look the same as a permanent denial.
     */
    fun requestPermissionOnce(activity: Activity, permission: String): Boolean {
        //记录已申请过该权限，供 isPermanentlyDenied 判断
        KeyValueStore.put("PS$permission", true)
        return requestPermission(activity, permission, 0x00010001)
    }

    /**
     * Returns true at once if the permission is already granted. Otherwise it starts the system
     * request with tag as the request code and returns false, so the caller must wait for the
     * activity's permission-result callback.
     */
    fun requestPermission(activity: Activity, permission: String, tag: Int): Boolean {
        if (ContextCompat.checkSelfPermission(AppGlobals.application, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission), tag)
            return false
        }

        return true
    }

    /**
     * 权限申请您已拒绝，请在应用设置中打开。
     */
    fun showPermissionDeniedDialog(
        context: Context, @StringRes permissionResId: Int,
        callback: (() -> Unit)? = null
    ) {
        // The dialog cannot be dismissed by back or an outside tap, so the user has to choose
        // cancel or confirm.
        val dialog = MessageDialog(context)
        dialog.setCancelable(false)
        //权限申请您已拒绝，请在应用设置中打开。
        dialog.setMessage(
            String.format(
                ResourceUtils.getString(R.string.common_permission_manual_assign_fail_hint),
                ResourceUtils.getString(permissionResId)
            )
        )
        dialog.setCancelText(R.string.common_cancel)
        dialog.setConfirmText(R.string.common_confirm)
        // Confirm opens the settings page and then runs the callback straight away. The callback
        // does not wait for the user to come back from settings.
        dialog.setOnConfirmClickListener {
            openAppSettings(context, callback)
        }
        dialog.show()
    }

    /**
     * Example: the permission was requested before, is still not granted, and the system reports
     * no rationale, so this returns true. If it is granted, or was never requested through
     * requestPermissionOnce, this returns false.
     */
    fun isPermanentlyDenied(activity: Activity, permission: String): Boolean {
        //先判断有没有申请过权限
        val hadRequested = KeyValueStore.getBoolean("PS$permission", false) ?: return false
        if (!hadRequested) {
            return false
        }
        if (hasPermission(activity, permission)) {
            return false
        }
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    private fun openAppSettings(context: Context, callback: (() -> Unit)?) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The "package" URI with this app's package name opens the details page for this app
        // rather than a generic settings list.
        intent.data = Uri.fromParts("package", context.packageName, null)
        context.startActivity(intent)
        callback?.invoke()
    }
}
