package app.cast;

import android.os.IInterface;

import wrapper.ObjectWrapper;

/**
 * Callback interface passed to CastContext.addCallback as a binder.
 */
public interface ContextCallback extends IInterface {
    void onStarted();

    ObjectWrapper getWrappedObject();

    void onStopped();
}
