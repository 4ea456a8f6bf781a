package com.dortefen.android.lib.util.commons;

import android.os.Parcel;

/**
 * Parcel helpers that keep null apart from a value.
 */
public final class ParcelUtils {

    private ParcelUtils() {
    }

    /** Writes a presence flag, then the string when it is not null. */
    public static void writeString(Parcel dest, String value) {
        if (value == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(value);
        }
    }

    /** Reads what {@link #writeString(Parcel, String)} wrote. */
    public static String readString(Parcel in) {
        return in.readInt() == 0 ? null : in.readString();
    }
}
