package service

import android.app.Activity
import android.app.AlertDialog
import com.ralsavia.business.update.ServiceStatue

/** The firmware cloud environment picker. */
object DeviceServiceSwitcher {
    /** Lists the environments with [current] checked; a pick closes it and reports the index. */
    fun showSwitchDialog(activity: Activity, current: ServiceStatue?, onSwitched: (Int) -> Unit) {
        val names = ServiceStatue.entries.map { it.name }.toTypedArray()
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(names, current?.ordinal ?: -1) { dialog, which ->
                dialog.dismiss()
                onSwitched(which)
            }
            .show()
    }
}
