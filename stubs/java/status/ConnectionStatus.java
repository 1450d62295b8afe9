// Stand-in for the connection status of play-services-cast (not served), sent to a cast session; nothing here reads
// its fields, so it carries none.
package status;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectionStatus implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
