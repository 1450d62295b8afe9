package listener

/**
 * Told the zoom factor each time a pinch changes it.
 */
interface ScaleChangeListener {
    fun onScaleChanged(value: Float)
}
