package k5

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import com.ralsavia.base.R

/**
 * The app's message dialog: a message, a cancel and a confirm button; either button closes it.
 */
class MessageDialog(context: Context) : Dialog(context) {
    private val view = LayoutInflater.from(context).inflate(R.layout.layout_custom_message_dialog, null)
    private var onConfirm: (() -> Unit)? = null

    init {
        setContentView(view)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
            onConfirm?.invoke()
        }
    }

    fun setMessage(message: String) {
        view.findViewById<TextView>(R.id.tv_msg).text = message
    }

    fun setCancelText(@StringRes text: Int) = view.findViewById<TextView>(R.id.tv_cancel).setText(text)

    fun setConfirmText(@StringRes text: Int) = view.findViewById<TextView>(R.id.tv_ok).setText(text)

    fun setOnConfirmClickListener(listener: () -> Unit) {
        onConfirm = listener
    }
}
