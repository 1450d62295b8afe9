/*
 * Completion listener for the task started by SessionRequestHandler.onSessionMessage; it hands the
 * handler's ConnectionManager, the label "joinApplication" and the finished task to
 * ConnectionManager.handleCallbackResult.
 */
package app.cast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class JoinApplicationCallback implements OnCompleteListener {
    public final SessionRequestHandler handler;

    public JoinApplicationCallback(SessionRequestHandler sessionRequestHandler) {
        this.handler = sessionRequestHandler;
    }

    @Override
    public final void onComplete(Task result) {
        ConnectionManager.handleCallbackResult(this.handler.manager, "joinApplication", result);
    }
}
