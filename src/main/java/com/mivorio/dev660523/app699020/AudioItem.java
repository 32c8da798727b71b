/*
 * Parcelable with no state. It writes nothing and reads nothing, so a parcelled instance comes
 * back as an empty object, and only CREATOR can build one.
 */
package com.mivorio.dev660523.app699020;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    /**
     * Both creator methods go through the private constructors; newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in);
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    private AudioItem() {
    }

    private AudioItem(Parcel in) {
        this();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
