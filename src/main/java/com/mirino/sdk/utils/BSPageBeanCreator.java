/*
 * Rebuilds BSPageBean objects from a Parcel through BSPageBean's Parcel constructor, and allocates
 * typed arrays of the requested size for the Parcelable framework.
 */
package com.mirino.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

final class BSPageBeanCreator implements Parcelable.Creator<BSPageBean> {
    @Override
    public BSPageBean createFromParcel(Parcel parcel) {
        return new BSPageBean(parcel);
    }

    @Override
    public BSPageBean[] newArray(int size) {
        return new BSPageBean[size];
    }
}
