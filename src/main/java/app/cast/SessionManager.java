/*
 * Base for providers that create sessions for one application id. Subclasses supply createSession
 * and isReady; getBinder returns a ManagerBinder built from this manager, which binder callers use
 * to reach them.
 */
package app.cast;

import android.content.Context;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;

public abstract class SessionManager {
    private final String applicationId;
    private final ManagerBinder binder;
    private final Context context;

    protected SessionManager(@NonNull Context context, @NonNull String applicationId) {
        // ManagerBinder only stores this reference, so creating it before the other fields are set
        // is harmless.
        this.binder = new ManagerBinder(this);
        // Only the application context is kept, so the given context itself is not retained; a
        // null context throws at checkNotNull.
        this.context = Preconditions.checkNotNull(context).getApplicationContext();
        // A null or empty id is rejected here, so getApplicationId and ManagerBinder.getCategory
        // return a non-empty string.
        this.applicationId = Preconditions.checkNotEmpty(applicationId);
    }

    @Nullable
    public abstract ManagedSession createSession(@Nullable String sessionId);

    public abstract boolean isReady();

    @NonNull
    public final IBinder getBinder() {
        return this.binder;
    }

    @NonNull
    public final String getApplicationId() {
        return this.applicationId;
    }

    @NonNull
    public final Context getContext() {
        return this.context;
    }
}
