package app.listener

/**
 * A screen with tabs that can be told which tab to show.
 */
interface TabSelectListener {

    fun selectTab(position: Int)

    /**
     * Takes the same tab position as selectTab, for a tab that is already shown.
     */
    fun onTabReselected(position: Int)
}
