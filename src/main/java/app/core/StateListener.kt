/*
 * Callback that LoadingStateNotifier calls with the new loading flag each time that flag flips.
 */
package app.core

interface StateListener {
    fun onLoadingChanged(isLoading: Boolean)
}
