/*
 * Lists the color palettes, each with a label, a preview image and a numeric code. The codes are
 * not consecutive (0, 1, 6, 7, 13, 18), so look palettes up with findByCode rather than by
 * ordinal.
 */
package usb.preview.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alvalix.usb.R

enum class PreviewLevel(
    @StringRes val labelResId: Int,
    @DrawableRes val previewResId: Int,
    val code: Int
) {
    BAI_RE(
        R.string.white_hot,
        R.mipmap.usb_weicai_preview_mode_baire,
        0
    ),
    HEI_RE(
        R.string.black_hot,
        R.mipmap.usb_weicai_preview_mode_heire,
        1
    ),
    TIE_HONG(
        R.string.iron_red,
        R.mipmap.usb_weicai_preview_mode_tiehong,
        6
    ),
    HU_PO(
        R.string.sepia,
        R.mipmap.usb_weicai_preview_mode_hupo,
        7
    ),
    FEI_CUI(
        R.string.greenhot,
        R.mipmap.usb_weicai_preview_mode_feicui,
        13
    ),
    BAO_JING(
        R.string.alarm,
        R.mipmap.usb_weicai_preview_mode_alarm,
        18
    );

    companion object PaletteLookup {
        /**
         * An unmatched code such as 2 falls back to BAI_RE.
         */
        fun findByCode(code: Int): PreviewLevel {
            return values().find { it.code == code } ?: BAI_RE
        }
    }
}
