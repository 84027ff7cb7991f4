/*
 * Describes one API entry (its name, URL, number, page number, last-sync text, and mandatory and
 * status flags) that ORMLite stores in the APIDetail table through the annotated fields. The
 * unannotated fields (status flag, retry marker, progress, indeterminate flag and download count)
 * are not columns; they exist only in memory and in parcels. Instances pass between Android
 * components as Parcelables, so writeToParcel and the Parcel constructor must handle the same
 * thirteen values in the same order. Equality is loose: it matches on number, URL or name, so
 * looking up a list of these objects finds an entry by any of those keys.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "APIDetail")
public class APIDetail implements Parcelable {


    /**
     * Generated key column; allowGeneratedIdInsert lets an insert keep a nonzero id that was
     * already set, such as one restored from a parcel.
     */
    @DatabaseField(generatedId = true, columnName = "APIId", allowGeneratedIdInsert = true)
    private int id;

    @DatabaseField(columnName = "APIName", dataType = DataType.STRING)
    private String apiName;

    @DatabaseField(columnName = "APIUrl")
    private String apiUrl;

    @DatabaseField(columnName = "LastSyncDateTime")
    private String lastSyncDateTime;

    @DatabaseField(columnName = "APIPageNo", dataType = DataType.INTEGER)
    private int pageNo;

    @DatabaseField(columnName = "APINo", dataType = DataType.INTEGER)
    private int apiNo;

    @DatabaseField(columnName = "Mandatory", dataType = DataType.BOOLEAN)
    private boolean apiMandatory;

    @DatabaseField(columnName = "Status", dataType = DataType.BOOLEAN)
    private boolean apiStatus;

    /**
     * Not a column, so a row loaded from the table starts this at 0; the value survives only in
     * memory and in the parcel.
     */
    private int apiStatusFlag = 0 ;

    /**
     * retryAPI, progress, isIndeterminate and downloadCount are likewise not columns, so an object
     * read from the database gets false, 0, false and 0 for them.
     */
    private boolean retryAPI;

    private int progress; //this variable is use to show the progress count

    private boolean isIndeterminate = false;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private int downloadCount = 0;

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public boolean isIndeterminate() {
        return isIndeterminate;
    }

    public void setIndeterminate(boolean indeterminate) {
        isIndeterminate = indeterminate;
    }

    /**
     * Two entries count as equal when any one of apiNo, apiUrl or apiName matches, with the text
     * compared ignoring case; for example, entries numbered 3 and 5 whose URLs differ only in
     * letter case are still equal. Both objects must be exactly APIDetail, not subclasses.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null)
            return false;

        if (this == obj)
            return true;

        if (getClass() != obj.getClass())
            return false;

        if (obj instanceof APIDetail) {
            final APIDetail obj1 = (APIDetail) obj;

            // The checks run in order and the first match returns, so the string comparisons are
            // reached only when the numbers differ.
            if (obj1.apiNo == this.apiNo)
                return true;

            if (obj1.apiUrl.equalsIgnoreCase(this.apiUrl))
                return true;

            if (obj1.apiName.equalsIgnoreCase(this.apiName))
                return true;

            return false;
        }
        return false;
    }


    /**
     * Leaves pageNo, lastSyncDateTime, apiStatus and the in-memory fields at their defaults, and
     * leaves id at 0 until the database assigns one.
     */
    public APIDetail(int apiNo, String apiName, String apiUrl,
                     boolean apiMandatory) {
        super();
        this.apiNo = apiNo;
        this.apiName = apiName;
        this.apiUrl = apiUrl;
        this.apiMandatory = apiMandatory;
    }

    public APIDetail() {
        super();
    }

    public String getApiName() {
        return apiName;
    }

    public int getApiNo() {
        return apiNo;
    }

    public int getApiStatusFlag() {
        return apiStatusFlag;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getLastSyncDateTime() {
        return lastSyncDateTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isApiMandatory() {
        return apiMandatory;
    }

    public boolean isApiStatus() {
        return apiStatus;
    }

    public boolean isRetryAPI() {
        return retryAPI;
    }

    public void setApiMandatory(boolean apiMandatory) {
        this.apiMandatory = apiMandatory;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public void setApiNo(int apiNo) {
        this.apiNo = apiNo;
    }

    public void setApiStatus(boolean apiStatus) {
        this.apiStatus = apiStatus;
    }

    public void setApiStatusFlag(int apiStatusFlag) {
        this.apiStatusFlag = apiStatusFlag;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setLastSyncDateTime(String lastSyncDateTime) {
        this.lastSyncDateTime = lastSyncDateTime;
    }

    public void setRetryAPI(boolean retryAPI) {
        this.retryAPI = retryAPI;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order, with each boolean as one byte (1 or 0). The Parcel
     * constructor reads them back in exactly this order, so a new field must be added at the same
     * position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(apiStatusFlag);
        dest.writeInt(id);
        dest.writeInt(apiNo);
        dest.writeString(apiName);
        dest.writeString(apiUrl);
        dest.writeByte(apiMandatory ? (byte) 1 : (byte) 0);
        dest.writeString(lastSyncDateTime);
        dest.writeByte(apiStatus ? (byte) 1 : (byte) 0);
        dest.writeInt(pageNo);
        dest.writeByte(retryAPI ? (byte) 1 : (byte) 0);
        dest.writeInt(progress);
        dest.writeByte(isIndeterminate ? (byte) 1 : (byte) 0);
        dest.writeInt(downloadCount);
    }

    /**
     * Lets Android rebuild single APIDetail objects and arrays from a parcel by delegating to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<APIDetail> CREATOR = new Parcelable.Creator<APIDetail>() {
        @Override
        public APIDetail createFromParcel(Parcel source) {
            return new APIDetail(source);
        }

        @Override
        public APIDetail[] newArray(int size) {
            return new APIDetail[size];
        }
    };

    /**
     * Mirrors writeToParcel step for step; any nonzero byte reads back as true.
     */
    public APIDetail(Parcel in) {
        this.apiStatusFlag = in.readInt();
        this.id = in.readInt();
        this.apiNo = in.readInt();
        this.apiName = in.readString();
        this.apiUrl = in.readString();
        this.apiMandatory = in.readByte() != 0;
        this.lastSyncDateTime = in.readString();
        this.apiStatus = in.readByte() != 0;
        this.pageNo = in.readInt();
        this.retryAPI = in.readByte() != 0;
        this.progress = in.readInt();
        this.isIndeterminate = in.readByte() != 0;
        this.downloadCount = in.readInt();
    }
}
