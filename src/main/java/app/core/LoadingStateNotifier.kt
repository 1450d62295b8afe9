/*
 * Counts overlapping loading requests and notifies listeners only when the count moves between
 * zero and one. For example, acquire, acquire, release, release sends true once and then false
 * once.
 */
package app.core

/**
 * 加载状态通知器
 */
object LoadingStateNotifier {
    private var refCount: Int = 0
    private var loading: Boolean = false
    private val listeners: MutableList<StateListener> = arrayListOf()

    fun addListener(listener: StateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: StateListener) {
        listeners.remove(listener)
    }

    fun notifyListeners() {
        listeners.forEach {
            it.onLoadingChanged(loading)
        }
    }

    /**
     * 添加加载中
     */
    fun acquire() {
        refCount ++
        if (refCount == 1){
            loading = true
            notifyListeners()
        }
    }

    /**
     * 解除加载中
     */
    fun release() {
        // Each release must pair with an earlier acquire; an extra release leaves refCount below
        // zero.
        refCount --
        if (refCount == 0){
            loading = false
            notifyListeners()
        }
    }
}
