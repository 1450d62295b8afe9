// Stand-in for the framework session of play-services-cast (not served): the app-side session
// that the session proxy drives; its handle wraps the session itself.
package app.cast;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public abstract class ManagedSession {
    public IObjectWrapper getHandle() {
        return ObjectWrapper.wrap(this);
    }

    public abstract void setMuted(boolean muted);

    public abstract void onStarting(@Nullable Bundle bundle);

    public abstract void onEnded(@Nullable Bundle bundle);

    public abstract void onSuspended(@Nullable Bundle bundle);

    public abstract void onResumed(@Nullable Bundle bundle);

    public abstract void onUpdated(@Nullable Bundle bundle);

    public abstract long getPosition();
}
