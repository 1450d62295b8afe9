// Stand-in for the link to a cast receiver of play-services-cast (not served), which can't be had
// here: an in-process receiver that keeps the running application and its session.
package connection;

import com.google.android.gms.common.api.Api;

public class CastConnection implements Api.AnyClient {
    private String applicationId;
    private String sessionId;
    private int launches;

    /** Starts the application in a new session and returns the session id. */
    public synchronized String launch(String applicationId) {
        this.applicationId = applicationId;
        sessionId = applicationId + "/" + ++launches;
        return sessionId;
    }

    /** The running session of the application (any session when sessionId is null), else null. */
    public synchronized String join(String applicationId, String sessionId) {
        boolean running = applicationId != null && applicationId.equals(this.applicationId);
        return running && (sessionId == null || sessionId.equals(this.sessionId)) ? this.sessionId : null;
    }

    public synchronized boolean select(String sessionId) {
        return sessionId != null && sessionId.equals(this.sessionId);
    }
}
