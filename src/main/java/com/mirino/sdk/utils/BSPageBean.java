/*
 * Paging state kept by the list view and read into every page request. It is Parcelable:
 * writeToParcel and the Parcel constructor must keep the same field order, page, pageSize, then
 * isRefresh as one byte, or a restored bean gets its fields mixed up.
 */
package com.mirino.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paging state of a list. While isRefresh is set the first page is asked for; a load-more clears
 * it, and each later getPage call moves on to the next page.
 */
public class BSPageBean implements Parcelable {

    public static final Parcelable.Creator<BSPageBean> CREATOR = new BSPageBeanCreator();

    public int page = 1;
    public int pageSize = 10;
    public boolean isRefresh = true;

    public BSPageBean() {
    }

    BSPageBean(Parcel in) {
        page = in.readInt();
        pageSize = in.readInt();
        isRefresh = in.readByte() != 0;
    }

    /**
     * The page to request now: 1 on a refresh, otherwise the page after the last one requested.
     */
    public int getPage() {
        // Each call moves the state: with isRefresh false and page 1, two calls return 2 then 3,
        // so read it once per request.
        page = isRefresh ? 1 : page + 1;
        return page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageSize);
        dest.writeByte((byte) (isRefresh ? 1 : 0));
    }
}
