package app.cast;

import android.os.IInterface;

import dynamic.ObjectHandle;

/**
 * Binder interface with a single call returning the discovery object handle.
 */
public interface DiscoveryManager extends IInterface {
    ObjectHandle getDiscoveryInfo();
}
