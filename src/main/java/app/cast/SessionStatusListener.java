/*
 * Callback base whose three methods are empty, so subclasses override only the events they need.
 */
package app.cast;

import androidx.annotation.NonNull;

import remote.CastStatus;

public abstract class SessionStatusListener {
    public void onErrorCode(int i) {
    }

    public void onSessionChanged(int i, @NonNull CastStatus status) {
    }

    public void onStatusUpdated(int i, int i2) {
    }
}
