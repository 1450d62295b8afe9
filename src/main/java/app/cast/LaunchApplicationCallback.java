package app.cast;

import tasks.AsyncResult;
import tasks.CompletionListener;

/**
 * Reports completion of a launchApplication request to the ConnectionManager.
 */
public final class LaunchApplicationCallback implements CompletionListener {
    public final SessionRequestHandler handler;

    public LaunchApplicationCallback(SessionRequestHandler sessionRequestHandler) {
        this.handler = sessionRequestHandler;
    }

    @Override
    public final void onComplete(AsyncResult result) {
        // The label identifies which request the result belongs to.
        ConnectionManager.handleCallbackResult(this.handler.manager, "launchApplication", result);
    }
}
