/*
 * Holds the app's settings, built from a JSON response by Jackson, kept in the "settings" table
 * through ORMLite, and passed between Android components as a Parcelable. A JSON response fills
 * every annotated field, but only the fields that carry @DatabaseField are stored and loaded by
 * ORMLite. The Parcel constructor and writeToParcel must handle the same fields in the same order,
 * because a Parcel is read strictly in sequence. Most accessors only read or write one field.
 * getSMSFormat is the exception: it rewrites its field the first time it sees Windows line
 * endings, so the stored text changes after it is read.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "settings")
public class GetSettingResponseJson implements Parcelable {

    /**
     * Raw template text as it arrives, possibly with "\r\n" line breaks. Read it through
     * getSMSFormat, which turns those breaks into "\n" and stores the result back here.
     */
    @JsonProperty("smsFormat")
    @DatabaseField(columnName = "SMSFormat")
    private String smsFormat;

    @JsonProperty("userTrackInterval")
    @DatabaseField(columnName = "UserTrackInterval")
    private int userTrackInterval;

    @JsonProperty("isTrackUser")
    @DatabaseField(columnName = "IsTrackUser")
    private boolean isTrackUser;

    @JsonProperty("orderHistorySyncDays")
    @DatabaseField(columnName = "OrderHistorySyncDays")
    private int orderHistorySyncDays;

    @JsonProperty("isPaymentModuleEnabled")
    @DatabaseField(columnName = "IsPaymentModuleEnabled")
    private boolean isPaymentModuleEnabled;

    @JsonProperty("isAttendanceModuleEnabled")
    @DatabaseField(columnName = "IsAttendanceModuleEnabled")
    private boolean isAttendanceModuleEnabled;

    @JsonProperty("currency")
    @DatabaseField(columnName = "currency")
    private String currency;

    @JsonProperty("isMelveroAppEnabled")
    @DatabaseField(columnName = "IsMelveroAppEnabled")
    private boolean isMelveroAppEnabled;

    @JsonProperty("isPriceEditable")
    @DatabaseField(columnName = "IsPriceEditable")
    private boolean isPriceEditable;

    @JsonProperty("isMinPriceRequired")
    @DatabaseField(columnName = "IsMinPriceRequired")
    private boolean isMinPriceRequired;

    @JsonProperty("newProductDaysLimit")
    @DatabaseField(columnName = "NewProductDaysLimit")
    private int newProductDaysLimit;

    @JsonProperty("isOutStandingCollectionEnabled")
    @DatabaseField(columnName = "IsOutStandingCollectionEnabled")
    private boolean isOutStandingCollectionEnabled;

    @JsonProperty("isRetailerUpdateStockEnabled")
    @DatabaseField(columnName = "IsRetailerUpdateStockEnabled")
    private boolean isRetailerUpdateStockEnabled;

    /**
     * The explicit INTEGER data type matches the primitive int. Like the other int columns, it
     * stays 0 when neither the JSON nor the table supplies a value.
     */
    @JsonProperty("apiPageSize")
    @DatabaseField(columnName = "ApiPageSize", dataType = DataType.INTEGER)
    private int apiPageSize;

    @JsonProperty("isRetailerCustomFieldEnabled")
    @DatabaseField(columnName = "IsRetailerCustomFieldEnabled", dataType = DataType.BOOLEAN)
    private boolean isRetailerCustomFieldEnabled;

    @JsonProperty("isAddRetailerEnabled")
    private boolean isAddRetailerEnabled;

    @JsonProperty("isEditRetailerEnabled")
    private boolean isEditRetailerEnabled;

    @JsonProperty("canDoOperationOnRetailer")
    private boolean canDoOperationOnRetailer;

    @JsonProperty("isTargetEnabled")
    private boolean isTargetEnabled;

    /**
     * This is the last value in the parcel layout. It is written last by writeToParcel and read
     * last by the Parcel constructor.
     */
    @JsonProperty("jvHistoryAPIPageSize")
    private int jvHistoryAPIPageSize;

    public int getJvHistoryAPIPageSize() {
        return jvHistoryAPIPageSize;
    }

    public void setJvHistoryAPIPageSize(int jvHistoryAPIPageSize) {
        this.jvHistoryAPIPageSize = jvHistoryAPIPageSize;
    }


    @JsonProperty("isOrderFulfillmentEnabled")
    private boolean isOrderFulfillmentEnabled;

    @JsonProperty("isExpenseEnabled")
    private boolean isExpenseEnabled;

    @JsonProperty("isVisitEnabled")
    private boolean isVisitEnabled;

    @JsonProperty("isModernTradeEnabled")
    private boolean isModernTradeEnabled;

    @JsonProperty("isJointVisitEnabled")
    private boolean isJointVisitEnabled;

    @JsonProperty("isDistOrderStatusChangeEnable")
    private boolean isDistOrderStatusChangeEnable;

    /**
     * The JSON value goes into this field directly through the field annotation. No setter exists,
     * so after construction only JSON or a parcel can change it.
     */
    @JsonProperty("jointVisitOperatedBy")
    private String jointVisitOperatedBy;

    @JsonProperty("isSurveyEnabled")
    private boolean isSurveyEnabled;

    @JsonProperty("maxVisitDuration")
    private int maxVisitDuration;

    @JsonProperty("allowCaseOrdering")
    private boolean allowCaseOrdering;

    @JsonProperty("allowAddMelvero")
    private boolean allowAddMelvero;

    @JsonProperty("allowAutoPunchIn")
    private boolean allowAutoPunchIn;

    @JsonProperty("isStockEnabled")
    private boolean isStockEnabled;

    @JsonProperty("isBasePriceEnabled")
    private boolean isBasePriceEnabled;

    @JsonProperty("isOfflineRetailerAdd")
    private boolean isOfflineRetailerAdd;

    @JsonProperty("isOfflineMelveroAdd")
    private boolean isOfflineMelveroAdd;

    @JsonProperty("isLoadAllMelveroEnabled")
    private boolean isLoadAllMelveroEnabled;

    @JsonProperty("isNoOrderEnabled")
    private boolean isNoOrderEnabled;

    @JsonProperty("isOrderEnabled")
    private boolean isOrderEnabled;

    @JsonProperty("isSelfProductInfoEnabled")
    private boolean isSelfProductInfoEnabled;

    @JsonProperty("isCompetitorInfoEnabled")
    private boolean isCompetitorInfoEnabled;

    @JsonProperty("isComplaintEnabled")
    private boolean isComplaintEnabled;

    /**
     * The JSON key spells "location" with a lowercase l, unlike the field name. The key, not the
     * field name, is what must match the response.
     */
    @JsonProperty("isUpdatelocationEnabled")
    private boolean isUpdateLocationEnabled;

    @JsonProperty("disableGalleryOption")
    private boolean disableGalleryOption;

    @JsonProperty("isBirthdayAnniversaryEnabled")
    private boolean isBirthdayAnniversaryEnabled;

    @JsonProperty("birthdaySMS")
    private String birthdaySMS;

    @JsonProperty("anniversarySMS")
    private String anniversarySMS;

    @JsonProperty("isUserTerritoryAssignmentEnabled")
    private boolean isUserTerritoryAssignmentEnabled;

    @JsonProperty("isCFSCallSupportEnabled")
    private boolean isCFSCallSupportEnabled;

    @JsonProperty("isCFSWhatsAppSupportEnabled")
    private boolean isCFSWhatsAppSupportEnabled;

    @JsonProperty("isCFSEmailSupportEnabled")
    private boolean isCFSEmailSupportEnabled;

    @JsonProperty("cfsSupportMobileNo")
    private String cfsSupportMobileNo;

    @JsonProperty("tenantSupportMobileNo")
    private String tenantSupportMobileNo;

    /**
     * The JSON key "isAttendanceMandatory" is bound to a field with a different name. The
     * annotated getter and setter use the same key, so all three name one JSON property, whatever
     * the Java names.
     */
    @JsonProperty("isAttendanceMandatory")
    private boolean isAttendanceRequired;

    @JsonProperty("isSchemeHideForSunshine")
    private boolean isSchemeHideForSunshine;

    @JsonProperty("isLeaveApplicationEnabled")
    private boolean isLeaveApplicationEnabled;

    @JsonProperty("isScanCardEnabled")
    private boolean isScanCardEnabled;

    /**
     * This list stays null on instances made by the no-argument constructor until JSON or
     * setSyncKey supplies a list. The Parcel constructor, by contrast, always creates a list
     * before filling it.
     */
    @JsonProperty("syncKey")
    private List<Integer> syncKey = null;


    /**
     * The getter and setter repeat the field's key, so Jackson treats field, getter and setter as
     * one property, not as separate ones.
     */
    @JsonProperty("anniversarySMS")
    public String getAnniversarySMS() {
        return anniversarySMS;
    }

    @JsonProperty("anniversarySMS")
    public void setAnniversarySMS(String anniversarySMS) {
        this.anniversarySMS = anniversarySMS;
    }

    @JsonProperty("isBirthdayAnniversaryEnabled")
    public boolean isBirthdayAnniversaryEnabled() {
        return isBirthdayAnniversaryEnabled;
    }

    @JsonProperty("IsBirthdayAnniversaryEnabled")
    public void setBirthdayAnniversaryEnabled(boolean isBirthdayAnniversaryEnabled) {
        this.isBirthdayAnniversaryEnabled = isBirthdayAnniversaryEnabled;
    }

    /**
     * The method name differs from the field, but the annotation keeps it on the
     * "isScanCardEnabled" key, so it returns the same flag that the JSON set.
     */
    @JsonProperty("isScanCardEnabled")
    public boolean isCardScanEnable() {
        return isScanCardEnabled;
    }

    @JsonProperty("isAttendanceMandatory")
    public boolean isAttendanceRequired() {
        return isAttendanceRequired;
    }

    @JsonProperty("isAttendanceMandatory")
    public void setAttendanceRequired(boolean attendanceRequired) {
        this.isAttendanceRequired = attendanceRequired;
    }


    @JsonProperty("isModernTradeEnabled")
    public boolean isModernTradeEnabled() {
        return isModernTradeEnabled;
    }

    @JsonProperty("isModernTradeEnabled")
    public void setModernTradeEnabled(boolean modernTradeEnabled) {
        isModernTradeEnabled = modernTradeEnabled;
    }

    /**
     * Returns isStockEnabled under a different name. It is paired with setStockEnabled, which
     * writes the same field.
     */
    public boolean isAllowShowStock() {
        return isStockEnabled;
    }

    public void setStockEnabled(boolean stockEnabled) {
        this.isStockEnabled = stockEnabled;
    }

    public boolean isBasePriceEnabled() {
        return isBasePriceEnabled;
    }

    public void setBasePriceEnabled(boolean basePriceEnabled) {
        isBasePriceEnabled = basePriceEnabled;
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read must match the type
     * and position of the matching write. Adding, removing or reordering one value here without
     * the same change there shifts every later read, so later fields get wrong values or the read
     * fails.
     */
    public GetSettingResponseJson(Parcel in) {

        smsFormat = in.readString();
        userTrackInterval = in.readInt();
        // Each boolean travels as one byte. A 1 written for true reads back as true because any
        // nonzero byte counts as true, and a 0 reads back as false.
        isTrackUser = in.readByte() != 0;
        orderHistorySyncDays = in.readInt();
        isPaymentModuleEnabled = in.readByte() != 0;
        isAttendanceModuleEnabled = in.readByte() != 0;
        currency = in.readString();
        isMelveroAppEnabled = in.readByte() != 0;
        isPriceEditable = in.readByte() != 0;
        isMinPriceRequired = in.readByte() != 0;
        newProductDaysLimit = in.readInt();
        isOutStandingCollectionEnabled = in.readByte() != 0;
        isRetailerUpdateStockEnabled = in.readByte() != 0;
        apiPageSize = in.readInt();
        isRetailerCustomFieldEnabled = in.readByte() != 0;
        // A fresh list is created before readList, because readList adds elements into the list it
        // is given. After this step, syncKey is never null on a parcel-built instance, even when
        // the written list was null.
        syncKey = new ArrayList<Integer>();
        in.readList(syncKey, Integer.class.getClassLoader());
        isAddRetailerEnabled = in.readByte() != 0;
        isEditRetailerEnabled = in.readByte() != 0;
        canDoOperationOnRetailer = in.readByte() != 0;
        isTargetEnabled = in.readByte() != 0;
        isOrderFulfillmentEnabled = in.readByte() != 0;
        isExpenseEnabled = in.readByte() != 0;
        isVisitEnabled = in.readByte() != 0;
        isJointVisitEnabled = in.readByte() != 0;
        isDistOrderStatusChangeEnable = in.readByte() != 0;
        // Strings are read with readString. A null written by writeString comes back as null, so
        // these fields can stay null.
        jointVisitOperatedBy = in.readString();

        isSurveyEnabled = in.readByte() != 0;
        maxVisitDuration = in.readInt();
        allowCaseOrdering = in.readByte() != 0;
        allowAddMelvero = in.readByte() != 0;
        allowAutoPunchIn = in.readByte() != 0;
        isStockEnabled = in.readByte() != 0;
        isBasePriceEnabled = in.readByte() != 0;
        isOfflineRetailerAdd = in.readByte() != 0;
        isOfflineMelveroAdd = in.readByte() != 0;

        isLoadAllMelveroEnabled = in.readByte() != 0;
        isNoOrderEnabled = in.readByte() != 0;
        isOrderEnabled = in.readByte() != 0;
        isSelfProductInfoEnabled = in.readByte() != 0;
        isCompetitorInfoEnabled = in.readByte() != 0;
        isComplaintEnabled = in.readByte() != 0;
        isUpdateLocationEnabled = in.readByte() != 0;
        disableGalleryOption = in.readByte() != 0;
        isBirthdayAnniversaryEnabled = in.readByte() != 0;
        birthdaySMS = in.readString();
        anniversarySMS = in.readString();

        isUserTerritoryAssignmentEnabled = in.readByte() != 0;
        isCFSCallSupportEnabled = in.readByte() != 0;
        isCFSWhatsAppSupportEnabled = in.readByte() != 0;
        isCFSEmailSupportEnabled = in.readByte() != 0;
        cfsSupportMobileNo = in.readString();


        tenantSupportMobileNo = in.readString();

        // The parcel order here follows writeToParcel, not field declaration order.
        // isModernTradeEnabled, for example, is declared near the visit fields but is read after
        // isAttendanceRequired.
        isAttendanceRequired = in.readByte() != 0;
        isModernTradeEnabled = in.readByte() != 0;
        isSchemeHideForSunshine = in.readByte() != 0;
        isLeaveApplicationEnabled = in.readByte() != 0;
        isScanCardEnabled = in.readByte() != 0;

        // This final read must stay last to match the final write in writeToParcel.
        jvHistoryAPIPageSize = in.readInt();
    }

    /**
     * Needed by Jackson and ORMLite, which create the object first and then set its fields. It
     * leaves every flag false, every number 0, and every string and syncKey null.
     */
    public GetSettingResponseJson() {

    }

    /**
     * Android finds this static field named CREATOR to rebuild instances from a Parcel.
     * createFromParcel passes straight to the Parcel constructor.
     */
    public static final Creator<GetSettingResponseJson> CREATOR = new Creator<GetSettingResponseJson>() {
        @Override
        public GetSettingResponseJson createFromParcel(Parcel in) {
            return new GetSettingResponseJson(in);
        }

        @Override
        public GetSettingResponseJson[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null. The framework
            // fills it.
            return new GetSettingResponseJson[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor or another special object that the Parcel
     * must flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the exact sequence that the Parcel constructor reads them. Both must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(smsFormat);
        parcel.writeInt(userTrackInterval);
        // A boolean becomes the byte 1 for true or 0 for false. The reader turns any nonzero byte
        // back into true.
        parcel.writeByte((byte) (isTrackUser ? 1 : 0));

        parcel.writeInt(orderHistorySyncDays);
        parcel.writeByte((byte) (isPaymentModuleEnabled ? 1 : 0));
        parcel.writeByte((byte) (isAttendanceModuleEnabled ? 1 : 0));

        parcel.writeString(currency);
        parcel.writeByte((byte) (isMelveroAppEnabled ? 1 : 0));
        parcel.writeByte((byte) (isPriceEditable ? 1 : 0));

        parcel.writeByte((byte) (isMinPriceRequired ? 1 : 0));
        parcel.writeInt(newProductDaysLimit);
        parcel.writeByte((byte) (isOutStandingCollectionEnabled ? 1 : 0));

        parcel.writeByte((byte) (isRetailerUpdateStockEnabled ? 1 : 0));
        parcel.writeInt(apiPageSize);
        parcel.writeByte((byte) (isRetailerCustomFieldEnabled ? 1 : 0));
        // writeList records the list's length and then each Integer with its type. The Parcel
        // constructor reads them back into a new ArrayList in the same order.
        parcel.writeList(syncKey);

        parcel.writeByte((byte) (isAddRetailerEnabled ? 1 : 0));
        parcel.writeByte((byte) (isEditRetailerEnabled ? 1 : 0));
        parcel.writeByte((byte) (canDoOperationOnRetailer ? 1 : 0));
        parcel.writeByte((byte) (isTargetEnabled ? 1 : 0));
        parcel.writeByte((byte) (isOrderFulfillmentEnabled ? 1 : 0));
        parcel.writeByte((byte) (isExpenseEnabled ? 1 : 0));
        parcel.writeByte((byte) (isVisitEnabled ? 1 : 0));
        parcel.writeByte((byte) (isJointVisitEnabled ? 1 : 0));
        parcel.writeByte((byte) (isDistOrderStatusChangeEnable ? 1 : 0));
        parcel.writeString(jointVisitOperatedBy);


        parcel.writeByte((byte) (isSurveyEnabled ? 1 : 0));
        parcel.writeInt(maxVisitDuration);
        parcel.writeByte((byte) (allowCaseOrdering ? 1 : 0));
        parcel.writeByte((byte) (allowAddMelvero ? 1 : 0));
        parcel.writeByte((byte) (allowAutoPunchIn ? 1 : 0));

        // isStockEnabled and isBasePriceEnabled sit here, after allowAutoPunchIn, in both the
        // write and the read sequence.
        parcel.writeByte((byte) (isStockEnabled ? 1 : 0));
        parcel.writeByte((byte) (isBasePriceEnabled ? 1 : 0));
        parcel.writeByte((byte) (isOfflineRetailerAdd ? 1 : 0));
        parcel.writeByte((byte) (isOfflineMelveroAdd ? 1 : 0));

        parcel.writeByte((byte) (isLoadAllMelveroEnabled ? 1 : 0));
        parcel.writeByte((byte) (isNoOrderEnabled ? 1 : 0));
        parcel.writeByte((byte) (isOrderEnabled ? 1 : 0));
        parcel.writeByte((byte) (isSelfProductInfoEnabled ? 1 : 0));
        parcel.writeByte((byte) (isCompetitorInfoEnabled ? 1 : 0));
        parcel.writeByte((byte) (isComplaintEnabled ? 1 : 0));

        parcel.writeByte((byte) (isUpdateLocationEnabled ? 1 : 0));
        parcel.writeByte((byte) (disableGalleryOption ? 1 : 0));
        parcel.writeByte((byte) (isBirthdayAnniversaryEnabled ? 1 : 0));
        parcel.writeString(birthdaySMS);
        parcel.writeString(anniversarySMS);

        parcel.writeByte((byte) (isUserTerritoryAssignmentEnabled ? 1 : 0));
        parcel.writeByte((byte) (isCFSCallSupportEnabled ? 1 : 0));
        parcel.writeByte((byte) (isCFSWhatsAppSupportEnabled ? 1 : 0));
        parcel.writeByte((byte) (isCFSEmailSupportEnabled ? 1 : 0));
        parcel.writeString(cfsSupportMobileNo);


        // The strings and the attendance flag keep their positions between cfsSupportMobileNo and
        // isModernTradeEnabled. This matches the read order in the constructor.
        parcel.writeString(tenantSupportMobileNo);
        parcel.writeByte((byte) (isAttendanceRequired ? 1 : 0));


        parcel.writeByte((byte) (isModernTradeEnabled ? 1 : 0));
        parcel.writeByte((byte) (isSchemeHideForSunshine ? 1 : 0));
        parcel.writeByte((byte) (isLeaveApplicationEnabled ? 1 : 0));
        parcel.writeByte((byte) (isScanCardEnabled ? 1 : 0));

        // This is the last value in the parcel and pairs with the final readInt in the
        // constructor.
        parcel.writeInt(jvHistoryAPIPageSize);

    }

    /**
     * Returns the template with "\r\n" line breaks turned into "\n". For example, "Qty\r\nRate"
     * becomes "Qty\nRate". The converted text replaces the stored field, so later calls and later
     * parcel writes see only "\n". A null template is returned as null without change.
     */
    public String getSMSFormat() {
        // The null check comes first to avoid calling contains on null. The contains test means
        // replaceAll runs only when there is something to replace.
        if (smsFormat != null && smsFormat.contains("\r\n")) {
            // replaceAll treats its first argument as a regular expression. "\r\n" as a pattern
            // matches a literal carriage return followed by a line feed, so each such pair becomes
            // one "\n".
            smsFormat = smsFormat.replaceAll("\r\n", "\n");
        }
        return smsFormat;
    }

    public void setSMSFormat(String SMSFormat) {
        this.smsFormat = SMSFormat;
    }

    public int getUserTrackInterval() {
        return userTrackInterval;
    }

    public void setUserTrackInterval(int userTrackInterval) {
        this.userTrackInterval = userTrackInterval;
    }

    /**
     * Boolean getters in this part use a "get" prefix rather than "is", while later ones use "is".
     * The JSON keys come from the field annotations, not from these method names.
     */
    public boolean getIsTrackUser() {
        return isTrackUser;
    }

    public void setIsTrackUser(boolean IsTrackUser) {
        this.isTrackUser = IsTrackUser;
    }

    public int getOrderHistorySyncDays() {
        return orderHistorySyncDays;
    }

    public void setOrderHistorySyncDays(int orderHistorySyncDays) {
        this.orderHistorySyncDays = orderHistorySyncDays;
    }

    public boolean getIsPaymentModuleEnabled() {
        return isPaymentModuleEnabled;
    }

    public void setIsPaymentModuleEnabled(boolean IsPaymentModuleEnabled) {
        this.isPaymentModuleEnabled = IsPaymentModuleEnabled;
    }

    public boolean getIsAttendanceModuleEnabled() {
        return isAttendanceModuleEnabled;
    }

    public void setIsAttendanceModuleEnabled(boolean IsAttendanceModuleEnabled) {
        this.isAttendanceModuleEnabled = IsAttendanceModuleEnabled;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean getIsMelveroAppEnabled() {
        return isMelveroAppEnabled;
    }

    public void setIsMelveroAppEnabled(boolean IsMelveroAppEnabled) {
        this.isMelveroAppEnabled = IsMelveroAppEnabled;
    }

    public boolean getIsPriceEditable() {
        return isPriceEditable;
    }

    public void setIsPriceEditable(boolean IsPriceEditable) {
        this.isPriceEditable = IsPriceEditable;
    }

    public boolean getIsMinPriceRequired() {
        return isMinPriceRequired;
    }

    public void setIsMinPriceRequired(boolean IsMinPriceRequired) {
        this.isMinPriceRequired = IsMinPriceRequired;
    }

    public int getNewProductDaysLimit() {
        return newProductDaysLimit;
    }

    public void setNewProductDaysLimit(int newProductDaysLimit) {
        this.newProductDaysLimit = newProductDaysLimit;
    }

    public boolean getIsOutStandingCollectionEnabled() {
        return isOutStandingCollectionEnabled;
    }

    public void setIsOutStandingCollectionEnabled(boolean IsOutStandingCollectionEnabled) {
        this.isOutStandingCollectionEnabled = IsOutStandingCollectionEnabled;
    }

    /**
     * No setter exists for this flag. Its value comes only from JSON, the settings table or a
     * parcel.
     */
    public boolean isRetailerUpdateStockEnabled() {
        return isRetailerUpdateStockEnabled;
    }

    public int getApiPageSize() {
        return apiPageSize;
    }

    public void setApiPageSize(int apiPageSize) {
        this.apiPageSize = apiPageSize;
    }


    @JsonProperty("isRetailerCustomFieldEnabled")
    public boolean isRetailerCustomFieldEnabled() {
        return isRetailerCustomFieldEnabled;
    }

    @JsonProperty("isRetailerCustomFieldEnabled")
    public void setRetailerCustomFieldEnabled(boolean retailerCustomFieldEnabled) {
        this.isRetailerCustomFieldEnabled = retailerCustomFieldEnabled;
    }

    /**
     * Returns the held list itself, not a copy, so a caller that changes it also changes this
     * object. The result is null when no list was set.
     */
    @JsonProperty("syncKey")
    public List<Integer> getSyncKey() {
        return syncKey;
    }

    /**
     * Stores the given reference as it is. Null is accepted and is later written to a parcel as a
     * null list.
     */
    @JsonProperty("syncKey")
    public void setSyncKey(List<Integer> syncKey) {
        this.syncKey = syncKey;
    }

    /**
     * isAddRetailerEnabled, isEditRetailerEnabled, canDoOperationOnRetailer and isTargetEnabled
     * have getters only. JSON and the parcel constructor are the only ways they are set.
     */
    public boolean isAddRetailerEnabled() {
        return isAddRetailerEnabled;
    }

    public boolean isEditRetailerEnabled() {
        return isEditRetailerEnabled;
    }

    public boolean isCanDoOperationOnRetailer() {
        return canDoOperationOnRetailer;
    }

    public boolean isTargetEnabled() {
        return isTargetEnabled;
    }

    @JsonProperty("isOrderFulfillmentEnabled")
    public boolean isOrderFulfillmentEnabled() {
        return isOrderFulfillmentEnabled;
    }

    @JsonProperty("isOrderFulfillmentEnabled")
    public void setOrderFulfillmentEnabled(boolean isOrderFulfillmentEnabled) {
        this.isOrderFulfillmentEnabled = isOrderFulfillmentEnabled;
    }

    public boolean isExpenseEnabled() {
        return isExpenseEnabled;
    }

    public boolean isVisitEnabled() {
        return isVisitEnabled;
    }

    @JsonProperty("isJointVisitEnabled")
    public boolean isJointVisitEnabled() {
        return isJointVisitEnabled;
    }

    /**
     * This flag has a getter only. It is filled by JSON through its field key or by the parcel
     * constructor.
     */
    @JsonProperty("isDistOrderStatusChangeEnable")
    public boolean isDistOrderStatusChangeEnable() {
        return isDistOrderStatusChangeEnable;
    }

    public String getJointVisitOperatedBy() {
        return jointVisitOperatedBy;
    }

    public boolean isSurveyEnabled() {
        return isSurveyEnabled;
    }

    public int getMaxVisitDuration() {
        return maxVisitDuration;
    }

    public boolean isAllowCaseOrdering() {
        return allowCaseOrdering;
    }

    public boolean isAllowAddMelvero() {
        return allowAddMelvero;
    }

    public boolean isAllowAutoPunchIn() {
        return allowAutoPunchIn;
    }

    /**
     * This is one of the few setters in this group. Most other flags nearby can only be read after
     * construction.
     */
    public void setAllowAutoPunchIn(boolean allowAutoPunchIn) {
        this.allowAutoPunchIn = allowAutoPunchIn;
    }

    public boolean isOfflineRetailerAdd() {
        return isOfflineRetailerAdd;
    }

    public boolean isOfflineMelveroAdd() {
        return isOfflineMelveroAdd;
    }

    @JsonProperty("isLoadAllMelveroEnabled")
    public boolean isLoadAllMelveroEnabled() {
        return isLoadAllMelveroEnabled;
    }

    @JsonProperty("isLoadAllMelveroEnabled")
    public void setLoadAllMelveroEnabled(boolean isLoadAllMelveroEnabled) {
        this.isLoadAllMelveroEnabled = isLoadAllMelveroEnabled;
    }

    /**
     * Each of these getters returns the matching "is"-prefixed field. The setters for the same
     * fields come further below.
     */
    public boolean getNoOrderEnabled() {
        return isNoOrderEnabled;
    }

    public boolean getOrderEnabled() {
        return isOrderEnabled;
    }

    public boolean getSelfProductInfoEnabled() {
        return isSelfProductInfoEnabled;
    }

    public boolean getCompetitorInfoEnabled() {
        return isCompetitorInfoEnabled;
    }

    public boolean getComplaintEnabled() {
        return isComplaintEnabled;
    }

    public boolean getUpdateLocationEnabled() {
        return isUpdateLocationEnabled;
    }

    @JsonProperty("disableGalleryOption")
    public boolean isDisableGalleryOption() {
        return disableGalleryOption;
    }

    @JsonProperty("disableGalleryOption")
    public void setDisableGalleryOption(boolean disableGalleryOption) {
        this.disableGalleryOption = disableGalleryOption;
    }

    @JsonProperty("birthdaySMS")
    public String getBirthdaySMS() {
        return birthdaySMS;
    }

    @JsonProperty("birthdaySMS")
    public void setBirthdaySMS(String birthdaySMS) {
        this.birthdaySMS = birthdaySMS;
    }

    @JsonProperty("isUserTerritoryAssignmentEnabled")
    public boolean isUserTerritoryAssignmentEnabled() {
        return isUserTerritoryAssignmentEnabled;
    }

    @JsonProperty("isUserTerritoryAssignmentEnabled")
    public void setUserTerritoryAssignmentEnabled(boolean isUserTerritoryAssignmentEnabled) {
        this.isUserTerritoryAssignmentEnabled = isUserTerritoryAssignmentEnabled;
    }

    public boolean getCFSCallSupportEnabled() {
        return isCFSCallSupportEnabled;
    }

    public void setCFSCallSupportEnabled(boolean isCFSCallSupportEnabled) {
        this.isCFSCallSupportEnabled = isCFSCallSupportEnabled;
    }

    public boolean getCFSWhatsAppSupportEnabled() {
        return isCFSWhatsAppSupportEnabled;
    }

    /**
     * The parameter is a boxed Boolean assigned to a primitive field. Passing null throws a
     * NullPointerException during unboxing, so callers must pass true or false.
     */
    public void setCFSWhatsAppSupportEnabled(Boolean isCFSWhatsAppSupportEnabled) {
        this.isCFSWhatsAppSupportEnabled = isCFSWhatsAppSupportEnabled;
    }

    public boolean getCFSEmailSupportEnabled() {
        return isCFSEmailSupportEnabled;
    }

    public void setCFSEmailSupportEnabled(boolean isCFSEmailSupportEnabled) {
        this.isCFSEmailSupportEnabled = isCFSEmailSupportEnabled;
    }

    public String getCFSSupportMobileNo() {
        return cfsSupportMobileNo;
    }

    /**
     * Writes cfsSupportMobileNo, the value read by getCFSSupportMobileNo, despite the different
     * capitalisation of the method name.
     */
    public void setcFSSupportMobileNo(String cFSSupportMobileNo) {
        this.cfsSupportMobileNo = cFSSupportMobileNo;
    }

    public String getTenantSupportMobileNo() {
        return tenantSupportMobileNo;
    }

    public void setTenantSupportMobileNo(String tenantSupportMobileNo) {
        this.tenantSupportMobileNo = tenantSupportMobileNo;
    }

    @JsonProperty("isSchemeHideForSunshine")
    public boolean isSchemeHideForSunshine() {
        return isSchemeHideForSunshine;
    }

    @JsonProperty("isSchemeHideForSunshine")
    public void setSchemeHideForSunshine(boolean schemeHideForSunshine) {
        isSchemeHideForSunshine = schemeHideForSunshine;
    }

    @JsonProperty("isLeaveApplicationEnabled")
    public boolean isLeaveApplicationEnabled() {
        return isLeaveApplicationEnabled;
    }

    @JsonProperty("isLeaveApplicationEnabled")
    public void setLeaveApplicationEnabled(boolean leaveApplicationEnabled) {
        isLeaveApplicationEnabled = leaveApplicationEnabled;
    }


    /**
     * The boxed Boolean parameter is unboxed on assignment. A null argument throws a
     * NullPointerException, and the same holds for setComplaintEnabled, setUpdatelocationEnabled
     * and setOrderEnabled below.
     */
    public void setCompetitorInfoEnabled(Boolean isCompetitorInfoEnabled) {
        this.isCompetitorInfoEnabled = isCompetitorInfoEnabled;
    }

    public void setComplaintEnabled(Boolean isComplaintEnabled) {
        this.isComplaintEnabled = isComplaintEnabled;
    }

    /**
     * Writes isUpdateLocationEnabled, the field read by getUpdateLocationEnabled. The lowercase l
     * in the method name only mirrors the JSON key.
     */
    public void setUpdatelocationEnabled(Boolean isUpdateLocationEnabled) {
        this.isUpdateLocationEnabled = isUpdateLocationEnabled;
    }

    public void setOfflineRetailerAdd(boolean offlineRetailerAdd) {
        isOfflineRetailerAdd = offlineRetailerAdd;
    }

    public void setOfflineMelveroAdd(boolean offlineMelveroAdd) {
        isOfflineMelveroAdd = offlineMelveroAdd;
    }

    /**
     * Takes a primitive boolean, so unlike setOrderEnabled it cannot receive null.
     */
    public void setNoOrderEnabled(boolean isNoOrderEnabled) {
        this.isNoOrderEnabled = isNoOrderEnabled;
    }

    /**
     * A null argument throws a NullPointerException when the Boolean is unboxed into the primitive
     * field.
     */
    public void setOrderEnabled(Boolean isOrderEnabled) {
        this.isOrderEnabled = isOrderEnabled;
    }

    /**
     * Writes the field returned by getSelfProductInfoEnabled. The parcel carries it between
     * isOrderEnabled and isCompetitorInfoEnabled.
     */
    public void setSelfProductInfoEnabled(boolean isSelfProductInfoEnabled) {
        this.isSelfProductInfoEnabled = isSelfProductInfoEnabled;
    }
}
