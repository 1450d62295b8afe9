/*
 * Binder interface for a session object: lifecycle notifications that each carry an optional
 * Bundle, plus mute control, a position reading and a wrapped handle.
 */
package app.cast;

import android.os.Bundle;
import android.os.IInterface;

import androidx.annotation.Nullable;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionProxy extends IInterface {
    long getPosition();

    IObjectWrapper getWrapper();

    void onEnded(@Nullable Bundle bundle);

    void onResumed(@Nullable Bundle bundle);

    void onStarting(@Nullable Bundle bundle);

    void onSuspended(@Nullable Bundle bundle);

    void onUpdated(@Nullable Bundle bundle);

    void setMuted(boolean muted);
}
