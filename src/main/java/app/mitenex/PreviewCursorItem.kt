/*
 * Holds one drawable resource id shown as a picker cell's icon.
 */
package app.mitenex

class PreviewCursorItem(val iconRes: Int)
