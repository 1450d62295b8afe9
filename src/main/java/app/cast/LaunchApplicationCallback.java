/*
 * Completion listener for the task started by SessionRequestHandler.attachSession; it hands the
 * handler's ConnectionManager, the label "launchApplication" and the finished task to
 * ConnectionManager.handleCallbackResult.
 */
package app.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class LaunchApplicationCallback implements OnCompleteListener {
    public final SessionRequestHandler handler;

    public LaunchApplicationCallback(SessionRequestHandler sessionRequestHandler) {
        this.handler = sessionRequestHandler;
    }

    @Override
    public final void onComplete(Task result) {
        ConnectionManager.handleCallbackResult(this.handler.manager, "launchApplication", result);
    }
}
