/*
 * Callers fill the inflated layout through the setters. The positive action is kept in a field and
 * read only when the button is tapped, so it may be set before or after the dialog is shown.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.widget.TextView
import com.ralsavia.base.R

/**
 * A message dialog whose message is HTML, with a negative and a positive button; either closes it.
 */
class HtmlMessageDialog(context: Context) : Dialog(context) {
    /**
     * Inflated with no parent and attached by setContentView; every setter looks up its views in
     * this same tree.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.layout_custom_message_dialog, null)
    private var positive: Runnable? = null

    init {
        setContentView(view)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Dismisses first, then runs the action; with no action set, a tap only closes the dialog.
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
            positive?.run()
        }
    }

    fun setMessage(html: String) {
        // Legacy mode parses the string as HTML, so tags and entities render rather than show as
        // text.
        view.findViewById<TextView>(R.id.tv_msg).text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    fun setNegativeText(text: String) {
        view.findViewById<TextView>(R.id.tv_cancel).text = text
    }

    fun setPositiveText(text: String) {
        view.findViewById<TextView>(R.id.tv_ok).text = text
    }

    fun setPositiveListener(listener: Runnable) {
        positive = listener
    }
}
