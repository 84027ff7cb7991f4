/*
 * Carries a version name and its history text between Android components as a Parcelable. It has
 * no JSON annotations. writeToParcel writes the two strings in one order, and the private Parcel
 * constructor reads them back in that same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionHistory implements Parcelable {

    private String versionName;
    private String versionHistory;


    /**
     * Android rebuilds instances with this creator, which is the only caller of the private Parcel
     * constructor.
     */
    public static final Creator<VersionHistory> CREATOR = new Creator<VersionHistory>() {
        @Override
        public VersionHistory createFromParcel(Parcel in) {
            return new VersionHistory(in);
        }

        @Override
        public VersionHistory[] newArray(int size) {
            return new VersionHistory[size];
        }
    };

    public String getVersionHistory() {
        return versionHistory;
    }

    public void setVersionHistory(String versionHistory) {
        this.versionHistory = versionHistory;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order, versionName then versionHistory, must match the read order in the
        // Parcel constructor.
        dest.writeString(versionName);
        dest.writeString(versionHistory);

    }

    public VersionHistory() {
    }

    public VersionHistory(String versionName, String versionHistory) {
        this.versionName = versionName;
        this.versionHistory = versionHistory;

    }

    /**
     * Reads the strings in the order they were written; a null written on one side comes back as
     * null.
     */
    private VersionHistory(Parcel in) {
        versionName = in.readString();
        versionHistory = in.readString();
    }
}
