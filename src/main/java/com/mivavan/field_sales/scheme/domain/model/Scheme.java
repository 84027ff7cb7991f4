/*
 * Carries one discount scheme in three forms: Jackson fills it from server JSON, ORMLite stores
 * its scalar fields as a row, and Android moves it between components as a Parcelable. The scalar
 * fields map to both a column and a JSON key. The three child collections have no column
 * annotation, so they come only from JSON, a parcel or the setters. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. SchemeComparator sorts schemes by
 * name without regard to case.
 */
package com.mivavan.field_sales.scheme.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Scheme entity contains all the details from the server such as Scheme type, AppliedOn and
 * validity details, etc.
 *
 */
@DatabaseTable(tableName = "Scheme")
public class Scheme implements Parcelable {

    /**
     * Changes only through setApplied or a parcel; it is neither a column nor a JSON property, so
     * a scheme reloaded from the database or the server starts with false.
     */
    @JsonIgnore
    private boolean isApplied;
    //Scheme Fields mapped with Database Table Fields
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "SchemeId", generatedId = true)
    @JsonProperty("schemeId")
    private int SchemeId;
    /**
     * The NOCASE collation makes SQLite compare and index names without regard to case, which
     * matches the ordering SchemeComparator uses.
     */
    @DatabaseField(columnName = "Name", columnDefinition = "VARCHAR COLLATE NOCASE ", index = true)
    @JsonProperty("schemeName")
    private String Name;
    @DatabaseField(columnName = "Description", columnDefinition = "VARCHAR COLLATE NOCASE ", index = true)
    @JsonProperty("description")
    private String Description;
    /**
     * Start and end dates are kept as the raw strings received; nothing in this class parses or
     * checks them.
     */
    @DatabaseField(columnName = "StartDate")
    @JsonProperty("startDate")
    private String StartDate;
    @DatabaseField(columnName = "EndDate")
    @JsonProperty("endDate")
    private String EndDate;
    @DatabaseField(columnName = "SchemeAppliedOn")
    @JsonProperty("schemeAppliedOn")
    private int SchemeAppliedOn;
    @DatabaseField(columnName = "SchemeType")
    @JsonProperty("schemeType")
    private int SchemeType;
    @DatabaseField(columnName = "IsForced")
    @JsonProperty("isForced")
    private boolean IsForced;
    @DatabaseField(columnName = "IsPublished")
    @JsonProperty("isPublished")
    private boolean IsPublished;
    @DatabaseField(columnName = "NTimes")
    @JsonProperty("ntimes")
    private int NTimes;
    @DatabaseField(columnName = "Priority")
    @JsonProperty("priority")
    private int Priority;
    /**
     * The JSON key isCumulative and the column IsCumulative both fill this field, which is read
     * through isCummulativeDiscount.
     */
    @DatabaseField(columnName = "IsCumulative")
    @JsonProperty("isCumulative")
    private boolean CummulativeDiscount;

    /**
     * Jackson and ORMLite need this no-argument constructor: they create the object first and then
     * fill its fields.
     */
    public Scheme() {
    }

    /**
     * The three collections below are not stored with this row, so they are null unless JSON, a
     * parcel or a setter supplies them.
     */
    @JsonProperty("schemeAppliedList")
    private List<SchemeAppliedProduct> mSchemeAppliedProducts;

    @JsonProperty("schemeAppliedOnList")
    private ArrayList<SchemeAppliedOn> mSchemeAppliedOns;

    @JsonProperty("schemeOrderTotal")
    private SchemeOrderTotal schemeOrderTotal;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in only one of the two methods shifts every later read.
     */
    public Scheme(Parcel in) {
        SchemeId = in.readInt();
        Name = in.readString();
        Description = in.readString();
        StartDate = in.readString();
        EndDate = in.readString();
        SchemeAppliedOn = in.readInt();
        SchemeType = in.readInt();
        // Each boolean travels as one byte, and any non-zero byte reads back as true.
        IsForced = in.readByte() != 0;
        IsPublished = in.readByte() != 0;
        NTimes = in.readInt();
        Priority = in.readInt();
        CummulativeDiscount = in.readByte() != 0;
        // A new list is created here because readList adds to the list it is given rather than
        // returning one.
        mSchemeAppliedProducts = new ArrayList<SchemeAppliedProduct>();
        in.readList(mSchemeAppliedProducts, SchemeAppliedProduct.class.getClassLoader());
        // Qualified because the int field SchemeAppliedOn obscures the class name here
        mSchemeAppliedOns = in.createTypedArrayList(com.mivavan.field_sales.scheme.domain.model.SchemeAppliedOn.CREATOR);
        // SchemeOrderTotal is Serializable rather than Parcelable, so it goes through Java
        // serialization.
        schemeOrderTotal = (SchemeOrderTotal) in.readSerializable();
        isApplied = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild a scheme, or an array of schemes, from a parcel.
     */
    public static final Creator<Scheme> CREATOR = new Creator<Scheme>() {
        @Override
        public Scheme createFromParcel(Parcel in) {
            return new Scheme(in);
        }

        @Override
        public Scheme[] newArray(int size) {
            return new Scheme[size];
        }
    };

    public String getDescription() {
        return Description;
    }

    public String getEndDate() {
        return EndDate;
    }

    public int getNTimes() {
        return NTimes;
    }

    public String getName() {
        return Name;
    }

    public int getPriority() {
        return Priority;
    }

    public int getSchemeAppliedOn() {
        return SchemeAppliedOn;
    }

    public ArrayList<SchemeAppliedOn> getSchemeAppliedOns() {
        return mSchemeAppliedOns;
    }

    public List<SchemeAppliedProduct> getSchemeAppliedProducts() {
        return mSchemeAppliedProducts;
    }

    public int getSchemeId() {
        return SchemeId;
    }

    public SchemeOrderTotal getSchemeOrderTotal() {
        return schemeOrderTotal;
    }

    public int getSchemeType() {
        return SchemeType;
    }

    public String getStartDate() {
        return StartDate;
    }

    public boolean isApplied() {
        return isApplied;
    }

    public boolean isCummulativeDiscount() {
        return CummulativeDiscount;
    }

    public boolean isForced() {
        return IsForced;
    }

    public boolean isPublished() {
        return IsPublished;
    }

    public void setApplied(boolean isApplied) {
        this.isApplied = isApplied;
    }

    public void setCummulativeDiscount(boolean mCummulativeDiscount) {
        this.CummulativeDiscount = mCummulativeDiscount;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Jackson calls this setter for the endDate key, and the value is stored unchanged.
     */
    @JsonSetter("endDate")
    public void setEndDate(String endDate) {
        try {
            EndDate = endDate;
        } catch (Throwable ignore) {
        }
    }

    public void setForced(boolean isForced) {
        IsForced = isForced;
    }

    public void setNTimes(int nTimes) {
        NTimes = nTimes;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    public void setPublished(boolean isPublished) {
        IsPublished = isPublished;
    }

    public void setSchemeAppliedOn(int schemeAppliedOn) {
        SchemeAppliedOn = schemeAppliedOn;
    }

    public void setSchemeAppliedOns(ArrayList<SchemeAppliedOn> schemeAppliedOns) {
        mSchemeAppliedOns = schemeAppliedOns;
    }

    public void setSchemeAppliedProducts(List<SchemeAppliedProduct> schemeAppliedProducts) {
        mSchemeAppliedProducts = schemeAppliedProducts;
    }

    public void setSchemeId(int schemeId) {
        SchemeId = schemeId;
    }

    public void setSchemeOrderTotal(SchemeOrderTotal schemeOrderTotal) {
        this.schemeOrderTotal = schemeOrderTotal;
    }

    public void setSchemeType(int schemeType) {
        SchemeType = schemeType;
    }

    @JsonSetter("startDate")
    public void setStartDate(String startDate) {
        try {
            StartDate = startDate;
        } catch (Throwable ignore) {
        }
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The child lists use two mechanisms: writeList writes each SchemeAppliedProduct as a generic
     * Serializable value, while writeTypedList relies on SchemeAppliedOn being Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(SchemeId);
        dest.writeString(Name);
        dest.writeString(Description);
        dest.writeString(StartDate);
        dest.writeString(EndDate);
        dest.writeInt(SchemeAppliedOn);
        dest.writeInt(SchemeType);
        dest.writeByte((byte) (IsForced ? 1 : 0));
        dest.writeByte((byte) (IsPublished ? 1 : 0));
        dest.writeInt(NTimes);
        dest.writeInt(Priority);
        dest.writeByte((byte) (CummulativeDiscount ? 1 : 0));
        dest.writeList(mSchemeAppliedProducts);
        dest.writeTypedList(mSchemeAppliedOns);
        dest.writeSerializable(schemeOrderTotal);
        // isApplied is written last and must also be read last in the constructor.
        dest.writeByte((byte) (isApplied ? 1 : 0));
    }

    /**
     * Sorts alphabetically by name ignoring case; for example, "apple" sorts before "Banana"
     * because "apple".compareToIgnoreCase("Banana") is negative.
     */
    public static class SchemeComparator implements Comparator<Scheme> {

        public SchemeComparator() {
        }

        @Override
        public int compare(Scheme o1, Scheme o2) {
            // Both names must be non-null, otherwise this throws NullPointerException.
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    }
}
