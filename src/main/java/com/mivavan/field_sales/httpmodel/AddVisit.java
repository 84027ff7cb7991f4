/*
 * Models one field visit as a single object that is at once an ORMLite row in the AddVisit table,
 * a Jackson JSON body exchanged with the server, and an Android Parcelable passed between
 * components. The annotations decide, field by field, which of the three channels carries a value:
 * some columns are stored but never serialized, the details list is serialized but not stored in
 * this table, and the list-display fields near the end travel only through the parcel. Equality
 * and hashing use visitId alone. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * With class-level NON_DEFAULT, Jackson leaves out any property still equal to its value in a
 * freshly built instance. For example, a visit with Duration 0 and a null EndTime is sent with no
 * "duration" or "endTime" keys at all.
 */
@DatabaseTable(tableName = "AddVisit")
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
public class AddVisit extends BaseRequest implements Parcelable {

    // ----------------------------------------------
    //region **************************** Coulmn *****************************

    @JsonIgnore
    @DatabaseField(columnName = "Id", generatedId = true, allowGeneratedIdInsert = true)
    private long Id;

    /**
     * Local copy of the server's visit id. JSON "id" reaches it through setVisitId, but the field
     * and getter are ignored, so it is read from responses and never written into requests. It is
     * also the only value used by equals and hashCode.
     */
    @JsonIgnore
    @DatabaseField(columnName = "VisitId")
    private int visitId;

    /**
     * VisitNo is a unique column, so inserting a second row with the same number fails the
     * constraint. It is also sent as "visitNo".
     */
    @JsonProperty("visitNo")
    @DatabaseField(columnName = "VisitNo", unique = true)
    private int VisitNo;

                //---------------------------------//

    @JsonIgnore
    @DatabaseField(columnName = "JointVisitAddSyncStatus")
    private boolean isSyncAddJointVisit;

    /**
     * Serialized as "jointVisitId"; under NON_DEFAULT a value of 0 is omitted from the JSON, as is
     * a jointVisitNo of 0.
     */
    @JsonProperty("jointVisitId")
    @DatabaseField(columnName = "JointVisitId")
    private int jointVisitId;

    @JsonProperty("jointVisitNo")
    @DatabaseField(columnName = "JointVisitNo")
    private int jointVisitNo;

                    //---------------------------------//

    @JsonProperty("retailerId")
    @DatabaseField(columnName = "RetailerId")
    private int RetailerId;

    /**
     * Stored locally and filled from JSON "retailerName" by its setter, but ignored on the getter
     * side, so it is never sent back.
     */
    @JsonIgnore
    @DatabaseField(columnName = "retailerName")
    private String retailerName;

                    //---------------------------------//

    @JsonProperty("backEndUserId")
    @DatabaseField(columnName = "BackEndUserId")
    private int BackEndUserId;

    /**
     * Same pattern as retailerName: read from JSON "backEndUserName" through the setter and
     * stored, but never written out.
     */
    @JsonIgnore
    @DatabaseField(columnName = "BackEndUserName")
    private String backEndUserName;

                    //---------------------------------//

   @JsonProperty("startTime")
    @DatabaseField(columnName = "StartTime")
    private String StartTime;

    @JsonProperty("endTime")
    @DatabaseField(columnName = "EndTime")
    private String EndTime;

    @JsonProperty("duration")
    @DatabaseField(columnName = "Duration")
    private int Duration;

                    //---------------------------------//

    @JsonProperty("visitDate")
    @DatabaseField(columnName = "VisitDateTime", unique = true)
    private String VisitDateTime;


                        //---------------------------------//
    @JsonIgnore
    @DatabaseField(columnName = "SyncStatus", dataType = DataType.BOOLEAN)
    private boolean isSync = false;

    /**
     * Coordinates are plain doubles where 0.0 means unset; under NON_DEFAULT a 0.0 coordinate is
     * left out of the JSON.
     */
    @JsonProperty("startLatitude")
    @DatabaseField(columnName = "StartLatitude")
    private double StartLatitude;

    @JsonProperty("startLongitude")
    @DatabaseField(columnName = "StartLongitude")
    private double StartLongitude;

    @JsonProperty("endLatitude")
    @DatabaseField(columnName = "EndLatitude")
    private double EndLatitude;

    @JsonProperty("endLongitude")
    @DatabaseField(columnName = "EndLongitude")
    private double EndLongitude;

                        //---------------------------------//

    @JsonIgnore
    private boolean fetchJointVisitDetail;

    /**
     * Sent and read as "details" but has no column in this table; the entries are AddVisitDetails
     * rows in their own table and reach this object only through setDetails or the parcel.
     */
    @JsonProperty("details")
    private ArrayList<AddVisitDetails> malDetails;

                        //---------------------------------//

                   /* ================================ Not stored, not serialized  ===================================*/
    @JsonIgnore
    public long headerId;

    /**
     * Like headerId above, these public fields have no database or JSON mapping and exist only in
     * memory. They are still copied through the parcel, so they survive being passed between
     * components.
     */
    @JsonIgnore
    public boolean expanded;

    @JsonIgnore
    public boolean parentItem;

    /**
     * Nested visits for a grouped list. The parcel writes them with writeTypedList, which recurses
     * into each child's own writeToParcel.
     */
    @JsonIgnore
    public List<AddVisit> childItems;

    @JsonIgnore
    public int categoryId;

    @JsonIgnore
    public String category;

    /**
     * Carried through the parcel but never read by getDateOnly, which derives its value from
     * VisitDateTime instead.
     */
    @JsonIgnore
    public String dateOnly;

    //endregion Column

    // ----------------------------------------------
    //region ***************************** Constructor **********************************
    public AddVisit() {
        // A new visit starts unsynced and with an empty, non-null childItems list. The parcel
        // constructor does not run this code and takes both values from the parcel.
        isSync = false;
        childItems = new ArrayList<>();
    }
    //endregion Constructor

    // ----------------------------------------------
    //region  ***************************** Getters **********************************

    @JsonIgnore
    public long getId() {
        // Id is the database row key. With allowGeneratedIdInsert, ORMLite keeps a non-zero Id set
        // before insert and generates one only when it is 0.
        return Id;
    }

    @JsonIgnore
    public int getVisitId() {
        return visitId;
    }

    @JsonIgnore
    public String getBackEndUserName() {
        return backEndUserName;
    }

    @JsonProperty("retailerId")
    public int getRetailerId() {
        return RetailerId;
    }

    @JsonIgnore
    public String getRetailerName() {
        return retailerName;
    }

    @JsonProperty("startTime")
    public String getStartTime() {
        return StartTime;
    }

    @JsonProperty("endTime")
    public String getEndTime() {
        return EndTime;
    }

    @JsonProperty("duration")
    public int getDuration() {
        return Duration;
    }

    @JsonProperty("startLatitude")
    public double getStartLatitude() {
        return StartLatitude;
    }

    @JsonProperty("startLongitude")
    public double getStartLongitude() {
        return StartLongitude;
    }

    @JsonProperty("endLatitude")
    public double getEndLatitude() {
        return EndLatitude;
    }

    @JsonProperty("endLongitude")
    public double getEndLongitude() {
        return EndLongitude;
    }

    @JsonProperty("visitDate")
    public String getVisitDateTime() {
        return VisitDateTime;
    }

    /**
     * SyncStatus is stored with DataType.BOOLEAN and carries a JsonIgnore on the field. It is set
     * back through setSync once the visit has been sent.
     */
    public boolean isSync() {
        return isSync;
    }

    @JsonProperty("details")
    public ArrayList<AddVisitDetails> getDetails() {
        return malDetails;
    }

    @JsonProperty("backEndUserId")
    public int getBackEndUserId() {
        return BackEndUserId;
    }

    @JsonProperty("visitNo")
    public int getVisitNo() {
        return VisitNo;
    }

    @JsonProperty("jointVisitId")
    public int getJointVisitId() {
        return jointVisitId;
    }

    @JsonProperty("jointVisitNo")
    public int getJointVisitNo() {
        return jointVisitNo;
    }

    @JsonIgnore
    public boolean isSyncAddJointVisit() {
        return isSyncAddJointVisit;
    }

    @JsonIgnore
    public long getHeaderId() {
        return headerId;
    }

    @JsonIgnore
    public boolean isExpanded() {
        return expanded;
    }

    @JsonIgnore
    public boolean isParentItem() {
        return parentItem;
    }

    @JsonIgnore
    public List<AddVisit> getChildItems() {
        // Also the live list, so changes made by the caller change this visit's children directly.
        return childItems;
    }

    @JsonIgnore
    public int getCategoryId() {
        return categoryId;
    }

    @JsonIgnore
    public String getCategory() {
        return category;
    }

    @JsonIgnore
    public String getDateOnly() {
        // Computed on every call by passing VisitDateTime through DateTimeUtils.normalizeUsDate;
        // the stored dateOnly field plays no part in the result.
        return DateTimeUtils.normalizeUsDate(VisitDateTime);
    }


    //endregion Getters

    // ----------------------------------------------
    //region  ***************************** Setters **********************************
    @JsonProperty("id")
    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }

    /**
     * Used to force a specific row key before insert; a value of 0 leaves ORMLite to generate one.
     */
    @JsonIgnore
    public void setId(long id) {
        Id = id;
    }

    @JsonProperty("backEndUserName")
    public void setBackEndUserName(String backEndUserName) {
        this.backEndUserName = backEndUserName;
    }

    @JsonProperty("retailerId")
    public void setRetailerId(int retailerId) {
        RetailerId = retailerId;
    }

    @JsonProperty("retailerName")
    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    @JsonProperty("backEndUserId")
    public void setBackEndUserId(int backEndUserId) {
        BackEndUserId = backEndUserId;
    }

    @JsonProperty("startLatitude")
    public void setStartLatitude(double startLatitude) {
        StartLatitude = startLatitude;
    }

    @JsonProperty("startLongitude")
    public void setStartLongitude(double startLongitude) {
        StartLongitude = startLongitude;
    }

    @JsonProperty("endLatitude")
    public void setEndLatitude(double endLatitude) {
        EndLatitude = endLatitude;
    }

    @JsonProperty("endLongitude")
    public void setEndLongitude(double endLongitude) {
        EndLongitude = endLongitude;
    }

    @JsonProperty("startTime")
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    @JsonProperty("endTime")
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    @JsonProperty("duration")
    public void setDuration(int duration) {
        Duration = duration;
    }

    @JsonProperty("visitDate")
    public void setVisitDateTime(String visitDateTime) {
        // VisitDateTime is a unique column, so two stored visits may not carry the same string. It
        // is kept as text and reformatted only by getDateOnly.
        VisitDateTime = visitDateTime;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    @JsonProperty("details")
    public void setDetails(ArrayList<AddVisitDetails> details) {
        malDetails = details;
    }

    @JsonProperty("visitNo")
    public void setVisitNo(int visitNo) {
        VisitNo = visitNo;
    }

    @JsonProperty("jointVisitId")
    public void setJointVisitId(int jointVisitId) {
        this.jointVisitId = jointVisitId;
    }

    @JsonProperty("jointVisitNo")
    public void setJointVisitNo(int jointVisitNo) {
        this.jointVisitNo = jointVisitNo;
    }

    @JsonIgnore
    public void setSyncAddJointVisit(boolean syncAddJointVisit) {
        isSyncAddJointVisit = syncAddJointVisit;
    }

    @JsonIgnore
    public void setFetchJointVisitDetail(boolean fetchJointVindetail) {
        // fetchJointVisitDetail exists in memory and in the parcel only: it has no database column
        // and is ignored by JSON.
        fetchJointVisitDetail = fetchJointVindetail;
    }

    @JsonIgnore
    public boolean isFetchJointVisitDetail() {
        return fetchJointVisitDetail;
    }

    @JsonIgnore
    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    @JsonIgnore
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @JsonIgnore
    public void setParentItem(boolean parentItem) {
        this.parentItem = parentItem;
    }

    @JsonIgnore
    public void setChildItems(List<AddVisit> childItems) {
        this.childItems = childItems;
    }

    @JsonIgnore
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @JsonIgnore
    public void setCategory(String category) {
        this.category = category;
    }
    //endregion Setters

    // ---------------------------------------------------------------------------------------------
    //region *********************** Equality by visitId ******************************************
    @Override
    public boolean equals(Object obj) {

        // The identity check comes first. After that, any AddVisit, including a subclass, matches
        // when visitId is equal, so two unsaved visits that both have visitId 0 count as equal
        // even if every other field differs.
        if (this == obj)
            return true;
        if (!(obj instanceof AddVisit)) {
            return false;
        }
        AddVisit visit = (AddVisit) obj;
        return this.visitId == visit.visitId;
    }

    @Override
    public int hashCode() {
        // Returns visitId so that equal objects hash alike. A HashSet given two visits with
        // visitId 7 keeps only one of them.
        return visitId;
    }
    //endregion Equality

    // ---------------------------------------------------------------------------------------------
    //region ************************ Parcelable ***********************
    public static final Creator<AddVisit> CREATOR = new Creator<AddVisit>() {
        // Android uses this creator to rebuild visits from a parcel. The parcel constructor also
        // uses it to restore childItems.
        @Override
        public AddVisit createFromParcel(Parcel in) {
            return new AddVisit(in);
        }

        @Override
        public AddVisit[] newArray(int size) {
            return new AddVisit[size];
        }
    };

    /**
     * A Parcel stores no field names, so one swapped or missing read shifts every later value. For
     * example, reading VisitNo before visitId would swap the two ints, and dropping one readString
     * would misalign every field after it.
     */
    public AddVisit(Parcel in) {
        Id = in.readLong();
        visitId = in.readInt();
        VisitNo = in.readInt();
        // Each boolean is stored as a single byte; any non-zero byte reads back as true.
        isSyncAddJointVisit = in.readByte() != 0;
        jointVisitId = in.readInt();
        jointVisitNo = in.readInt();

        RetailerId = in.readInt();
        retailerName = in.readString();

        BackEndUserId = in.readInt();
        backEndUserName = in.readString();
        StartTime = in.readString();
        EndTime = in.readString();
        Duration = in.readInt();
        VisitDateTime = in.readString();

        StartLatitude = in.readDouble();
        StartLongitude = in.readDouble();
        EndLatitude = in.readDouble();
        EndLongitude = in.readDouble();

        isSync = in.readByte() != 0;
        fetchJointVisitDetail = in.readByte() != 0;

        // Always a new list, so details are non-null after unparcelling. readList appends entries
        // using the AddVisitDetails class loader.
        malDetails = new ArrayList<>();
        in.readList(malDetails, AddVisitDetails.class.getClassLoader());

        headerId = in.readLong();
        expanded = in.readByte() != 0;
        parentItem = in.readByte() != 0;
        // Rebuilds the children through this class's CREATOR, as the counterpart of
        // writeTypedList.
        childItems = in.createTypedArrayList(AddVisit.CREATOR);

        categoryId = in.readInt();
        category = in.readString();
        dateOnly = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the parcel constructor. Any new field must be added at the same
        // position in both methods.
        dest.writeLong(Id);
        dest.writeInt(visitId);
        dest.writeInt( VisitNo);
        dest.writeByte( isSyncAddJointVisit ? (byte)1 : (byte)0 );
        dest.writeInt(jointVisitId);
        dest.writeInt(jointVisitNo);
        dest.writeInt(RetailerId);
        dest.writeString(retailerName);
        dest.writeInt(BackEndUserId);
        dest.writeString(backEndUserName);
        dest.writeString(StartTime);
        dest.writeString(EndTime);
        dest.writeInt(Duration);
        dest.writeString(VisitDateTime);
        dest.writeDouble(StartLatitude);
        dest.writeDouble(StartLongitude);
        dest.writeDouble(EndLatitude);
        dest.writeDouble(EndLongitude);
        dest.writeByte(isSync ? (byte) 1 : (byte) 0);
        dest.writeByte(fetchJointVisitDetail ? (byte) 1 : (byte) 0);
        // Written after the two flags and before headerId, matching where the constructor calls
        // readList.
        dest.writeList(malDetails);
        dest.writeLong((headerId));
        dest.writeByte(expanded ? (byte) 1 : (byte) 0);
        dest.writeByte(parentItem ? (byte) 1 : (byte) 0) ;
        dest.writeTypedList(childItems);
        dest.writeInt(categoryId);
        dest.writeString(category);
        // dateOnly is written last, as the constructor reads it last.
        dest.writeString(dateOnly);
    }

    //endregion Parcelable
}
