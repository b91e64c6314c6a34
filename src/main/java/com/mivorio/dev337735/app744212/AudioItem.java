/*
 * A Parcelable with no fields: writeToParcel writes nothing and createFromParcel reads nothing, so
 * every item read back is a new, empty instance rather than the one written.
 */
package com.mivorio.dev337735.app744212;

import android.os.Parcel;
import android.os.Parcelable;

/** The audio item an audio broadcast carries. */
public class AudioItem implements Parcelable {
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
