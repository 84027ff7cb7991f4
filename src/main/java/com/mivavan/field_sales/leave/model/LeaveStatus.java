/*
 * Pairs a leave status id with its name and makes the pair Parcelable, so it can travel in Intents
 * and Bundles. writeToParcel writes the int and then the string, and the Parcel constructor reads
 * them back in that order. CREATOR is the hook Android uses to rebuild instances from that stream.
 */
package com.mivavan.field_sales.leave.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveStatus implements Parcelable{
    private int leaveStatusId;
    private String leaveStatusName;
    public LeaveStatus(int leaveStatusId,String leaveStatusName){
        this.leaveStatusId = leaveStatusId;
        this.leaveStatusName = leaveStatusName;
    }

    public int getLeaveStatusId() {
        return leaveStatusId;
    }

    public String getLeaveStatusName() {
        return leaveStatusName;
    }

    public void setLeaveStatusId(int leaveStatusId) {
        this.leaveStatusId = leaveStatusId;
    }

    public void setLeaveStatusName(String leaveStatusName) {
        this.leaveStatusName = leaveStatusName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, int first and string second, or the fields
        // are misread; a null name round-trips as null.
        dest.writeInt(leaveStatusId);
        dest.writeString(leaveStatusName);

    }
    /**
     * Android looks up this static field by the name CREATOR when unparcelling; newArray builds
     * typed arrays for parcelled lists.
     */
    public static final Creator<LeaveStatus> CREATOR =
            new Creator<LeaveStatus>() {

                @Override
                public LeaveStatus createFromParcel(Parcel source) {
                    return new LeaveStatus(source);
                }

                @Override
                public LeaveStatus[] newArray(int size) {
                    return new LeaveStatus[size];
                }
            };

    /**
     * Reads back exactly what writeToParcel wrote, in the same order; called from CREATOR.
     */
    public LeaveStatus(Parcel parcel){
        this.leaveStatusId = parcel.readInt();
        this.leaveStatusName = parcel.readString();
    }
}
