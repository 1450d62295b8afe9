/*
 * Shows a confirm/cancel message dialog from a custom layout, with all text given as string
 * resource ids. The ok button dismisses the dialog and then runs the caller's callback, while
 * cancel only dismisses it.
 */
package app.core

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralsavia.base.R

object DialogUtil {
    /**
     * dialogImplMode defaults to VIEW; the button labels default to the common confirm and cancel
     * strings, so callers usually pass only the message and the callback.
     */
    fun show(
        @StringRes messageResId: Int,
        dialogImplMode: DialogX.IMPL_MODE = DialogX.IMPL_MODE.VIEW,
        @StringRes okBtnResId: Int = R.string.common_confirm,
        @StringRes cancelBtnResId: Int = R.string.common_cancel,
        okBtnClick: () -> Unit
    ) {
        // This is a class-wide setting, so it stays in effect for CustomDialogs built after this
        // one too; here it leaves the two buttons as the way to close the dialog.
        CustomDialog.overrideCancelable = BaseDialog.BOOLEAN.FALSE
        CustomDialog.build(
            object : OnBindView<CustomDialog>(R.layout.layout_custom_message_dialog) {
                override fun onBind(dialog: CustomDialog, v: View) {
                    val tvMsg = v.findViewById<TextView>(R.id.tv_msg)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    val tvOk = v.findViewById<TextView>(R.id.tv_ok)
                    // Text is resolved through the application, not the dialog view's context.
                    tvMsg.text = AppGlobals.application.getString(messageResId)
                    tvCancel.text = AppGlobals.application.getString(cancelBtnResId)
                    tvOk.text = AppGlobals.application.getString(okBtnResId)
                    // Dismiss runs first, so the callback runs after the dialog has already been
                    // asked to close.
                    tvOk.setOnClickListener {
                        dialog.dismiss()
                        okBtnClick.invoke()
                    }
                    tvCancel.setOnClickListener {
                        dialog.dismiss()
                    }
                }
            }).setMaskColor(ResourceUtils.getColor(
            R.color.black60))
            .setDialogImplMode(dialogImplMode)
            .show()

    }
}
