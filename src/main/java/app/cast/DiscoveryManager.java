/*
 * Declares one binder call that returns discovery data as an IObjectWrapper.
 */
package app.cast;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface DiscoveryManager extends IInterface {
    IObjectWrapper getDiscoveryInfo();
}
