package camera

/**
 * Ordinals follow declaration order, so reordering changes ordinal and compareTo results.
 */
enum class UpdateState {

    /** 检查新版本中  */
    Update_checkNewVersion,

    /** 等待下载中  */
    Update_waittingDownload,

    /** 正在下载  */
    Update_downloading,

    /** 等待升级  */
    Update_waittingUpdate,

    /** 正在传输  */
    Update_transmiting,

    /** 升级中  */
    Update_upgrading
}
