/*
 * Parcelable.Creator for Resp2 that rebuilds an instance through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.dortefen.appcommons.types;

import android.os.Parcel;
import android.os.Parcelable;

final class Resp2Creator implements Parcelable.Creator<Resp2> {
    
    @Override
    public final Resp2 createFromParcel(Parcel in) {
        return new Resp2(in);
    }
    
    @Override
    public final Resp2[] newArray(int size) {
        return new Resp2[size];
    }

}
