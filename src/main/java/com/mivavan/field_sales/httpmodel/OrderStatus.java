/*
 * Holds one order status row, keyed by the OrderStatusId value that arrives in JSON rather than by
 * a generated key. Jackson fills it from JSON, ORMLite stores it in the OrderStatus table, and
 * Parcelable lets it travel between Android components. equals and hashCode both depend only on
 * OrderStatusType.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "OrderStatus")
public class OrderStatus implements Parcelable {
    @JsonProperty("description")
    @DatabaseField(columnName = "Description", dataType = DataType.STRING)
    private String Description;

    @JsonProperty("isOrderStatus")
    @DatabaseField(columnName = "IsOrderStatus", dataType = DataType.BOOLEAN)
    private boolean IsOrderStatus;
    /**
     * id = true with generatedId = false makes this JSON-supplied value the primary key, so rows
     * are identified by it rather than by a database counter.
     */
    @JsonProperty("orderStatusId")
    @DatabaseField(columnName = "OrderStatusId", generatedId = false, id = true, allowGeneratedIdInsert = false)
    private int OrderStatusId;
    /**
     * A nullable Integer, so a missing type stays null in the database, in the Parcel and in
     * equality.
     */
    @JsonProperty("orderStatusType")
    @DatabaseField(columnName = "OrderStatusType", dataType = DataType.INTEGER_OBJ)
    private Integer OrderStatusType;
    @JsonProperty("status")
    @DatabaseField(columnName = "Status", dataType = DataType.STRING)
    private String Status;

    /**
     * No-argument constructor for ORMLite and Jackson, which create instances by reflection before
     * setting fields.
     */
    public OrderStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality and hashCode use OrderStatusType only, not OrderStatusId. Both treat a null type
     * as a value of its own, which the nullable Integer column allows.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OrderStatus)) return false;

        OrderStatus that = (OrderStatus) o;

        return OrderStatusType != null ? OrderStatusType.equals(that.OrderStatusType) : that.OrderStatusType == null;
    }

    public String getDescription() {
        return Description;
    }

    public boolean getIsOrderStatus() {
        return IsOrderStatus;
    }

    @JsonProperty("orderStatusId")
    public int getOrderStatusId() {
        return OrderStatusId;
    }

    @JsonProperty("orderStatusType")
    public Integer getOrderStatusType() {
        return OrderStatusType;
    }

    public String getStatus() {
        return Status;
    }

    @Override
    public int hashCode() {
        // A null type hashes to 0, consistent with equals treating two null types as equal.
        return OrderStatusType != null ? OrderStatusType.hashCode() : 0;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setIsOrderStatus(boolean isOrderStatus) {
        IsOrderStatus = isOrderStatus;
    }

    @JsonProperty("orderStatusId")
    public void setOrderStatusId(int orderStatusId) {
        OrderStatusId = orderStatusId;
    }

    @JsonProperty("orderStatusType")
    public void setOrderStatusType(Integer orderStatusType) {
        OrderStatusType = orderStatusType;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly;
        // swapping two writes on one side would load values into the wrong fields.
        dest.writeInt(OrderStatusId);
        dest.writeString(Status);
        dest.writeByte(IsOrderStatus ? (byte) 1 : 0);
        // writeValue records a type marker, so a null OrderStatusType comes back as null instead
        // of failing as writeInt would.
        dest.writeValue(OrderStatusType);
        dest.writeString(Description);
    }

    /**
     * Rebuilds an instance by reading fields in the order writeToParcel wrote them; the boolean
     * comes back from a byte where any non-zero means true.
     */
    public OrderStatus(Parcel in) {
        this.OrderStatusId = in.readInt();
        this.Status = in.readString();
        this.IsOrderStatus = in.readByte() != 0;
        this.OrderStatusType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.Description = in.readString();
    }

    /**
     * Required by the Parcelable contract: the framework uses it to rebuild single instances and
     * to allocate arrays of this type.
     */
    public static final Parcelable.Creator<OrderStatus> CREATOR = new Parcelable.Creator<OrderStatus>() {
        @Override
        public OrderStatus createFromParcel(Parcel source) {
            return new OrderStatus(source);
        }

        @Override
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };
}
