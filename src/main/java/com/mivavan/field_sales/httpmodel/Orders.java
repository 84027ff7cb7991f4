/*
 * Represents one sales order in three forms: a row of the ORMLite "orders" table, a JSON object
 * read and written by Jackson, and an Android Parcelable passed between components. Each field's
 * annotations decide where it goes. Some go to both the table and JSON, some only to JSON
 * (details, schemes, response status), and some only to the table (the sync flag). The rest, such
 * as attached retailer objects and the counting, grouping and selection fields, live only in
 * memory and in parcels. The order date-time and remark are stored as whatever
 * AesStringCrypto.encryptEscaped returns in their setters, and their getters pass that stored text
 * through decryptIfEnabled. An instance can also hold a list of child orders, so one object can
 * stand for a group of orders.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

import java.util.ArrayList;
import java.util.List;

/**
 * Jackson binds JSON through both the annotated fields and the annotated getters and setters; a
 * field and accessors sharing one JSON name form a single property, so annotations on either side
 * affect it.
 */
@DatabaseTable(tableName = "orders")
public class Orders implements Parcelable {

    /**
     * A plain column, separate from the generated key appOrderNo; it starts at 0 and, unlike the
     * NON_DEFAULT fields, is written to JSON even when it is 0.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "id")
    private int id = 0;

    @JsonProperty("isAdHoc")
    @DatabaseField(columnName = "isAdhoc")
    private boolean isAdhoc;

    /**
     * ORMLite generates this value when the row is inserted, so it is the table's key; in JSON it
     * is named orderNo, and objects not yet inserted hold 0 here.
     */
    @JsonProperty("orderNo")
    @DatabaseField(columnName = "orderNO", generatedId = true)
    private int appOrderNo;

    @JsonProperty("latitude")
    @DatabaseField(columnName = "latitude")
    private double latitude;

    @JsonProperty("longitude")
    @DatabaseField(columnName = "longitude")
    private double longitude;

    /**
     * Holds the output of AesStringCrypto.encryptEscaped set by setOrderDateTime, so the column,
     * toString and parcels all carry that stored form; getOrderDateTime is the way to obtain
     * decrypted text.
     */
    @JsonProperty("orderDateTime")
    @DatabaseField(columnName = "orderDateTime")
    private String orderDateTime;

    /**
     * With NON_DEFAULT, a value of 0 is left out of outgoing JSON, and reading JSON without the
     * key leaves the 0 initialiser in place; the other NON_DEFAULT ids below behave the same way.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("retailerId")
    @DatabaseField(columnName = "retailerId")
    private int retailerId = 0;

    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("mtRetailerId")
    @DatabaseField(columnName = "mtRetailerId")
    private int modernTradeRetailerId = 0;

    @JsonProperty("routeId")
    @DatabaseField(columnName = "routesId")
    private int routeId;

    @JsonProperty("routeName")
    @DatabaseField(columnName = "routeName")
    private String routeName;

    @JsonIgnore
    @DatabaseField(columnName = "retailerName")
    private String retailerName;

    /**
     * Same arrangement as retailerName: filled from incoming JSON as mtRetailerName through its
     * setter, never written out, and kept in the table.
     */
    @JsonIgnore
    @DatabaseField(columnName = "mtRetailerName")
    private String modernTradeRetailerName;

    /**
     * Not sent out; setMelveroName reads it from incoming JSON as melveroName.
     */
    @JsonIgnore
    @DatabaseField(columnName = "melveroName")
    private String melveroName;

    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("melveroId")
    @DatabaseField(columnName = "melveroId")
    private int melveroId = 0;

    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("backEndUserId")
    @DatabaseField(columnName = "BackEndUserId")
    private int userId = 0;

    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("orderStatus")
    @DatabaseField(columnName = "OrderStatusId")
    private int OrderStatusId = 0;

    /**
     * Stored in encrypted form through setRemark, like orderDateTime; for output Jackson reads
     * getRemark, so the NON_DEFAULT check applies to the decrypted value the getter returns.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("remarks")
    @DatabaseField(columnName = "remark")
    private String remark;

    @JsonProperty("totalAmount")
    @DatabaseField(columnName = "TotalAmount")
    private double totalAmount;

    @JsonProperty("discountedAmount")
    @DatabaseField(columnName = "DiscountedAmount")
    private double discountedAmount;

    /**
     * An ActualAmount of 0 is dropped from outgoing JSON by NON_DEFAULT, whereas totalAmount and
     * discountedAmount above are always sent.
     */
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    @JsonProperty("actualAmount")
    @DatabaseField(columnName = "ActualAmount")
    private double ActualAmount = 0;

    /**
     * Has no DatabaseField, so order lines are not saved with this row; they travel only in JSON
     * and in parcels.
     */
    @JsonProperty("orderDetails")
    private ArrayList<OrdersDetails> orderDetails;

    /**
     * Like orderDetails, schemes exist only in JSON and parcels; a null list comes back from a
     * parcel as an empty list, as the Parcel constructor shows.
     */
    @JsonProperty("orderSchemes")
    private List<OrderScheme> OrderSchemes;

    @JsonProperty("gpsType")
    @DatabaseField(columnName = "GPSType")
    private int GPSType;

    @JsonProperty("reason")
    @DatabaseField(columnName = "reason")
    private String reason;

    /**
     * Boxed so it can be null, which is its starting value; writeValue and readValue in the parcel
     * code carry that null across unchanged.
     */
    @JsonProperty("isOnPhoneOrder")
    @DatabaseField(columnName = "phoneOrder")
    private Boolean isPhoneOrder;

    /**
     * Filled from the JSON key "status", since the field rename and its accessors merge into one
     * property; there is no column, so it is not kept in the table.
     */
    @JsonProperty("status")
    private boolean responseStatus;

    /**
     * Selection flag for in-memory use: excluded from JSON and the table, but still written to
     * parcels.
     */
    @JsonIgnore
    private boolean isSelected;

    @JsonProperty("IsSchemeApplied")
    @DatabaseField(columnName = "IsSchemeApplied")
    private boolean mIsSchemeApplied;

    /**
     * Kept in the table but never sent or read in JSON; it changes only through setSync or a table
     * read.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync")
    private boolean isSync;

    /**
     * This and the next two attached objects are neither persisted nor serialised to JSON; they
     * exist only in memory and are carried in parcels via writeParcelable.
     */
    @JsonIgnore
    private Retailer mRetailer;

    @JsonIgnore
    private ModernTradeRetailer mModernTradeRetailer;

    @JsonIgnore
    private Melvero mMelvero;

    @JsonIgnore
    private String time;

    /**
     * These public counters and grouping fields have no column and are ignored by JSON; callers
     * may set them directly or through the accessors, and they are carried through parcels.
     */
    @JsonIgnore
    public int totalCount;

    @JsonIgnore
    public int totalSentCount;

    @JsonIgnore
    public int totalNotSentCount;

    @JsonIgnore
    public long headerId;

    @JsonIgnore
    public boolean expanded;

    @JsonIgnore
    public boolean parentItem;

    /**
     * Starts as an empty list, so a new instance can take children without a null check;
     * setChildItems can replace it with another list or with null.
     */
    @JsonIgnore
    public List<Orders> childItems = new ArrayList<>();

    @JsonIgnore
    public int categoryId;

    @JsonIgnore
    public String category;

    @JsonIgnore
    public String dateOnly;

    /**
     * Object form of the status, separate from the integer OrderStatusId that goes to JSON and the
     * table; it is held only in memory and in parcels.
     */
    @JsonIgnore
    public OrderStatus orderStatus;

    @JsonProperty("orderType")
    @DatabaseField(columnName = "orderType")
    private int orderType;

    @JsonProperty("poNo")
    @DatabaseField(columnName = "orderPoNo")
    private String poNo;

    @JsonProperty("billDate")
    @DatabaseField(columnName = "orderBillDate")
    private String billDate;

    @JsonProperty("invoiceValue")
    @DatabaseField(columnName = "orderInvoiceValue")
    private double invoiceValue;

    /**
     * Sets only headerId and expanded; every other field keeps its default and childItems its
     * empty list, so such an instance carries no order data of its own.
     */
    public Orders(long headerId, boolean isExpanded) {
        this.headerId = headerId;
        this.expanded = isExpanded;
    }

    @JsonProperty("actualAmount")
    public double getActualAmount() {
        return ActualAmount;
    }

    @JsonProperty("orderNo")
    public int getAppOrderNo() {
        return appOrderNo;
    }

    @JsonProperty("billDate")
    public String getBillDate() {
        return billDate;
    }

    public String getCategory() {
        return category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    @JsonIgnore
    public List<Orders> getChildItemList() {
        return childItems;
    }

    public List<Orders> getChildItems() {
        return childItems;
    }

    public String getDateOnly() {
        return dateOnly;
    }

    @JsonProperty("discountedAmount")
    public double getDiscountedAmount() {
        return discountedAmount;
    }

    @JsonProperty("gpsType")
    public int getGPSType() {
        return GPSType;
    }

    public long getHeaderId() {
        return headerId;
    }

    public int getId() {
        return id;
    }

    @JsonProperty("invoiceValue")
    public double getInvoiceValue() {
        return invoiceValue;
    }

    public Boolean getIsPhoneOrder() {
        return isPhoneOrder;
    }

    @JsonProperty("latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("longitude")
    public double getLongitude() {
        return longitude;
    }

    @JsonProperty("mtRetailerId")
    public int getModernTradeRetailerId() {
        return modernTradeRetailerId;
    }

    @JsonIgnore
    public String getModernTradeRetailerName() {
        return modernTradeRetailerName;
    }

    /**
     * Decrypts on each call through decryptIfEnabled rather than caching the result; Jackson uses
     * this getter for output, so JSON gets the decrypted value while the field and column keep the
     * encrypted form.
     */
    @JsonProperty("orderDateTime")
    public String getOrderDateTime() {
        return AesStringCrypto.decryptIfEnabled(orderDateTime);
    }

    @JsonProperty("orderDetails")
    public ArrayList<OrdersDetails> getOrderDetails() {
        return orderDetails;
    }

    @JsonProperty("orderSchemes")
    public List<OrderScheme> getOrderSchemes() {
        return OrderSchemes;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    @JsonProperty("orderStatus")
    public int getOrderStatusId() {
        return OrderStatusId;
    }

    @JsonProperty("orderType")
    public int getOrderType() {
        return orderType;
    }

    @JsonProperty("poNo")
    public String getPoNo() {
        return poNo;
    }

    @JsonProperty("reason")
    public String getReason() {
        return reason;
    }

    /**
     * Same pattern as getOrderDateTime: decrypted on each read, while the field keeps the
     * encrypted text.
     */
    @JsonProperty("remarks")
    public String getRemark() {
        return AesStringCrypto.decryptIfEnabled(remark);
    }

    @JsonProperty("retailerId")
    public int getRetailerId() {
        return retailerId;
    }

    @JsonIgnore
    public String getRetailerName() {
        return retailerName;
    }

    @JsonProperty("routeId")
    public int getRouteId() {
        return routeId;
    }

    @JsonProperty("routeName")
    public String getRouteName() {
        return routeName;
    }

    @JsonProperty("melveroId")
    public int getMelveroId() {
        return melveroId;
    }

    @JsonIgnore
    public String getMelveroName() {
        return melveroName;
    }

    public String getTime() {
        return time;
    }

    @JsonProperty("totalAmount")
    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalNotSentCount() {
        return totalNotSentCount;
    }

    public int getTotalSentCount() {
        return totalSentCount;
    }

    @JsonProperty("backEndUserId")
    public int getUserId() {
        return userId;
    }

    /**
     * Boxes the primitive field, so the result is never null; isAdhoc() below reads the same
     * field.
     */
    public Boolean getisAdhoc() {
        return isAdhoc;
    }

    public ModernTradeRetailer getmModernTradeRetailer() {
        return mModernTradeRetailer;
    }

    @JsonIgnore
    public Retailer getmRetailer() {
        return mRetailer;
    }

    public Melvero getmMelvero() {
        return mMelvero;
    }

    @JsonProperty("isAdHoc")
    public boolean isAdhoc() {
        return isAdhoc;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isParentItem() {
        return parentItem;
    }

    public boolean isResponseStatus() {
        return responseStatus;
    }

    /**
     * Both setIsSchemeApplied and setSchemeApplied write this same field; setIsSchemeApplied is
     * the one annotated for the IsSchemeApplied key.
     */
    @JsonProperty("IsSchemeApplied")
    public boolean isSchemeApplied() {
        return mIsSchemeApplied;
    }

    @JsonIgnore
    public boolean isSelected() {
        return isSelected;
    }

    @JsonIgnore
    public boolean isSync() {
        return isSync;
    }

    @JsonProperty("actualAmount")
    public void setActualAmount(double actualAmount) {
        ActualAmount = actualAmount;
    }

    @JsonProperty("isAdHoc")
    public void setAdhoc(boolean adhoc) {
        isAdhoc = adhoc;
    }

    @JsonProperty("orderNo")
    public void setAppOrderNo(int appOrderNo) {
        this.appOrderNo = appOrderNo;
    }

    @JsonProperty("billDate")
    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChildItems(List<Orders> childItems) {
        this.childItems = childItems;
    }

    public void setDateOnly(String dateOnly) {
        this.dateOnly = dateOnly;
    }

    @JsonProperty("discountedAmount")
    public void setDiscountedAmount(double discountedAmount) {
        this.discountedAmount = discountedAmount;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @JsonProperty("gpsType")
    public void setGPSType(int GPSType) {
        this.GPSType = GPSType;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("invoiceValue")
    public void setInvoiceValue(double invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public void setIsPhoneOrder(Boolean phoneOrder) {
        isPhoneOrder = phoneOrder;
    }

    @JsonProperty("IsSchemeApplied")
    public void setIsSchemeApplied(boolean mIsSchemeApplied) {
        this.mIsSchemeApplied = mIsSchemeApplied;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("mtRetailerId")
    public void setModernTradeRetailerId(int modernTradeRetailerId) {
        this.modernTradeRetailerId = modernTradeRetailerId;
    }

    /**
     * Accepts mtRetailerName from incoming JSON even though the field and getter are excluded from
     * output.
     */
    @JsonProperty("mtRetailerName")
    public void setModernTradeRetailerName(String modernTradeRetailerName) {
        this.modernTradeRetailerName = modernTradeRetailerName;
    }

    @JsonProperty("orderDateTime")
    public void setOrderDateTime(String orderDateTime) {
        // Every value set here, whether by Jackson or by a direct call, is stored after
        // encryptEscaped; the Parcel constructor assigns the field directly, so parcelled text is
        // not encrypted a second time.
        this.orderDateTime = AesStringCrypto.encryptEscaped(orderDateTime);
    }

    @JsonProperty("orderDetails")
    public void setOrderDetails(ArrayList<OrdersDetails> orderDetails) {
        this.orderDetails = orderDetails;
    }

    @JsonProperty("orderSchemes")
    public void setOrderSchemes(List<OrderScheme> orderSchemes) {
        OrderSchemes = orderSchemes;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    @JsonProperty("orderStatus")
    public void setOrderStatusId(int orderStatusId) {
        OrderStatusId = orderStatusId;
    }

    @JsonProperty("orderType")
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setParentItem(boolean parentItem) {
        this.parentItem = parentItem;
    }

    @JsonProperty("poNo")
    public void setPoNo(String poNo) {
        this.poNo = poNo;
    }

    @JsonProperty("reason")
    public void setReason(String reason) {
        this.reason = reason;
    }

    @JsonProperty("remarks")
    public void setRemark(String remark) {
        // Same as setOrderDateTime: the remark is encrypted on the way in and decrypted by
        // getRemark.
        this.remark = AesStringCrypto.encryptEscaped(remark);
    }

    public void setResponseStatus(boolean responseStatus) {
        this.responseStatus = responseStatus;
    }

    @JsonProperty("retailerId")
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }

    @JsonProperty("retailerName")
    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    @JsonProperty("routeId")
    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    @JsonProperty("routeName")
    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Writes the same field as setIsSchemeApplied but has no JSON annotation.
     */
    public void setSchemeApplied(boolean mIsSchemeApplied) {
        this.mIsSchemeApplied = mIsSchemeApplied;
    }

    @JsonIgnore
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @JsonProperty("melveroId")
    public void setMelveroId(int melveroId) {
        this.melveroId = melveroId;
    }

    @JsonProperty("melveroName")
    public void setMelveroName(String melveroName) {
        this.melveroName = melveroName;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @JsonProperty("totalAmount")
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalNotSentCount(int totalNotSentCount) {
        this.totalNotSentCount = totalNotSentCount;
    }

    public void setTotalSentCount(int totalSentCount) {
        this.totalSentCount = totalSentCount;
    }

    @JsonProperty("backEndUserId")
    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Unboxes its argument into the primitive field, so passing null throws NullPointerException;
     * setAdhoc is the JSON-bound setter for the same field.
     */
    public void setisAdhoc(Boolean adhoc) {
        isAdhoc = adhoc;
    }

    public void setmModernTradeRetailer(ModernTradeRetailer mModernTradeRetailer) {
        this.mModernTradeRetailer = mModernTradeRetailer;
    }

    @JsonIgnore
    public void setmRetailer(Retailer mRetailer) {
        this.mRetailer = mRetailer;
    }

    public void setmMelvero(Melvero mMelvero) {
        this.mMelvero = mMelvero;
    }

    /**
     * Prints raw field values, so orderDateTime and remark appear in their stored encrypted form,
     * and nested retailers, details, schemes and childItems are expanded through their own
     * toString, which grows with the size of the child tree.
     */
    @Override
    public String toString() {
        return "Orders{" +
                "id=" + id +
                ", isAdhoc=" + isAdhoc +
                ", appOrderNo=" + appOrderNo +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", orderDateTime='" + orderDateTime + '\'' +
                ", retailerId=" + retailerId +
                ", modernTradeRetailerId=" + modernTradeRetailerId +
                ", routeId=" + routeId +
                ", routeName='" + routeName + '\'' +
                ", retailerName='" + retailerName + '\'' +
                ", modernTradeRetailerName='" + modernTradeRetailerName + '\'' +
                ", melveroName='" + melveroName + '\'' +
                ", melveroId=" + melveroId +
                ", userId=" + userId +
                ", OrderStatusId=" + OrderStatusId +
                ", remark='" + remark + '\'' +
                ", totalAmount=" + totalAmount +
                ", discountedAmount=" + discountedAmount +
                ", ActualAmount=" + ActualAmount +
                ", orderDetails=" + orderDetails +
                ", OrderSchemes=" + OrderSchemes +
                ", GPSType=" + GPSType +
                ", reason='" + reason + '\'' +
                ", isPhoneOrder=" + isPhoneOrder +
                ", responseStatus=" + responseStatus +
                ", isSelected=" + isSelected +
                ", mIsSchemeApplied=" + mIsSchemeApplied +
                ", isSync=" + isSync +
                ", mRetailer=" + mRetailer +
                ", mModernTradeRetailer=" + mModernTradeRetailer +
                ", mMelvero=" + mMelvero +
                ", time='" + time + '\'' +
                ", totalCount=" + totalCount +
                ", totalSentCount=" + totalSentCount +
                ", totalNotSentCount=" + totalNotSentCount +
                ", headerId=" + headerId +
                ", expanded=" + expanded +
                ", parentItem=" + parentItem +
                ", childItems=" + childItems +
                ", categoryId=" + categoryId +
                ", category='" + category + '\'' +
                ", dateOnly='" + dateOnly + '\'' +
                ", orderStatus=" + orderStatus +
                ", orderType=" + orderType +
                ", poNo='" + poNo + '\'' +
                ", billDate='" + billDate + '\'' +
                ", invoiceValue=" + invoiceValue +
                '}';
    }

    /**
     * No-arg constructor used by ORMLite to build objects from rows and by Jackson when reading
     * JSON, since no creator is declared.
     */
    public Orders() {
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // Each boolean goes out as one byte, 1 or 0, and is read back with != 0.
        dest.writeByte(this.isAdhoc ? (byte) 1 : (byte) 0);
        dest.writeInt(this.appOrderNo);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.orderDateTime);
        dest.writeInt(this.retailerId);
        dest.writeInt(this.modernTradeRetailerId);
        dest.writeInt(this.routeId);
        dest.writeString(this.routeName);
        dest.writeString(this.retailerName);
        dest.writeString(this.modernTradeRetailerName);
        dest.writeString(this.melveroName);
        dest.writeInt(this.melveroId);
        dest.writeInt(this.userId);
        dest.writeInt(this.OrderStatusId);
        dest.writeString(this.remark);
        dest.writeDouble(this.totalAmount);
        dest.writeDouble(this.discountedAmount);
        dest.writeDouble(this.ActualAmount);
        // writeTypedList writes a count of -1 for a null list, which createTypedArrayList turns
        // back into null; writeList does the same for null schemes, but the reader turns that into
        // an empty list.
        dest.writeTypedList(this.orderDetails);
        dest.writeList(this.OrderSchemes);
        dest.writeInt(this.GPSType);
        dest.writeString(this.reason);
        // writeValue tags the value with its type, so null, true and false all survive the round
        // trip.
        dest.writeValue(this.isPhoneOrder);
        dest.writeByte(this.responseStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsSchemeApplied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSync ? (byte) 1 : (byte) 0);
        // writeParcelable writes the class name ahead of the content, or a null marker, so any of
        // the three attached objects may be null and comes back as null.
        dest.writeParcelable(this.mRetailer, flags);
        dest.writeParcelable(this.mModernTradeRetailer, flags);
        dest.writeParcelable(this.mMelvero, flags);
        dest.writeString(this.time);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.totalSentCount);
        dest.writeInt(this.totalNotSentCount);
        dest.writeLong(this.headerId);
        dest.writeByte(this.expanded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.parentItem ? (byte) 1 : (byte) 0);
        // Each child is written by its own writeToParcel, so the whole tree of child orders is
        // flattened into this one parcel.
        dest.writeTypedList(this.childItems);
        dest.writeInt(this.categoryId);
        dest.writeString(this.category);
        dest.writeString(this.dateOnly);
        dest.writeParcelable(this.orderStatus, flags);
        dest.writeInt(this.orderType);
        dest.writeString(this.poNo);
        dest.writeString(this.billDate);
        dest.writeDouble(this.invoiceValue);
    }

    /**
     * Reads in exactly the writeToParcel order. orderDateTime and remark are assigned directly,
     * skipping their setters, so the already-encrypted text stays as it was written.
     */
    public Orders(Parcel in) {
        this.id = in.readInt();
        this.isAdhoc = in.readByte() != 0;
        this.appOrderNo = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.orderDateTime = in.readString();
        this.retailerId = in.readInt();
        this.modernTradeRetailerId = in.readInt();
        this.routeId = in.readInt();
        this.routeName = in.readString();
        this.retailerName = in.readString();
        this.modernTradeRetailerName = in.readString();
        this.melveroName = in.readString();
        this.melveroId = in.readInt();
        this.userId = in.readInt();
        this.OrderStatusId = in.readInt();
        this.remark = in.readString();
        this.totalAmount = in.readDouble();
        this.discountedAmount = in.readDouble();
        this.ActualAmount = in.readDouble();
        this.orderDetails = in.createTypedArrayList(OrdersDetails.CREATOR);
        // readList appends to the list it is given, so a new list is created first; when the
        // written list was null, its count of -1 adds nothing and OrderSchemes ends up empty
        // rather than null.
        this.OrderSchemes = new ArrayList<OrderScheme>();
        in.readList(this.OrderSchemes, OrderScheme.class.getClassLoader());
        this.GPSType = in.readInt();
        this.reason = in.readString();
        // readValue returns what writeValue wrote at this position, a Boolean or null, hence the
        // cast.
        this.isPhoneOrder = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.responseStatus = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.mIsSchemeApplied = in.readByte() != 0;
        this.isSync = in.readByte() != 0;
        this.mRetailer = in.readParcelable(Retailer.class.getClassLoader());
        this.mModernTradeRetailer = in.readParcelable(ModernTradeRetailer.class.getClassLoader());
        this.mMelvero = in.readParcelable(Melvero.class.getClassLoader());
        this.time = in.readString();
        this.totalCount = in.readInt();
        this.totalSentCount = in.readInt();
        this.totalNotSentCount = in.readInt();
        this.headerId = in.readLong();
        this.expanded = in.readByte() != 0;
        this.parentItem = in.readByte() != 0;
        // CREATOR calls this constructor again for each child, so nested orders are rebuilt
        // depth-first; a null childItems on the writing side comes back as null, overriding the
        // empty-list initialiser.
        this.childItems = in.createTypedArrayList(CREATOR);
        this.categoryId = in.readInt();
        this.category = in.readString();
        this.dateOnly = in.readString();
        this.orderStatus = in.readParcelable(OrderStatus.class.getClassLoader());
        this.orderType = in.readInt();
        this.poNo = in.readString();
        this.billDate = in.readString();
        this.invoiceValue = in.readDouble();
    }

    /**
     * Required by the Parcelable contract: Android calls createFromParcel to rebuild an Orders and
     * newArray to allocate arrays of them.
     */
    public static final Parcelable.Creator<Orders> CREATOR = new Parcelable.Creator<Orders>() {
        @Override
        public Orders createFromParcel(Parcel source) {
            return new Orders(source);
        }

        @Override
        public Orders[] newArray(int size) {
            // Returns an array whose slots are all null, for the framework to fill.
            return new Orders[size];
        }
    };
}
