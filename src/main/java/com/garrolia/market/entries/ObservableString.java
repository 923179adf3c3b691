/*
 * Wraps a String so data-binding views can observe it, notifying listeners on each change. It can
 * also cross process boundaries through a Parcel or through Java serialization.
 */
package com.garrolia.market.entries;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ObservableString extends BaseObservable implements Parcelable,Serializable {

    static final long serialVersionUID = 1L;
    private String mValue;

    public ObservableString() {
    }

    public ObservableString(String value) {
        mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String get() {
        return mValue;
    }

    public void set(String value) {
        // Compares references, not text, so setting an equal but distinct String still fires
        // notifyChange.
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the value is parcelled; CREATOR reads it back through the one-argument constructor,
        // and a null value comes back as null.
        dest.writeString(mValue);
    }

    public static final Creator<ObservableString> CREATOR = new Creator<ObservableString>() {
        @Override
        public ObservableString createFromParcel(Parcel source) {
            return new ObservableString(source.readString());
        }

        @Override
        public ObservableString[] newArray(int size) {
            return new ObservableString[size];
        }
    };
}
