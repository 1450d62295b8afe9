/*
 * Lists the image modes, each with a numeric code and a label resource, and maps a mode together
 * with a palette to a preview icon. The icon lookup builds a four-icon array per palette and
 * indexes it by the mode's code. Codes 0 to 3 must therefore stay equal to the array positions, in
 * the same order.
 */
package usb.preview.util

import androidx.annotation.StringRes
import com.alvalix.usb.R

enum class ImgModeSetting(
    val code: Int,
    @StringRes val labelResId: Int
) {
    Common(
        0,
        R.string.img_mode_common
    ),
    Jungle(
        1,
        R.string.img_mode_forest
    ),
    Origin(
        2,
        R.string.img_mode_raw
    ),
    Sketch(
        3,
        R.string.img_mode_sketch
    );

    /**
     * The companion is named, so its members are reachable both as ImgModeSetting.findByCode and
     * through ImageModeLookup.
     */
    companion object ImageModeLookup {

        /**
         * For example, Sketch with HEI_RE reads index 3 of the HEI_RE array, which is the sketch
         * icon.
         */
        fun resolveIcon(mode: ImgModeSetting, color: PreviewLevel): Int {
            val previewIcons = previewIcons(color)
            // The code is used directly as the array index, so every mode's code must fall within
            // 0..3.
            return previewIcons[mode.code]
        }

        /**
         * A new array is built on each call. Because the when is an expression over an enum,
         * adding a PreviewLevel without a branch here fails to compile.
         */
        fun previewIcons(value: PreviewLevel): Array<Int> =
            when (value) {
                // In every palette, index 1 (Jungle) holds the same mipmap that PreviewLevel uses
                // as that palette's previewResId.
                PreviewLevel.BAI_RE ->
                    arrayOf(
                        R.mipmap.usb_weicai_preview_general_baire,
                        R.mipmap.usb_weicai_preview_mode_baire,
                        R.mipmap.usb_weicai_preview_raw_baire,
                        R.mipmap.usb_weicai_preview_sketch_baire,
                    )

                PreviewLevel.HEI_RE ->
                    arrayOf(
                        R.mipmap.usb_weicai_preview_general_heire,
                        R.mipmap.usb_weicai_preview_mode_heire,
                        R.mipmap.usb_weicai_preview_raw_heire,
                        R.mipmap.usb_weicai_preview_sketch_heire,
                    )

                PreviewLevel.TIE_HONG ->
                    arrayOf(
                        R.mipmap.usb_weicai_preview_general_tiehong,
                        R.mipmap.usb_weicai_preview_mode_tiehong,
                        R.mipmap.usb_weicai_preview_raw_tiehong,
                        R.mipmap.usb_weicai_preview_sketch_tiehong,
                    )

                PreviewLevel.HU_PO ->
                    arrayOf(
                        R.mipmap.usb_weicai_preview_general_hupo,
                        R.mipmap.usb_weicai_preview_mode_hupo,
                        R.mipmap.usb_weicai_preview_raw_hupo,
                        R.mipmap.usb_weicai_preview_sketch_hupo,
                    )

                PreviewLevel.FEI_CUI ->
                    arrayOf(
                        R.mipmap.usb_weicai_preview_general_feicui,
                        R.mipmap.usb_weicai_preview_mode_feicui,
                        R.mipmap.usb_weicai_preview_raw_feicui,
                        R.mipmap.usb_weicai_preview_sketch_feicui,
                    )

                PreviewLevel.BAO_JING ->
                    arrayOf(
                        R.mipmap.usb_weicai_preview_general_alarm,
                        R.mipmap.usb_weicai_preview_mode_alarm,
                        R.mipmap.usb_weicai_preview_raw_alarm,
                        R.mipmap.usb_weicai_preview_sketch_alarm,
                    )
            }

        /**
         * Unknown codes fall back to Common; for example, findByCode(9) returns Common.
         */
        fun findByCode(code: Int): ImgModeSetting {
            return values().find { it.code == code } ?: Common
        }
    }
}
