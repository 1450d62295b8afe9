// Stand-in for the join call of play-services-cast (not served): joins the application's session
// through its client.
package remote;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import connection.CastConnection;

public class JoinApplicationCall implements RemoteCall<CastConnection, TaskCompletionSource> {
    private final CastClientImpl client;
    private final String applicationId;
    private final String sessionId;

    /** The options argument is not used by the in-process receiver. */
    public JoinApplicationCall(CastClientImpl client, String applicationId, String sessionId, Object options) {
        this.client = client;
        this.applicationId = applicationId;
        this.sessionId = sessionId;
    }

    @Override
    public void accept(CastConnection connection, TaskCompletionSource source) {
        client.runJoinApplication(applicationId, sessionId, connection, source);
    }
}
