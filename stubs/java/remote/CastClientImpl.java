// Stand-in for the cast client of play-services-cast (not served): runs each call against its
// receiver connection and completes the call's task with the receiver's answer.
package remote;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import connection.CastConnection;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CastClientImpl implements CastClient {
    private final CastConnection connection;

    public CastClientImpl(CastConnection connection) {
        this.connection = connection;
    }

    @Override
    public boolean isConnected() {
        return connection != null;
    }

    /** Runs the call on the connection, as the platform's API manager does with a connected client. */
    public Task runCall(TaskApiCall call) {
        TaskCompletionSource source = new TaskCompletionSource();
        try {
            Method execute = TaskApiCall.class.getDeclaredMethod("doExecute", Api.AnyClient.class, TaskCompletionSource.class);
            execute.setAccessible(true);
            execute.invoke(call, connection, source);
        } catch (InvocationTargetException e) {
            source.trySetException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (ReflectiveOperationException e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    public void runLaunchApplication(String applicationId, SessionStartRequest request, CastConnection connection,
                                     TaskCompletionSource source) {
        source.setResult(connection.launch(applicationId));
    }

    public void runJoinApplication(String applicationId, String sessionId, CastConnection connection,
                                   TaskCompletionSource source) {
        String joined = connection.join(applicationId, sessionId);
        if (joined != null) {
            source.setResult(joined);
        } else {
            source.setException(new IllegalStateException("application not running: " + applicationId));
        }
    }

    public void runSelectSession(String sessionId, CastConnection connection, TaskCompletionSource source) {
        if (connection.select(sessionId)) {
            source.setResult(sessionId);
        } else {
            source.setException(new IllegalStateException("no session " + sessionId));
        }
    }
}
