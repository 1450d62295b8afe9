package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.core.InjectHelper
import com.ralsavia.business.R
import com.norvitia.widget.TitleBar

/**
 * Base Fragment providing a shared layout scaffold consisting of a TitleBar and a content area.
 *
 * This Fragment inflates a fixed root layout that contains:
 * 1. A TitleBar for navigation and action controls.
 * 2. A content container ([llNormalView]) where subclass-specific layouts are inflated.
 *
 * Subclasses are responsible only for providing their concrete content layout
 * via [getLayoutId] and implementing view-specific initialization in [initViews].
 */
abstract class TitleBarFragment : BaseFragment() {
    /**
     * Container from the shared layout that receives the subclass content layout.
     */
    protected lateinit var llNormalView: LinearLayout
    protected lateinit var mInflater: LayoutInflater
    protected lateinit var container: ViewGroup
    protected lateinit var mTitleBar: TitleBar

    /**
     * Binds common layout views defined in the shared root layout.
     *
     * Responsibilities:
     * 1. Locate the content container view.
     * 2. Locate the TitleBar component.
     * 3. Inflate the subclass-specific content layout.
     *
     * This method must be called only after the root layout has been inflated.
     */
    private fun bindViews() {
        // Both IDs must be present in R.layout.super_base_title, or the lateinit fields get null
        // and a later use fails.
        llNormalView = findViewById<LinearLayout>(R.id.ll_normalView)
        mTitleBar = findViewById<TitleBar>(R.id.tb_title)

        // Runs after mInflater is set in onCreateView; the content is added under llNormalView.
        inflateContent(getLayoutId())
    }

    /**
     * Inflates the subclass-specific content layout into the content container.
     *
     * @param layoutId The layout resource ID provided by the Fragment subclass.
     *
     * Note:
     * The inflated view is automatically attached to the content container.
     */
    private fun inflateContent(layoutId: Int) {
        // Passing a parent attaches the inflated view to llNormalView and keeps its layout params.
        mInflater.inflate(layoutId, llNormalView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mInflater = inflater
        // Throws if the fragment has no container view, for example when it is added without a
        // view id.
        this@TitleBarFragment.container = container!!
        mActivity = requireActivity()
        mRootView = mInflater.inflate(R.layout.super_base_title, null)
        // Here injection runs after the root view is inflated, unlike LayoutFragment.
        if (isInjectEnabled()) {
            InjectHelper.register(this)
        }
        // bindViews must run before initViews so that mTitleBar and llNormalView are ready for
        // subclasses.
        bindViews()
        initViews()
        return mRootView
    }
}
