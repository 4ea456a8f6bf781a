/*
 * Parcelable holder of two strings that writes them to a Parcel and rebuilds them in the same
 * order. Its CREATOR hands construction to Resp2Creator, which calls the protected Parcel
 * constructor.
 */
package com.dortefen.appcommons.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.android.lib.util.commons.ParcelUtils;

public class Resp2 implements Parcelable, BaseType {

    public Resp2() { }

    /**
     * Reads must follow writeToParcel's order (first, then second), or the two values come back
     * swapped.
     */
    protected Resp2(Parcel in) {
        first = ParcelUtils.readString(in);
        second = ParcelUtils.readString(in);
    }
    
    private String first;
    
    private String second;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, first);
        ParcelUtils.writeString(dest, second);
    }
    
    public static final Parcelable.Creator<Resp2> CREATOR = new Resp2Creator();
    
}
