/*
 * Rebuilds a CastOptions object from a parcel in SafeParcel format. createFromParcel reads the
 * object header to learn where the object ends, then reads field headers up to that position,
 * storing each known id from 2 to 16 in a local and skipping any other id. It then checks that
 * reading stopped exactly at the end and passes all fifteen values to the CastOptions constructor
 * in field-id order.
 */
package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import remote.SessionStartRequest;

public final class SessionOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: null for objects, 0.0 for the double,
        // 0 for the int and false for flags.
        String str = null;
        ArrayList<String> stringList3 = null;
        ArrayList<String> stringList13 = null;
        SessionStartRequest sessionStartRequest = null;
        com.google.android.gms.cast.framework.media.a_2 mediaOptions = null;
        double d = 0.0d;
        int i = 0;
        boolean flag4 = false;
        boolean flag6 = false;
        boolean flag8 = false;
        boolean flag10 = false;
        boolean flag11 = false;
        boolean flag12 = false;
        boolean flag14 = false;
        boolean flag16 = false;
        // end is an absolute parcel position, so the loop stops at the end of this object even
        // when more data follows it in the parcel.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The header holds both the field id and its size; getFieldId picks the id, and each
            // read call is given the whole header so it can use the size.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    stringList3 = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 4:
                    flag4 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    sessionStartRequest = SafeParcelReader.createParcelable(parcel, header, SessionStartRequest.CREATOR);
                    break;
                case 6:
                    flag6 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    mediaOptions = SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.cast.framework.media.a_2.CREATOR);
                    break;
                case 8:
                    flag8 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    d = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 10:
                    flag10 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    flag11 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 12:
                    flag12 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    stringList13 = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 14:
                    flag14 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 15:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 16:
                    flag16 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                // Unknown ids are skipped by their stated size, so a parcel with extra fields
                // still reads; an id that appears twice keeps the last value read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading did not end exactly at end, for example when a field's size ran past
        // the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field ids 2 through 16, so a new field needs both a case above and
        // a slot here in its position.
        return new CastOptions(str, stringList3, flag4, sessionStartRequest, flag6, mediaOptions, flag8, d, flag10, flag11, flag12, stringList13, flag14, i, flag16);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CastOptions[i];
    }
}
