/*
 * CameraSettings keeps camera and app preferences as named boolean and int entries in
 * KeyValueStore, and each getter reads the key its setter writes. Every read passes a default to
 * the store and falls back with ?: if the store hands back null. The object holds no state of its
 * own, so each call goes to the store.
 */
package app.camera

import app.core.KeyValueStore

object CameraSettings {

    fun isVideoHot():Boolean = KeyValueStore.getBoolean("VideoHot", false) ?:false
    fun setVideoHot(enabled: Boolean) {
        KeyValueStore.putBoolean("VideoHot", enabled)
    }

    fun isMirrorImage(): Boolean = KeyValueStore.getBoolean("MirrorImage", false) ?: false
    fun setMirrorImage(enabled: Boolean) {
        KeyValueStore.putBoolean("MirrorImage", enabled)
    }

    fun isVisualPhoto(): Boolean = KeyValueStore.getBoolean("VisualPhoto", false) ?: false
    fun setVisualPhoto(enabled: Boolean) {
        KeyValueStore.putBoolean("VisualPhoto", enabled)
    }

    fun getVideoMeasure(): Int = KeyValueStore.getInt("VideoMeasure", -1) ?: -1
    fun setVideoMeasure(value: Int) {
        KeyValueStore.putInt("VideoMeasure", value)
    }


    fun setTakePhotoSound(enabled: Boolean) {
        KeyValueStore.putBoolean("TAKE_PHOTO_SOUND", enabled)
    }

    /**
     * Unlike most flags here, the shutter sound counts as on until it is explicitly saved as
     * false.
     */
    fun isTakePhotoSound(): Boolean = KeyValueStore.getBoolean("TAKE_PHOTO_SOUND", true) ?: true



    /**
     * Any key can be passed. "logo_overlay" defaults to true, and every other key defaults to
     * false.
     */
    fun isFlag(key: String): Boolean {
        // 针对特定的 key 设置不同的默认值
        if (key == "logo_overlay") {
            return KeyValueStore.getBoolean(key, true) ?: true
        }
        // 其他 key 保持默认 false
        return KeyValueStore.getBoolean(key, false) ?: false
    }

    /**
     * The key is written unchanged, so isFlag with the same string reads back this value.
     */
    fun setFlag(key: String, enabled: Boolean) {
        KeyValueStore.putBoolean(key, enabled)
    }

    /**
     * This reads true until setFirstOpen(false) is saved.
     */
    fun isFirstOpen(): Boolean = KeyValueStore.getBoolean("FIRST_OPEN", true) ?: true
    fun setFirstOpen(isFirst: Boolean) {
        KeyValueStore.putBoolean("FIRST_OPEN", isFirst)
    }

    fun getImageMode(): Int = KeyValueStore.getInt("imageMode", 0) ?: 0
    fun setImageMode(value: Int) {
        KeyValueStore.putInt("imageMode", value)
    }

    /**
     * PrivacyDialogHelper saves true here when the user accepts the privacy dialog.
     */
    fun setPrivatePower(granted: Boolean) {
        KeyValueStore.putBoolean("PRIVATE_POWER", granted)
    }

    fun setPip(enabled: Boolean) {
        KeyValueStore.putBoolean("PIP", enabled)
    }

    fun isPrivatePower(): Boolean {
        return KeyValueStore.getBoolean("PRIVATE_POWER", false) ?: false
    }

    fun isPip(): Boolean {
        return KeyValueStore.getBoolean("PIP", false) ?: false
    }

    // 获取鼠标光标的x轴
    fun getUsbCursorX(): Int {
        // This returns -10000 when no coordinate was saved, so callers can tell a missing value
        // from a stored 0.
        return KeyValueStore.getInt("USB_Cursor_X", -10000) ?: -10000
    }

    // 保存鼠标光标的x轴坐标
    fun setUsbCursorX(value: Int) {
        KeyValueStore.putInt("USB_Cursor_X", value)
    }

    // 获取鼠标光标的y轴
    fun getUsbCursorY(): Int {
        return KeyValueStore.getInt("USB_Cursor_Y", -10000) ?: -10000
    }

    // 保存鼠标光标的y轴坐标
    fun setUsbCursorY(value: Int) {
        KeyValueStore.putInt("USB_Cursor_Y", value)
    }


    // 保存鼠标样式
    fun setUsbCursorStyle(cursorStyle: Int) {
        KeyValueStore.putInt("USB_CursorStyle", cursorStyle)
    }

    // 获取鼠标样式
    fun getUsbCursorStyle(): Int{
        return KeyValueStore.getInt("USB_CursorStyle", 0) ?: 0
    }

    // 保存伪彩色
    fun setUsbColorize(currentColor: Int) {
        KeyValueStore.putInt("USB_Colorize", currentColor)
    }

    // 获取伪彩色
    fun getUsbColorize(): Int {
        return KeyValueStore.getInt("USB_Colorize", 0) ?: -1
    }

    /**
     * This is a property rather than a get/set pair, and each access reads or writes the store
     * directly without caching.
     */
    var isFrontCamera: Boolean
        get() = KeyValueStore.getBoolean("isFrontCamera", false) ?: false
        set(value) {
            KeyValueStore.putBoolean("isFrontCamera", value)
        }
}
