/*
 * Parcelable holder of two strings that writes them to a Parcel and reads them back in the same
 * order. The CREATOR hands construction to RespCreator, which calls the protected Parcel
 * constructor.
 */
package com.dortefen.appcommons.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortefen.android.lib.util.commons.BaseType;
import com.dortefen.android.lib.util.commons.ParcelUtils;

/**
 * 返回数据类
 */
public class Resp implements Parcelable, BaseType {
    
    public Resp() { }

    /**
     * Reads must keep the order writeToParcel uses (first, then second). Swapping the order on
     * either side would exchange the two values.
     */
    protected Resp(Parcel in) {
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
    
    public static final Parcelable.Creator<Resp> CREATOR = new RespCreator();
    
}
