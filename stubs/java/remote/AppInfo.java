// Stand-in for the receiver application's details of play-services-cast (not served), sent to a cast session; nothing here reads
// its fields, so it carries none.
package remote;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
