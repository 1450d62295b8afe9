// Stand-in for the cast options of play-services-cast (not served): the values read from their
// parcel, in the order SessionOptionsCreator passes them.
package app.cast;

import com.google.android.gms.cast.framework.media.a_2;
import java.util.ArrayList;
import remote.SessionStartRequest;

/**
 * Only keeps its fifteen values in package-private fields; the library's CastOptions offers its
 * settings through public getters instead.
 */
public class CastOptions {
    final String applicationId;
    final ArrayList<String> list3;
    final boolean flag4;
    final SessionStartRequest startRequest;
    final boolean flag6;
    final a_2 mediaOptions;
    final boolean flag8;
    final double value9;
    final boolean flag10;
    final boolean flag11;
    final boolean flag12;
    final ArrayList<String> list13;
    final boolean flag14;
    final int value15;
    final boolean flag16;

    public CastOptions(String applicationId, ArrayList<String> list3, boolean flag4, SessionStartRequest startRequest,
                       boolean flag6, a_2 mediaOptions, boolean flag8, double value9, boolean flag10,
                       boolean flag11, boolean flag12, ArrayList<String> list13, boolean flag14, int value15,
                       boolean flag16) {
        this.applicationId = applicationId;
        this.list3 = list3;
        this.flag4 = flag4;
        this.startRequest = startRequest;
        this.flag6 = flag6;
        this.mediaOptions = mediaOptions;
        this.flag8 = flag8;
        this.value9 = value9;
        this.flag10 = flag10;
        this.flag11 = flag11;
        this.flag12 = flag12;
        this.list13 = list13;
        this.flag14 = flag14;
        this.value15 = value15;
        this.flag16 = flag16;
    }
}
