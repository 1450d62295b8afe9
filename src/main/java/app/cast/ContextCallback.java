/*
 * Binder interface notified on start and stop that also exposes a wrapped object.
 */
package app.cast;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface ContextCallback extends IInterface {
    void onStarted();

    IObjectWrapper getWrappedObject();

    void onStopped();
}
