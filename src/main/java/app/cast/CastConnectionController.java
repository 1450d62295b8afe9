/*
 * Binder interface to attach a session with its start request, relay session messages, select a
 * session and set an integer connection state.
 */
package app.cast;

import android.os.IInterface;

import remote.SessionStartRequest;

public interface CastConnectionController extends IInterface {
    void attachSession(String sessionId, SessionStartRequest request);

    void onSessionMessage(String sessionId, String message);

    void selectSession(String sessionId);

    void setConnectionState(int state);
}
