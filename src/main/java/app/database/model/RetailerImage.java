/*
 * ORMLite maps this row to a database table, and Jackson reads it with unknown JSON fields
 * ignored. The class is also Parcelable so it can be passed between screens. Several setters and
 * getters are aliases over the same three columns (retailer id, image path, type and status), so
 * callers using different names all change one value. writeToParcel and the Parcel constructor
 * must read and write the fields in the same order.
 */
package app.database.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the local RetailerImage table: one image of a retailer, keyed by the retailer's local
 * app id (RetailerAppId, 0 once the retailer is synced) and its server id (RetailerServerId).
 * The image column holds the local file path until the file is uploaded, then the remote path.
 */
@DatabaseTable(tableName = "RetailerImage")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetailerImage implements Parcelable {

    /**
     * ORMLite fills this on insert; a row built in code keeps 0 until it is stored.
     */
    @DatabaseField(columnName = "Id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "RetailerAppId")
    private int retailerId;

    @DatabaseField(columnName = "RetailerServerId")
    private int retailerServerId;

    @DatabaseField(columnName = "RetailerImageUrl")
    private String imageUrl;

    /** 1: taken on this device, 2: already on the server. */
    @DatabaseField(columnName = "ImageType")
    private int type;

    /** 2 once the file has been uploaded. */
    @DatabaseField(columnName = "UploadStatus")
    private int uploadStatus;

    /**
     * ORMLite and Jackson both create rows through this no-argument constructor before setting
     * fields.
     */
    public RetailerImage() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them (id, retailer id, server id,
     * path, type, status); moving one line in either method mixes up the values.
     */
    protected RetailerImage(Parcel in) {
        id = in.readInt();
        retailerId = in.readInt();
        retailerServerId = in.readInt();
        imageUrl = in.readString();
        type = in.readInt();
        uploadStatus = in.readInt();
    }

    public static final Creator<RetailerImage> CREATOR = new Creator<RetailerImage>() {
        @Override
        public RetailerImage createFromParcel(Parcel in) {
            return new RetailerImage(in);
        }

        @Override
        public RetailerImage[] newArray(int size) {
            return new RetailerImage[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getRetailerId() {
        return retailerId;
    }

    /**
     * setRetailerId, setRetailerAppId and setParentId all write the same RetailerAppId column, so
     * the last call of any of them wins.
     */
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    public void setRetailerAppId(int retailerAppId) {
        this.retailerId = retailerAppId;
    }

    public void setParentId(int parentId) {
        this.retailerId = parentId;
    }

    public int getRetailerServerId() {
        return retailerServerId;
    }

    public void setRetailerServerId(int retailerServerId) {
        this.retailerServerId = retailerServerId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * getImagePath, getPath and getName all return the same RetailerImageUrl value as getImageUrl,
     * whether that is still a local path or already a remote one.
     */
    public String getImagePath() {
        return imageUrl;
    }

    /**
     * Like setPath, this overwrites the one path column that setImageUrl also writes.
     */
    public void setImagePath(String imagePath) {
        this.imageUrl = imagePath;
    }

    public String getPath() {
        return imageUrl;
    }

    public void setPath(String path) {
        this.imageUrl = path;
    }

    public String getName() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Alias of setType over the ImageType column.
     */
    public void setImageType(int imageType) {
        this.type = imageType;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * Alias of setUploadStatus over the UploadStatus column.
     */
    public void setImageStatus(int imageStatus) {
        this.uploadStatus = imageStatus;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(retailerId);
        dest.writeInt(retailerServerId);
        dest.writeString(imageUrl);
        dest.writeInt(type);
        dest.writeInt(uploadStatus);
    }
}
