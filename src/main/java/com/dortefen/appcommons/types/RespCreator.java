/*
 * Parcelable.Creator for Resp that rebuilds an instance through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.dortefen.appcommons.types;

import android.os.Parcel;
import android.os.Parcelable;

final class RespCreator implements Parcelable.Creator<Resp> {
    
    @Override
    public final Resp createFromParcel(Parcel in) {
        return new Resp(in);
    }
    
    @Override
    public final Resp[] newArray(int size) {
        return new Resp[size];
    }

}
