package app.cast;

import tasks.AsyncResult;
import tasks.CompletionListener;

/**
 * Reports completion of a joinApplication request to the ConnectionManager.
 */
public final class JoinApplicationCallback implements CompletionListener {
    public final SessionRequestHandler handler;

    public JoinApplicationCallback(SessionRequestHandler sessionRequestHandler) {
        this.handler = sessionRequestHandler;
    }

    @Override
    public final void onComplete(AsyncResult result) {
        // Same handling as the launch callback, under a different label.
        ConnectionManager.handleCallbackResult(this.handler.manager, "joinApplication", result);
    }
}
