package model

import androidx.annotation.StringRes

/**
 * One row of an info dialog: a label and its value.
 */
data class InfoItem(@StringRes val label: Int, val value: String)
