package dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralsavia.widget.R

/**
 * A spinner with an optional message, shown over the screen while it waits for work.
 */
class LoadingDialog(activity: FragmentActivity) : Dialog(activity) {
    private val tvMessage: TextView

    init {
        setContentView(R.layout.dialog_loading)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        tvMessage = findViewById(R.id.tv_loading_message)
    }

    /** An empty message shows the spinner alone. */
    fun setMessage(message: String) {
        tvMessage.text = message
        tvMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }
}
