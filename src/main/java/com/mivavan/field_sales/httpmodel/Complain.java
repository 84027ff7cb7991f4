/*
 * Models a complaint record that is stored in the local "Complain" table through ORMLite,
 * exchanged as JSON through Jackson, and passed between Android components as a Parcelable. Each
 * mechanism sees a different set of fields. The images list has no database column, and the screen
 * positions and names are kept out of JSON. The Parcel copies all 23 fields. The description is
 * held in the form AesStringCrypto.encryptEscaped returns, and only its getter applies
 * AesStringCrypto.decryptIfEnabled.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;
import app.util.DateTimeUtils;

import java.util.List;

/**
 * At class level, NON_DEFAULT makes Jackson leave out any property whose value still equals what a
 * freshly built Complain holds, so an unset quantity of 0 or an unset id of 0 is not sent.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@JsonPropertyOrder(value = {"ComplainNo", "RetailerId", "ProductId", "Quantity", "Description", "Complain_Image1", "Complain_Image2", "Complain_Image3"})
@DatabaseTable(tableName = "Complain")
public class Complain implements Parcelable {

    // ORMLite generates this key on insert. Because allowGeneratedIdInsert is true, a non-zero
    // value that is already set is inserted as given instead. In JSON it appears as "complainNo".
    @DatabaseField(columnName = "ComplainNo", generatedId = true, allowGeneratedIdInsert = true)
    @JsonProperty("complainNo")
    private int complainAppNo;

    // Separate from complainAppNo: this holds the "id" value exchanged in JSON and stored in
    // column Id, so one record carries both numbers.
    @DatabaseField(columnName = "Id")
    @JsonProperty("id")
    private int complainServerId;

    @DatabaseField(columnName = "RetailerId")
    @JsonProperty("retailerId")
    private int retailerId;

    @DatabaseField(columnName = "ProductId")
    @JsonProperty("productId")
    private int productId;

    @DatabaseField(columnName = "Quantity")
    @JsonProperty("quantity")
    private int quantity = 0;

    @DatabaseField(columnName = "ComplaintTypeId")
    @JsonProperty("complaintTypeId")
    private int complaintTypeId;

    // Jackson skips this field, and it has no database column, so it lives only in memory and in
    // the Parcel.
    @JsonIgnore
    private String complaintType;

    @DatabaseField(columnName = "Description")
    @JsonProperty("description")
    private String description;

    @DatabaseField(columnName = "CreatedById")
    @JsonProperty("createdById")
    private int createdById;

    // Not sent in JSON and not stored in the table; it travels only through the Parcel and starts
    // false.
    @JsonIgnore
    private boolean isSync = false;

    @JsonIgnore
    private long dateTime;

    // Latitude and longitude are doubles with no range check here. Both default to 0.0, which
    // NON_DEFAULT then leaves out of JSON.
    @DatabaseField(columnName = "Latitude", dataType = DataType.DOUBLE)
    @JsonProperty("latitude")
    private double latitude;

    @DatabaseField(columnName = "Longitude", dataType = DataType.DOUBLE)
    @JsonProperty("longitude")
    private double longitude;

    @DatabaseField(columnName = "CreateDateTime")
    @JsonProperty("createDateTime")
    private String createDateTime;

    // Stored in column Remark and sent as "remark", while the Java side calls it reason. It is the
    // last value in the Parcel layout.
    @DatabaseField(columnName = "Remark")
    @JsonProperty("remark")
    private String reason;

    // Bound to the JSON key "status" and the Status column. It is a separate field from the
    // envelope statusCode in BaseResponse.
    @DatabaseField(columnName = "Status")
    @JsonProperty("status")
    private int statusCode;

    // Kept out of JSON and the table; only the Parcel copies it. A null list stays null through
    // the Parcel because writeTypedList records -1 for it.
    @JsonIgnore
    private List<ComplainImageDetail> complainImageDetailList;

    // Sent in JSON as "images" but has no column, so a row read back from the table leaves it null
    // until it is set.
    @JsonProperty("images")
    private List<String> imageList;

    // Like SubCatPosition and productPosition, this int is ignored by Jackson and the table, and
    // only the Parcel carries it. Each of the three starts at 0.
    @JsonIgnore
    private int mainCatPosition = 0;

    @JsonIgnore
    private int SubCatPosition = 0;

    @JsonIgnore
    private int productPosition = 0;

    // Stored in the retailerName column. Jackson ignores the field and the getter, but the
    // setter's @JsonProperty lets incoming JSON fill it, so the value is read from JSON but never
    // written to it.
    @JsonIgnore
    @DatabaseField(columnName = "retailerName")
    private String retailerName = "";

    // Starts as the empty string and is kept out of both JSON and the table.
    @JsonIgnore
    private String productName = "";

    public Complain() {
    }

    // These accessors bind the JSON key "complainNo" to complainAppNo, even though their names say
    // AppId.
    @JsonProperty("complainNo")
    public int getComplainAppId() {
        return complainAppNo;
    }

    @JsonProperty("complainNo")
    public void setComplainAppId(int complainAppId) {
        this.complainAppNo = complainAppId;
    }

    @JsonProperty("id")
    public int getComplainServerId() {
        return complainServerId;
    }

    @JsonProperty("id")
    public void setComplainServerId(int complainServerId) {
        this.complainServerId = complainServerId;
    }

    @JsonProperty("retailerId")
    public int getRetailerId() {
        return retailerId;
    }

    @JsonProperty("retailerId")
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    @JsonProperty("productId")
    public int getProductId() {
        return productId;
    }

    @JsonProperty("productId")
    public void setProductId(int productId) {
        this.productId = productId;
    }

    @JsonProperty("quantity")
    public int getQuantity() {
        return quantity;
    }

    @JsonProperty("quantity")
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @JsonProperty("remark")
    public String getReason() {
        return reason;
    }

    @JsonProperty("remark")
    public void setReason(String reason) {
        this.reason = reason;
    }

    @JsonProperty("images")
    public List<String> getImageList() {
        return imageList;
    }

    @JsonProperty("images")
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    @JsonProperty("complaintTypeId")
    public int getComplaintTypeId() {
        return complaintTypeId;
    }

    @JsonProperty("complaintTypeId")
    public void setComplaintTypeId(int complaintTypeId) {
        this.complaintTypeId = complaintTypeId;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    // Returns the stored description passed through AesStringCrypto.decryptIfEnabled. Jackson
    // calls this getter when writing JSON, so the "description" sent is what that method returns,
    // not the raw field.
    @JsonProperty("description")
    public String getDescription() {
        return AesStringCrypto.decryptIfEnabled(description);
    }

    // Stores what AesStringCrypto.encryptEscaped returns for the given text. Jackson uses this
    // setter when reading JSON, so incoming values are stored the same way as values set in code.
    // ORMLite reads and writes the field directly, so the column holds this stored form.
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = AesStringCrypto.encryptEscaped(description);
    }

    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById;
    }

    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }

    @JsonIgnore
    public boolean isSync() {
        return isSync;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    @JsonProperty("latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("longitude")
    public double getLongitude() {
        return longitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    // Builds a new timestamp on each call from System.currentTimeMillis and the pattern
    // "MM/dd/yyyy hh:mm:ss a", which gives month/day/year and a 12-hour clock with an AM/PM
    // marker; for example, 15:05 shows as 03:05 with PM. It sets neither createDateTime nor
    // dateTime.
    public String getCurrentDateTime() {
        return DateTimeUtils.formatMillis(System.currentTimeMillis(), "MM/dd/yyyy hh:mm:ss a");
    }

    @JsonProperty("createDateTime")
    public String getCreateDateTime() {
        return createDateTime;
    }

    @JsonProperty("createDateTime")
    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    @JsonProperty("status")
    public int getStatusCode() {
        return statusCode;
    }

    @JsonProperty("status")
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @JsonIgnore
    public List<ComplainImageDetail> getComplainImageDetailList() {
        return complainImageDetailList;
    }

    @JsonIgnore
    public void setComplainImageDetailList(List<ComplainImageDetail> complainImageDetailList) {
        this.complainImageDetailList = complainImageDetailList;
    }

    @Override
    public String toString() {
        // Prints the description in its stored form, not through getDescription.
        return "Complain{" +
                "complainAppNo=" + complainAppNo +
                ", complainServerId=" + complainServerId +
                ", retailerId=" + retailerId +
                ", productId=" + productId +
                ", quantity=" + quantity +
                ", complaintTypeId=" + complaintTypeId +
                ", complaintType='" + complaintType + '\'' +
                ", description='" + description + '\'' +
                ", createdById=" + createdById +
                ", isSync=" + isSync +
                ", dateTime=" + dateTime +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", createDateTime='" + createDateTime + '\'' +
                ", reason='" + reason + '\'' +
                ", Status=" + statusCode +
                ", complainImageDetailList=" + complainImageDetailList +
                ", imageList=" + imageList +
                ", mainCatPosition=" + mainCatPosition +
                ", SubCatPosition=" + SubCatPosition +
                ", productPosition=" + productPosition +
                ", retailerName='" + retailerName + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }

    public int getMainCatPosition() {
        return mainCatPosition;
    }

    public void setMainCatPosition(int mainCatPosition) {
        this.mainCatPosition = mainCatPosition;
    }

    @JsonIgnore
    public int getSubCatPosition() {
        return SubCatPosition;
    }

    public void setSubCatPosition(int subCatPosition) {
        SubCatPosition = subCatPosition;
    }

    public int getProductPosition() {
        return productPosition;
    }

    public void setProductPosition(int productPosition) {
        this.productPosition = productPosition;
    }

    @JsonIgnore
    public String getRetailerName() {
        return retailerName;
    }

    @JsonProperty("retailerName")
    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    @JsonIgnore
    public String getProductName() {
        return productName;
    }

    @JsonIgnore
    public void setProductName(String productName) {
        this.productName = productName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 23 values in a fixed order that the Parcel constructor reads back one for one.
        // The description is copied in its stored form with no crypto call. reason comes last even
        // though it is declared earlier, so a new field must go in the same spot on both sides.
        dest.writeInt(this.complainAppNo);
        dest.writeInt(this.complainServerId);
        dest.writeInt(this.retailerId);
        dest.writeInt(this.productId);
        dest.writeInt(this.quantity);
        dest.writeInt(this.complaintTypeId);
        dest.writeString(this.complaintType);
        dest.writeString(this.description);
        dest.writeInt(this.createdById);
        dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
        dest.writeLong(this.dateTime);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.createDateTime);
        dest.writeInt(this.statusCode);
        // A null list is written as -1 and read back as null by createTypedArrayList; the string
        // list on the next line behaves the same way.
        dest.writeTypedList(this.complainImageDetailList);
        dest.writeStringList(this.imageList);
        dest.writeInt(this.mainCatPosition);
        dest.writeInt(this.SubCatPosition);
        dest.writeInt(this.productPosition);
        dest.writeString(this.retailerName);
        dest.writeString(this.productName);
        dest.writeString(this.reason);
    }

    public static final Creator<Complain> CREATOR = new Creator<Complain>() {
        @Override
        public Complain createFromParcel(Parcel in) {
            return new Complain(in);
        }

        @Override
        public Complain[] newArray(int size) {
            return new Complain[size];
        }
    };

    // Expects a Parcel laid out by writeToParcel. With any other layout, values land in the wrong
    // fields or the reads fail.
    public Complain(Parcel in) {
        this.complainAppNo = in.readInt();
        this.complainServerId = in.readInt();
        this.retailerId = in.readInt();
        this.productId = in.readInt();
        this.quantity = in.readInt();
        this.complaintTypeId = in.readInt();
        this.complaintType = in.readString();
        this.description = in.readString();
        this.createdById = in.readInt();
        this.isSync = in.readByte() != 0;
        this.dateTime = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.createDateTime = in.readString();
        this.statusCode = in.readInt();
        this.complainImageDetailList = in.createTypedArrayList(ComplainImageDetail.CREATOR);
        this.imageList = in.createStringArrayList();
        this.mainCatPosition = in.readInt();
        this.SubCatPosition = in.readInt();
        this.productPosition = in.readInt();
        this.retailerName = in.readString();
        this.productName = in.readString();
        this.reason = in.readString();
    }

}
