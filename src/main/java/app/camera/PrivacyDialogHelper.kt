package app.camera

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.dialog.HtmlMessageDialog

object PrivacyDialogHelper {

    // 提示框实例
    private var privacyDialog: HtmlMessageDialog? = null

    /**
     * 显示隐私协议弹窗
     * @param activity 上下文
     * @param callback 同意后的回调（执行业务逻辑）
     */
    fun showPrivacyDialog(activity: Activity, callback: (() -> Unit)?) {
        // A dialog that is still showing blocks a second one. A dismissed dialog, also one that
        // went with its destroyed screen, is replaced by a new instance.
        if (privacyDialog?.isShowing == true) {
            return
        }

        // A new dialog is built on each call and kept in this field until it closes or its screen goes.
        privacyDialog = HtmlMessageDialog(activity)
        privacyDialog?.setOnDismissListener { if (privacyDialog === it) privacyDialog = null }
        // A screen that is destroyed with the dialog still open dismisses it, so the field lets go.
        val dialog = privacyDialog
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) dialog?.dismiss()
        })

        // 1. 设置不可取消，点击外部不消失
        privacyDialog?.setCancelable(false)

        // 2. 设置HTML格式文本 (带颜色)
        val contentHtml = "我们依据相关法律制定了《Acme Vision用户服务协议》和" +
                "<font color='#C7DB55'>《Acme Vision隐私政策》</font>。" +
                "根据《常见类型移动互联网应用程序必要个人信息范围规定》，本App不属于常见类型App，" +
                "本App业务功能为智能设备管理，需要提供的必要个人信息为：智能设备信息。" +
                "<br>请您在使用我们的服务前仔细阅读《Acme Vision用户服务协议》。请您知悉，" +
                "您同意隐私政策代表您已了解应用提供的功能，以及同意我们收集功能运行所需的必要个人信息，" +
                "并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况" +
                "单独征求您的同意。" +
                "<br>相应设备权限并不会默认开启，当涉及重要或敏感的设备权限时，我们会以弹窗形式、" +
                "在征得您同意后获取特定权限；权限开启后，您还可以随时通过设置关闭权限；" +
                "关闭权限仅会使得您无法使用其对应的特定服务或功能，但不影响您使用我们的其他服务。" +
                "具体权限如下：" +
                "<br>相机权限：经授权，我们会在接入手机模组时使用您的相机权限。" +
                "请注意，相机权限是必要权限，拒绝授权会影响功能使用。" +
                "<br>麦克风权限：经授权，我们会在录制视频时，使用您的麦克风权限。" +
                "请注意，录制视频时麦克风权限是必要权限，拒绝授权会影响录制视频功能使用。" +
                "<br>特别提示，如您点击【不同意】按钮，则您将进入浏览模式。" +
                "我们将无法为您提供包括基本业务功能在内的所有功能。"

        privacyDialog?.setMessage(contentHtml)

        privacyDialog?.setNegativeText("不同意")
        privacyDialog?.setPositiveText("同意")


        // Only the positive button records consent. The negative button gets no listener here, so
        // PRIVATE_POWER keeps its stored value.
        privacyDialog?.setPositiveListener(Runnable {
            onConsentAccepted(callback)
        })

        privacyDialog?.show()
    }

    /**
     * 处理同意逻辑
     */
    private fun onConsentAccepted(callback: (() -> Unit)?) {
        // Consent is saved before the callback runs, so code inside the callback already sees
        // isPrivatePower() return true.
        CameraSettings.setPrivatePower(true)

        callback?.invoke()
    }
}
