/*
 * Describes an available app update: new version code, download URL, explanation text and a force
 * flag. It can be parcelled to pass between components.
 */
package com.garrolia.market.entries;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionControl implements Parcelable  {
    public int newVerCode;
    public String downloadUrl;
    public String explain;
    /**
     * Unlike the other fields, this one has no getter or setter; isForce reads it as a flag.
     */
    public int forceUpgrade;

    public VersionControl() {
    }

    /**
     * Reads int, string, string, int, in the order writeToParcel writes them; adding or reordering
     * a field on only one side shifts every later value.
     */
    protected VersionControl(Parcel in) {
        newVerCode=in.readInt();
        downloadUrl =in.readString();
        explain =in.readString();
        forceUpgrade =in.readInt();

    }

    public static final Creator<VersionControl> CREATOR = new Creator<VersionControl>() {
        @Override
        public VersionControl createFromParcel(Parcel in) {
            return new VersionControl(in);
        }

        @Override
        public VersionControl[] newArray(int size) {
            return new VersionControl[size];
        }
    };

    public int getNewVerCode() {
        return newVerCode;
    }

    public void setNewVerCode(int newVerCode) {
        this.newVerCode = newVerCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Only the exact value 1 forces the upgrade; 0, 2 or any other number counts as optional.
     */
    public boolean isForce() {
        return forceUpgrade == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(newVerCode);
        dest.writeString(downloadUrl);
        dest.writeString(explain);
        dest.writeInt(forceUpgrade);

    }
}
