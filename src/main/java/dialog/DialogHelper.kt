/*
 * Each call dismisses the dialog recorded in the field, builds a new one with one row per item and
 * records it. The field is cleared when that same dialog closes.
 */
package dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralsavia.widget.R
import model.InfoItem

/**
 * Shows the app's info dialog: a title over label and value rows, closed by its button.
 */
object DialogHelper {

    /** The info dialog on screen, or null. */
    var dialog: Dialog? = null

    fun showInfoDialog(activity: Activity, @StringRes title: Int, items: ArrayList<InfoItem>) {
        dialog?.dismiss()
        val infoDialog = Dialog(activity)
        infoDialog.setContentView(R.layout.dialog_info)
        infoDialog.findViewById<TextView>(R.id.tv_info_title).setText(title)
        val rows = infoDialog.findViewById<LinearLayout>(R.id.ll_info_rows)
        for (item in items) {
            // Each row is inflated against rows for its layout params, then attached by addView.
            // An empty list leaves only the title and the button.
            val row = LayoutInflater.from(activity).inflate(R.layout.item_dialog_info, rows, false)
            row.findViewById<TextView>(R.id.tv_info_label).setText(item.label)
            row.findViewById<TextView>(R.id.tv_info_value).text = item.value
            rows.addView(row)
        }
        infoDialog.findViewById<TextView>(R.id.tv_info_confirm).setOnClickListener { infoDialog.dismiss() }
        // If a replaced dialog's listener runs after the new one is recorded, this identity check
        // keeps it from clearing the new reference.
        infoDialog.setOnDismissListener { if (dialog === infoDialog) dialog = null }
        dialog = infoDialog
        infoDialog.show()
    }
}
