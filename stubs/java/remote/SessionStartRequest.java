// Stand-in for the launch request of play-services-cast (not served), sent to the connection
// controller and kept in CastOptions; nothing here reads its fields, so it carries none.
package remote;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionStartRequest implements Parcelable {
    public static final Creator<SessionStartRequest> CREATOR = new Creator<SessionStartRequest>() {
        @Override
        public SessionStartRequest createFromParcel(Parcel source) {
            return new SessionStartRequest();
        }

        @Override
        public SessionStartRequest[] newArray(int size) {
            return new SessionStartRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
