package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.InjectHelper

/**
 * The fragment's root view is the layout from getLayoutId with no shared title bar.
 */
abstract class LayoutFragment : BaseFragment() {

    /**
     * Creates and returns the root view for this Fragment, inflating the layout and performing
     * basic setup required by the framework and project conventions.
     *
     * This method is invoked when the Fragment is about to display its user interface. It
     * inflates the XML layout identified by [getLayoutId], optionally performs dependency
     * injection if [isInjectEnabled] returns `true`, stores references to the Fragment's
     * activity and root view, and finally delegates view-specific initialization to
     * [initViews].
     *
     * The following steps are performed in order:
     *
     * 1. Sets [className] to the fully qualified name of the concrete Fragment class.
     * 2. If the Fragment opts into dependency injection via [isInjectEnabled], performs
     *    injection by calling `InjectHelper.register(this)`.
     * 3. Stores the Fragment's hosting activity reference in [mActivity] by calling
     *    [requireActivity].
     * 4. Inflates the layout resource identified by [getLayoutId] into [mRootView] using
     *    [LayoutInflater].
     * 5. Invokes [initViews] to allow subclasses to configure UI components, setup listeners,
     *    and initialize Fragment-specific state.
     *
     * Notes:
     *
     * - Dependency injection is only performed when [isInjectEnabled] returns `true`. This
     *   flag is intended to be implemented by concrete Fragment classes to indicate whether
     *   injection should occur.
     *
     * - By convention, each concrete Fragment is expected to implement a function that provides
     *   a Fragment-specific layout resource ID, obtained via [getLayoutId].
     *
     * - The first argument to [LayoutInflater.inflate] passes the layout resource ID via
     *   [getLayoutId]. The second argument is `null`, so the layout is not attached to
     *   a parent view group at inflation time.
     *
     * @see View
     * @see LayoutInflater
     *
     * @param inflater The LayoutInflater object used to inflate the view.
     * @param container The container that this Fragment's UI should be attached to.
     * @param savedInstanceState Bundle containing the Fragment's previous state, if any.
     * @return The inflated root view for this Fragment.
     *
     * @throws RuntimeException If [getLayoutId] returns an invalid layout resource ID.
     * @throws IllegalStateException If called when the Fragment is not attached to an
     * Activity and cannot access [requireActivity].
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {//在这个函数里面做控件初始化
        // the fully qualified class name
        className = this.javaClass.name

        // Injection happens before mActivity and mRootView are set, so injected code must not read
        // them.
        if (isInjectEnabled()) {
            InjectHelper.register(this)
        }

        mActivity = requireActivity()

        // With a null parent, layout params on the root element of the layout are ignored.
        mRootView = inflater.inflate(getLayoutId(), null)
        // initViews runs before the view is returned, so findViewById works inside it.
        initViews()
        return mRootView
    }
}
