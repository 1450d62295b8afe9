package app.base

import android.content.pm.PackageManager
import android.os.Handler
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ralsavia.base.event.BaseEventBus
import dialog.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base for fragments that join the default EventBus from onStart until onDestroy and request
 * runtime permissions through a launcher registered at construction.
 */
abstract class BaseFragment : Fragment() {
    protected lateinit var className: String
    protected lateinit var mActivity: FragmentActivity
    protected lateinit var mRootView: View

    @Volatile
    protected lateinit var mHandler: Handler
    private lateinit var mProgressDialog: LoadingDialog
    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created,
     * which registerForActivityResult requires.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Collects the permissions whose result flag is false; an empty result map leaves this
            // empty too and so reports success.
            val deniedPermissions =
                it.filterNot { (_, granted) -> granted }.keys

            if (deniedPermissions.isEmpty()) {
                onPermissionGranted()
            } else {
                onPermissionDenied(deniedPermissions.toList())
            }
        }

    /**
     * Called when all requested permissions have been granted.
     *
     * This callback is invoked after a runtime permission request initiated via
     * [requestPermissions] completes and all requested permissions
     * have been granted by the user.
     *
     * Override this method to perform any logic that depends on the availability
     * of the requested permissions.
     *
     * Note: the base implementation does nothing. Subclasses should override this
     * method to handle the granted state.
     */
    open fun onPermissionGranted() {

    }

    /**
     * Called after mActivity and mRootView are set, so subclasses may use both here.
     */
    abstract fun initViews()

    abstract fun getLayoutId(): Int

    /**
     * Indicates whether **dependency injection (DI)** should be performed
     * for this fragment instance.
     *
     * When this method returns `true`, the fragment is injected
     * via [app.core.InjectHelper.register] inside `onCreateView()`.
     *
     * Override this method and return `true` if your fragment requires
     * access to injected dependencies.
     *
     * @return `true` if the fragment should be dependency-injected; `false` otherwise.
     */
    open fun isInjectEnabled(): Boolean {
        return false
    }

    /**
     * Invoked when one or more requested permissions are denied by the user.
     *
     * This callback is the counterpart to [onPermissionGranted] and is triggered
     * when a runtime permission request initiated via [requestPermissions]
     * completes without all permissions being granted.
     *
     * Override this method to handle the denied permission scenario, such as
     * showing an explanation dialog or disabling a feature that depends on the
     * missing permissions.
     *
     * Note: the base implementation does nothing.
     *
     * @param deniedList The list of permission names that were not granted by the user.
     */
    open fun onPermissionDenied(deniedList: List<String>) {
    }

    /**
     * Looks up the view with the given [id] and returns it as type [E].
     *
     * This is a convenience wrapper around [View.findViewById] on the fragment's
     * root view that avoids manual casting at the call site.
     *
     * This function should only be called after the fragment's root view
     * has been created in [onCreateView].
     *
     * @param id The view identifier to look up within the fragment's root view hierarchy.
     *
     * @return The view matching the given [id], as type [E].
     *
     * @throws UninitializedPropertyAccessException If [mRootView] is not initialized.
     * @throws ClassCastException If the view referenced by [id] is not of type [E].
     */
    fun <E : View?> findViewById(id: Int): E {
        return mRootView.findViewById<E>(id)
    }

    /**
     * Requests the specified runtime permissions.
     *
     * The provided permissions will be checked against the current permission state.
     * Only permissions that are not already granted will be included in the request.
     *
     * This method launches the system permission request dialog using the
     * [ActivityResultLauncher] created via [ActivityResultContracts.RequestMultiplePermissions].
     *
     * The result of the request will be delivered to the registered permission
     * result callback.
     *
     * If all requested permissions are already granted, no system dialog will be shown.
     *
     * @param permissions One or more permission strings to request.
     *                    Example: android.Manifest.permission.CAMERA
     */
    fun requestPermissions(vararg permissions: String) {
        // Permissions already granted are dropped, so only the missing ones are asked for;
        // mActivity must already be set by onCreateView.
        val permissionsToRequest = permissions.filterNot {
            ContextCompat.checkSelfPermission(
                mActivity,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

        // When nothing is left to ask for, the launcher is not started and neither callback fires.
        if (permissionsToRequest.isNotEmpty()) {
            permissionLauncher.launch(permissionsToRequest.toTypedArray())
        }
    }

    /**
     * Called when the fragment is being destroyed.
     *
     * Clears pending callbacks and messages of the internal [mHandler]
     * and unregisters the fragment from the `EventBus`.
     */
    override fun onDestroy() {
        // The handler is released and the EventBus registration removed only at onDestroy, so
        // events still reach the fragment while it is stopped.
        super.onDestroy()
        //释放Handler
        releaseHandler()
        //反注册EventBus
        EventBus.getDefault().unregister(this)
    }

    private fun releaseHandler() {
        // mHandler is never assigned in this class, so the check avoids an exception when no
        // subclass set it.
        if (::mHandler.isInitialized) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    open fun dismissProgressDialog() {
        // Throws if showProgressDialog has never run, because mProgressDialog is still
        // uninitialized.
        mProgressDialog.cancel()
    }

    /**
     * Delivered on the main thread; EventBus needs at least one subscriber method with this
     * annotation before register will accept the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: BaseEventBus) {
    }

    /**
     * Called when the Fragment becomes visible to the user.
     *
     * It performs the following actions:
     * 1. Calls the superclass implementation to ensure the parent Fragment lifecycle is preserved.
     * 2. Registers the Fragment with the EventBus if it is not already registered, enabling event-based messaging.
     */
    override fun onStart() {
        super.onStart()
        // onStart runs again after every stop, so the check stops a second register call from
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun showProgressDialog() {
        // A dialog that is still visible is dismissed before its reference is replaced, so no
        // window is left without a way to close it.
        if (::mProgressDialog.isInitialized && mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
        mProgressDialog = LoadingDialog(mActivity)
        mProgressDialog.setCancelable(false)
        mProgressDialog.setMessage("")
        // Showing a dialog on a finishing or destroyed activity throws, so in that case the dialog
        // is created but not shown.
        if (!mActivity.isFinishing && !mActivity.isDestroyed) {
            mProgressDialog.show()
        }
    }

}
