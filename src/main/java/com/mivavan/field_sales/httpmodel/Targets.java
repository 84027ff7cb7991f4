/*
 * Holds one sales target. Jackson fills it from server JSON, ORMLite stores it as a row of the
 * Target table, and Android Parcels carry it between components. The target assignment exists in
 * two forms: a server list that is mapped to JSON only, and a database string column that is not
 * mapped to JSON. Nothing in this class converts one form into the other. Start and end dates and
 * the name are kept as raw strings, and the totals are doubles.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

@DatabaseTable(tableName = "Target")
public class Targets implements Parcelable {
    /**
     * id = true makes the server-supplied targetId the table's primary key.
     */
    @JsonProperty("targetId")
    @DatabaseField(columnName="TargetId", id= true)
    private int targetId;

    @JsonProperty("startDate")
    @DatabaseField(columnName="StartDate")
    private String StartDate;

    @JsonProperty("endDate")
    @DatabaseField(columnName="EndDate")
    private String EndDate;

    @JsonProperty("backEndUserId")
    @DatabaseField(columnName="BackEndUserId")
    private int backEndUserId;

    @JsonProperty("targetType")
    @DatabaseField(columnName="TargetType")
    private int targetType;

    @JsonProperty("totalTarget")
    @DatabaseField(columnName="TotalTarget")
    private double totalTarget;

    @JsonProperty("achieved")
    @DatabaseField(columnName="Achieved")
    private double achieved;

    @JsonProperty("totalDays")
    @DatabaseField(columnName="TotalDays")
    private int totalDays;

    @JsonProperty("isIndividual")
    @DatabaseField(columnName="IsIndividual")
    private boolean IsIndividual;

    @JsonProperty("name")
    @DatabaseField(columnName="Name")
    private String Name;

    /**
     * Stored form of the assignment; it has no JSON annotation, so server payloads never fill it
     * and it must be set before saving.
     */
    @DatabaseField(columnName="TargetAssignment")
    private String DBTargetAssignment;

    /**
     * Server form of the assignment; it has no DatabaseField, so ORMLite never stores it.
     */
    @JsonProperty("targetAssignment")
    private ArrayList<String> ServerTargetAssignment;

    /**
     * ORMLite and Jackson both build instances through this no-argument constructor before setting
     * fields.
     */
    public Targets() {
    }

    public double getAchieved() {
        return achieved;
    }

    public int getBackEndUserId() {
        return backEndUserId;
    }

    public String getDBTargetAssignment() {
        return DBTargetAssignment;
    }

    @JsonProperty("endDate")
    public String getEndDate() {
        return EndDate;
    }

    public String getName() {
        return Name;
    }

    public ArrayList<String> getServerTargetAssignment() {
        return ServerTargetAssignment;
    }

    @JsonProperty("startDate")
    public String getStartDate() {
        return StartDate;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public double getTotalTarget() {
        return totalTarget;
    }

    public boolean isIndividual() {
        return IsIndividual;
    }

    public void setAchieved(double achieved) {
        this.achieved = achieved;
    }

    public void setBackEndUserId(int backEndUserId) {
        this.backEndUserId = backEndUserId;
    }

    public void setDBTargetAssignment(String DBTargetAssignment) {
        this.DBTargetAssignment = DBTargetAssignment;
    }

    @JsonProperty("endDate")
    public void setEndDate(String iEndDate) {
        try {
            EndDate = iEndDate;
        }catch (Throwable e){
        }

    }

    public void setIndividual(boolean isIndividual) {
        IsIndividual = isIndividual;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setServerTargetAssignment(ArrayList<String> serverTargetAssignment) {
        ServerTargetAssignment = serverTargetAssignment;
    }

    @JsonProperty("startDate")
    public void setStartDate(String iStartDate) {
        try {
            StartDate = iStartDate;
        }catch (Throwable e){
        }
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setTotalTarget(double totalTarget) {
        this.totalTarget = totalTarget;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.targetId);
        dest.writeString(this.StartDate);
        dest.writeString(this.EndDate);
        dest.writeInt(this.backEndUserId);
        dest.writeInt(this.targetType);
        dest.writeDouble(this.totalTarget);
        dest.writeDouble(this.achieved);
        dest.writeInt(this.totalDays);
        // A Parcel has no boolean writer, so the flag is sent as byte 1 or 0.
        dest.writeByte(IsIndividual ? (byte) 1 : (byte) 0);
        dest.writeString(this.Name);
        dest.writeString(this.DBTargetAssignment);
        // The Android list writer marks a null list, so the reading side gets null back instead of
        // an empty list.
        dest.writeStringList(this.ServerTargetAssignment);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any mismatch would shift
     * every value read after it.
     */
    public Targets(Parcel in) {
        this.targetId = in.readInt();
        this.StartDate = in.readString();
        this.EndDate = in.readString();
        this.backEndUserId = in.readInt();
        this.targetType = in.readInt();
        this.totalTarget = in.readDouble();
        this.achieved = in.readDouble();
        this.totalDays = in.readInt();
        // Any nonzero byte reads back as true, so 1 restores true and 0 restores false.
        this.IsIndividual = in.readByte() != 0;
        this.Name = in.readString();
        this.DBTargetAssignment = in.readString();
        this.ServerTargetAssignment = in.createStringArrayList();
    }

    /**
     * Android uses this CREATOR to rebuild Targets objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Targets> CREATOR = new Parcelable.Creator<Targets>() {
        public Targets createFromParcel(Parcel source) {
            return new Targets(source);
        }

        public Targets[] newArray(int size) {
            return new Targets[size];
        }
    };
}
