/*
 * Declares binder calls that mirror a service lifecycle: create, start command, bind and destroy;
 * ReconnectionServiceProxy sends them over an IBinder.
 */
package app.cast;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface ReconnectionService extends IInterface {
    int handleStartCommand(Intent intent, int flags, int startId);

    @Nullable
    IBinder onBind(Intent intent);

    void onCreate() throws RemoteException;

    void onDestroy() throws RemoteException;
}
