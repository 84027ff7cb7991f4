/*
 * Holds one retailer record in three forms at once: a table row mapped by ORMLite, a JSON body
 * bound by Jackson, and an Android Parcel passed between components. Text fields such as name,
 * address lines, contact, contact person, email, pin code, VAT, remarks and creation time are set
 * through AesStringCrypto.encryptEscaped, and their getters pass the stored value through
 * decryptIfEnabled, so the fields, the table and the parcel all hold the stored form. Fields
 * without a DatabaseField, such as the order flags, route ids and image lists, are not kept in the
 * table but still go through the parcel. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order. Equality rests on the app id or the server id, and
 * RetailerComparator orders retailers by decoded name.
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

import app.util.AesStringCrypto;
import app.model.ViewTyped;
import app.database.model.RetailerImage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Model class for Retailer.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@DatabaseTable(tableName = "Retailer")
public class Retailer implements ViewTyped, Parcelable {

    /**
     * Android calls this to rebuild a Retailer from a Parcel; createFromParcel hands the parcel to
     * the Parcel constructor, which reads fields back in the order writeToParcel wrote them.
     */
    public static final Creator<Retailer> CREATOR = new Creator<Retailer>() {
        @Override
        public Retailer createFromParcel(Parcel in) {
            return new Retailer(in);
        }

        @Override
        public Retailer[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new Retailer[size];
        }
    };

    @DatabaseField(columnName = "isVerified")
    @JsonProperty("isVerified")
    private boolean isVerified;

    /**
     * Neither a column nor JSON; image details only travel through the parcel as a typed list, and
     * a list left null comes back null.
     */
    @JsonIgnore
    private List<RetailerImage> retailerImageDetailList;

    /**
     * Server-side id, stored in column "id"; equals treats 0 as no id and skips it.
     */
    @JsonProperty("retailerId")
    @DatabaseField(columnName = "id", dataType = DataType.INTEGER)
    private int retailerId;


    /**
     * The field-level NON_DEFAULT leaves a value of 0 out of serialized JSON.
     */
    @DatabaseField(columnName = "ModifiedById", dataType = DataType.INTEGER)
    @JsonProperty("modifiedById")
    @JsonInclude(JsonInclude.Include.NON_DEFAULT)
    private int modifiedById = 0;


    /**
     * NON_NULL overrides the class-level rule for this property, so only a null value is left out.
     */
    @DatabaseField(columnName = "ModifiedDateTime")
    @JsonProperty("modifiedDateTime")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String modifiedDateTime;


    /**
     * SQLite indexes this column and compares it case-insensitively through COLLATE NOCASE, but
     * the value stored is whatever encryptEscaped returned in setName, so SQL lookups and ordering
     * act on that stored form.
     */
    @DatabaseField(columnName = "name",columnDefinition = "VARCHAR COLLATE NOCASE ",index=true)
    @JsonProperty("name")
    private String name;

    @DatabaseField(columnName = "contactPerson")
    @JsonProperty("contactPerson")
    private String contactPerson;

    /**
     * Starts as an empty string rather than null, so getMail has a non-null input even if setMail
     * is never called.
     */
    @DatabaseField(columnName = "email")
    @JsonProperty("email")
    private String mail = "";


    @DatabaseField(columnName = "contact")
    @JsonProperty("contact")
    private String contact;


    /**
     * Jackson matches keys case-sensitively by default, so the JSON names "address" here and
     * "AddressLine2" below must be used exactly as written.
     */
    @DatabaseField(columnName = "addressLine1")
    @JsonProperty("address")
    private String addressLine1;


    @DatabaseField(columnName = "addressLine2")
    @JsonProperty("AddressLine2")
    private String addressLine2;


    @DatabaseField(columnName = "pinCode")
    @JsonProperty("pinCode")
    private String pinCode;

    @DatabaseField(columnName = "latitude",dataType = DataType.DOUBLE)
    @JsonProperty("latitude")
    private double latitude;

    @DatabaseField(columnName = "longitude",dataType = DataType.DOUBLE)
    @JsonProperty("longitude")
    private double longitude;


    /**
     * Boxed, so a parcel can carry null through writeValue; setActive turns a null argument into
     * false.
     */
    @DatabaseField(columnName = "isActive")
    @JsonProperty("isActive")
    private Boolean isActive = false;


    @DatabaseField(columnName = "vat")
    @JsonProperty("vat")
    private String vat;


    @DatabaseField(columnName = "remarks")
    @JsonProperty("remarks")
    private String remarks;


    /**
     * Starts as true for any Retailer made with the no-argument constructor, unlike the other
     * boolean flags, which start false.
     */
    @DatabaseField(columnName = "isFromMobileDevice")
    @JsonProperty("isFromMobileDevice")
    private boolean isFromMobileDevice = true;


    @DatabaseField(columnName = "territoryId")
    @JsonProperty("territoryId")
    private int territoryId;
    @DatabaseField(columnName = "territoryName")
    @JsonProperty("territoryName")
    private String territoryName;


    /**
     * App-side id, the first of the two ids that equals checks; 0 counts as unset.
     */
    @DatabaseField(columnName = "retailerAppId")
    @JsonProperty("retailerAppId")
    private int retailerAppId;

    /**
     * Not a column; only routeId below is stored. After a parcel round trip a null list becomes an
     * empty ArrayList, because the constructor creates the list before readList fills it.
     */
    @JsonProperty("routeIds")
    private List<Integer> routeIds = null;


    /**
     * The single stored route, in column "routesid", kept apart from the routeIds list.
     */
    @DatabaseField(columnName = "routesid", dataType = DataType.INTEGER)
    @JsonProperty("routeId")
    private int routeId;

    /**
     * Has no DatabaseField, so it reaches JSON and the parcel but never the table.
     */
    @JsonProperty("AreaId")
    private int iAreaId;//for api uses only

    /**
     * Plain strings with no parsing in this class; unlike createdDateTime, the birthday and
     * anniversary setters store values as given, without encryptEscaped.
     */
    @JsonProperty("birthday")
    @DatabaseField(columnName = "BirthDate")
    private String retailerBirthDate;
    @JsonProperty("anniversary")
    @DatabaseField(columnName = "AnniversaryDate")
    private String retailerAnniversaryDate;
    /**
     * The field carries the name "CreateDateTime", while the getter exposes "createDateTime"
     * read-only and the setter accepts "createdDateTime" write-only; the setter encodes the value,
     * so the field holds the stored form.
     */
    @JsonProperty("CreateDateTime")
    @DatabaseField(columnName = "CreateDateTime")
    private String createdDateTime;
    @JsonProperty("createdById")
    @DatabaseField(columnName = "CreatedById")
    private int createdById;

    /**
     * Not columns and not JSON; these flags exist in memory and go through the parcel as single
     * bytes.
     */
    @JsonIgnore
    private boolean isOrdered;
    @JsonIgnore
    private boolean isNoOrdered;

    /**
     * Kept in the table but never sent or read as JSON.
     */
    @DatabaseField(columnName = "assignmentId")
    @JsonIgnore
    private int assignmentId;

    @JsonIgnore
    private boolean showShadow;

    /**
     * Sent as "images" but not stored in the table; a null list stays null through the parcel
     * because createStringArrayList returns null for a list written as null.
     */
    @JsonProperty("images")
    private List<String> imageList;
    @DatabaseField(columnName = "visitId")
    @JsonIgnore
    private int visitId;

    /**
     * The parcel constructor creates this list before filling it, so it is an empty list rather
     * than null after unparcelling.
     */
    @JsonProperty("melveroIds")
    private ArrayList<Integer> stockiestArray;

    /**
     * Like stockiestArray, this comes back as an empty list rather than null after a parcel round
     * trip.
     */
    @JsonProperty("retailerTypes")
    private List<Integer> retailerTypeList;

    @JsonProperty("retailerCategoryId")
    @DatabaseField(columnName = "RetailerCategoryId")
    private int RetailerCategoryId;

    @JsonProperty("retailerCode")
    @DatabaseField(columnName = "RetailerCode")
    private String RetailerCode;

    /**
     * These three are boxed so null stays distinct from 0, both in JSON and through writeValue and
     * readValue in the parcel.
     */
    @DatabaseField(columnName = "CreditDays")
    @JsonProperty("creditDays")
    private Integer CreditDays;

    @JsonProperty("creditLimit")
    @DatabaseField(columnName = "CreditLimit")
    private Double CreditLimit;
    @JsonProperty("retailerRatingId")
    @DatabaseField(columnName = "RetailerRatingId")
    private Integer RetailerRatingId;

    /**
     * Stored in the table but not JSON; read and written only through getRetailerAddErrorMessage
     * and setRetailerAddErrorMessage.
     */
    @DatabaseField(columnName = "retailerAddUpdateErrorMessage")
    @JsonIgnore
    private String retailerAddErrorMessage;

    @JsonIgnore
    private boolean retailerSelected;

    /**
     * Parcelled with writeParcelable, so Territories must itself be Parcelable; a null value comes
     * back as null.
     */
    @JsonIgnore
    private Territories territories;

    @JsonIgnore
    private String routeName;

    /**
     * Local primary key: ORMLite assigns it on insert when it is 0, and allowGeneratedIdInsert
     * lets a non-zero value be inserted as given.
     */
    @JsonIgnore
    @DatabaseField(columnName = "retailerDbId",allowGeneratedIdInsert = true, generatedId = true)
    private int retailerDbId;

    /**
     * Has no DatabaseField, so it is not stored; it goes through the parcel as a string list.
     */
    private List<String> retailerTypeNameList;


    /**
     * Kept in the table and the parcel, where it travels as a single byte, but ignored in JSON.
     */
    @DatabaseField(columnName = "isSync",dataType = DataType.BOOLEAN)
    @JsonIgnore
    private boolean isSync;//false by default for all retailers

    /**
     * ORMLite and Jackson need this constructor to create instances before filling their fields.
     */
    public Retailer() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method must change at the same spot in the other, or every later value is read from
     * the wrong bytes.
     */
    public Retailer(Parcel in) {
        retailerId = in.readInt();
        retailerDbId = in.readInt();
        retailerAppId = in.readInt();
        modifiedDateTime = in.readString();
        modifiedById = in.readInt();
        // Text fields are assigned straight from the parcel rather than through the setters, so
        // the stored form comes back as written and encryptEscaped is not applied again.
        name = in.readString();
        contactPerson = in.readString();
        mail = in.readString();
        contact = in.readString();
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        pinCode = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // readList appends into an existing list, so the list is created first; a list written as
        // null leaves it empty.
        stockiestArray = new ArrayList<Integer>();
        in.readList(stockiestArray, Integer.class.getClassLoader());
        // readValue returns null when writeValue wrote null, so isActive can be null here even
        // though setActive never stores null.
        isActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Booleans travel as one byte, and any non-zero byte reads as true.
        isVerified = in.readByte() != 0;
        vat = in.readString();
        remarks = in.readString();
        territoryId = in.readInt();
        territoryName = in.readString();
        routeId = in.readInt();
        iAreaId = in.readInt();
        isFromMobileDevice = in.readByte() != 0;
        retailerBirthDate = in.readString();
        retailerAnniversaryDate = in.readString();
        createdDateTime = in.readString();
        createdById = in.readInt();
        isOrdered = in.readByte() != 0;
        isNoOrdered = in.readByte() != 0;
        assignmentId = in.readInt();
        showShadow = in.readByte() !=0;
        routeIds = new ArrayList<Integer>();
        in.readList(routeIds, Integer.class.getClassLoader());
        visitId = in.readInt();
        retailerTypeList = new ArrayList<Integer>();
        in.readList(retailerTypeList, Integer.class.getClassLoader());
        retailerSelected = in.readByte() != 0;
        // The Territories class loader lets the parcel find that type's CREATOR; null stays null.
        territories = in.readParcelable(Territories.class.getClassLoader());
        routeName = in.readString();
        // createStringArrayList returns null for a list written as null, unlike the readList calls
        // above, which leave an empty list.
        retailerTypeNameList = in.createStringArrayList();
        RetailerCategoryId = in.readInt();
        RetailerCode = in.readString();
        CreditDays = (Integer) in.readValue(Integer.class.getClassLoader());
        CreditLimit = (Double) in.readValue(Double.class.getClassLoader());
        RetailerRatingId =(Integer) in.readValue(Integer.class.getClassLoader());
        retailerAddErrorMessage = in.readString();
        // RetailerImage.CREATOR rebuilds each element, matching the writeTypedList call in
        // writeToParcel.
        retailerImageDetailList = in.createTypedArrayList(RetailerImage.CREATOR);
        isSync = in.readByte() != 0;
        imageList=in.createStringArrayList();

    }


    @JsonProperty("name")
    public String getName() {

        // Returns the stored name passed through decryptIfEnabled; toString, by contrast, returns
        // the raw field.
        return AesStringCrypto.decryptIfEnabled(name);
    }


    @JsonProperty("address")
    public String getAddressLine1() {
        return AesStringCrypto.decryptIfEnabled(addressLine1);
    }


    @JsonProperty("email")
    public String getMail() {
        // Like the other text getters, this decodes on each call and never changes the stored
        // field.
        return AesStringCrypto.decryptIfEnabled(mail);
    }

    @JsonProperty("AddressLine2")
    public String getAddressLine2() {

        return AesStringCrypto.decryptIfEnabled(addressLine2);
    }

    @JsonProperty("contact")
    public String getContact() {

        return AesStringCrypto.decryptIfEnabled(contact);
    }

    @JsonProperty("contactPerson")
    public String getContactPerson() {

        return AesStringCrypto.decryptIfEnabled(contactPerson);
    }

    @JsonProperty("pinCode")
    public String getPinCode() {
        return AesStringCrypto.decryptIfEnabled(pinCode);
    }

    @JsonProperty("vat")
    public String getVat() {

        return AesStringCrypto.decryptIfEnabled(vat);
    }

    @JsonIgnore
    public int getVisitId() {
        return visitId;
    }

    @JsonIgnore
    public void setVisitId(int visitId) {
        this.visitId = visitId;
    }

    @JsonProperty("remarks")
    public String getRemarks() {

        return AesStringCrypto.decryptIfEnabled(remarks);
    }


    @JsonProperty("longitude")
    public double getLongitude() {
        return longitude;
    }


    public boolean getIsSync() {
        return isSync;
    }


    public void setIsSync(boolean isSync) {
        this.isSync = isSync;
    }


    public int getRetailerDbId() {
        return retailerDbId;
    }


    @JsonIgnore
    public void setRetailerDbId(int retailerDbId) {
        this.retailerDbId = retailerDbId;
    }


    @JsonProperty("AreaId")
    public int getAreaId() {
        return iAreaId;
    }

    @JsonProperty("retailerAppId")
    public int getRetailerAppId() {
        return retailerAppId;
    }


    @JsonProperty("melveroIds")
    public ArrayList<Integer> getStockiestArray() {
        return stockiestArray;
    }

    @JsonProperty("melveroIds")
    public void setStockiestArray(ArrayList<Integer> stockiestArray) {
        this.stockiestArray = stockiestArray;
    }




    @JsonProperty("retailerTypes")
    public List<Integer> getRetailerTypeList() {
        return retailerTypeList;
    }


    @JsonProperty("retailerTypes")
    public void setRetailerTypeList(List<Integer> retailerTypeList) {
        this.retailerTypeList = retailerTypeList;
    }


    @JsonProperty("retailerId")
    public int getRetailerId() {
        return retailerId;
    }


    @JsonProperty("territoryId")
    public int getTerritoryId() {
        return territoryId;
    }

    @JsonIgnore
    public boolean getSelectedRetailer() {
        return retailerSelected;
    }


    public void setSelectedRetailer(boolean retailerSelected) {
        this.retailerSelected = retailerSelected;
    }


    @JsonProperty("isFromMobileDevice")
    public boolean getIsFromMobileDevice() {
        return isFromMobileDevice;
    }


    @JsonProperty("anniversary")
    public String getRetailerAnniversaryDate() {
        return retailerAnniversaryDate;
    }


    @JsonProperty("anniversary")
    public void setRetailerAnniversaryDate(String retailerAnniversaryDate) {
        this.retailerAnniversaryDate = retailerAnniversaryDate;
    }


    /**
     * Serialized under "createDateTime" only, because READ_ONLY keeps Jackson from using this name
     * on input.
     */
    @JsonProperty(access = JsonProperty.Access.READ_ONLY, value = "createDateTime")
    public String getCreatedDateTime() {
        return AesStringCrypto.decryptIfEnabled(createdDateTime);
    }

    /**
     * Territories and routeName have no column, so after a load from the table they stay null
     * until set here.
     */
    public Territories getTerritories() {
        return territories;
    }

    public void setTerritories(Territories territories) {
        this.territories = territories;
    }

    @JsonIgnore
    public String getRouteName() {
        return routeName;
    }

    @JsonIgnore
    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }


    @JsonProperty("retailerCategoryId")
    public int getRetailerCategoryId() {
        return RetailerCategoryId;
    }

    @JsonProperty("retailerCategoryId")
    public void setRetailerCategoryId(int retailerCategoryId) {
        RetailerCategoryId = retailerCategoryId;
    }

    @JsonProperty("retailerCode")
    public String getRetailerCode() {
        return RetailerCode;
    }

    @JsonProperty("retailerCode")
    public void setRetailerCode(String retailerCode) {
        RetailerCode = retailerCode;
    }

    @JsonProperty("retailerRatingId")
    public Integer getRetailerRatingId() {
        return RetailerRatingId;
    }

    @JsonProperty("retailerRatingId")
    public void setRetailerRatingId(Integer retailerRatingId) {
        RetailerRatingId = retailerRatingId;
    }

    @JsonIgnore
    public boolean isOrdered() {
        return isOrdered;
    }

    @JsonIgnore
    public void setOrdered(boolean ordered) {
        isOrdered = ordered;
    }



    @JsonProperty("creditDays")
    public Integer getCreditDays() {
        return CreditDays;
    }

    @JsonProperty("creditDays")
    public void setCreditDays(Integer creditDays) {
        CreditDays = creditDays;
    }

    @JsonProperty("creditLimit")
    public Double getCreditLimit() {
        return CreditLimit;
    }

    @JsonProperty("creditLimit")
    public void setCreditLimit(Double creditLimit) {
        CreditLimit = creditLimit;
    }

    @JsonIgnore
    public boolean isNoOrdered() {
        return isNoOrdered;
    }

    @JsonIgnore
    public void setNoOrdered(boolean noOrdered) {
        isNoOrdered = noOrdered;
    }

    @JsonProperty("isFromMobileDevice")
    public void setIsFromMobileDevice(boolean isFromMobileDevice) {
        this.isFromMobileDevice = isFromMobileDevice;
    }

    @JsonProperty("AreaId")
    public void setAreaId(int areaId) {
        iAreaId = areaId;
    }


    @JsonProperty("latitude")
    public double getLatitude() {
        return latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }


    @JsonProperty("longitude")
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("modifiedById")
    public int getModifiedById() {
        return modifiedById;
    }

    @JsonProperty("modifiedById")
    public void setModifiedById(int modifiedById) {
        this.modifiedById = modifiedById;
    }

    @JsonProperty("modifiedDateTime")
    public String getModifiedDateTime() {
        return modifiedDateTime;
    }


    @JsonProperty("modifiedDateTime")
    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }


    @JsonIgnore
    public String getRetailerAddErrorMessage() {
        return retailerAddErrorMessage;
    }


    @JsonIgnore
    public void setRetailerAddErrorMessage(String retailerAddErrorMessage) {
        this.retailerAddErrorMessage = retailerAddErrorMessage;
    }


    @JsonProperty("createdById")
    public int getCreatedById() {
        return createdById;
    }


    @JsonProperty("createdById")
    public void setCreatedById(int createdById) {
        this.createdById = createdById;
    }


    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "createdDateTime")
    public void setCreatedDateTime(String createdDateTime) {
        // Accepts "createdDateTime" from JSON on input only and stores the encoded form; unlike
        // most text setters it has no null-to-empty step, so a null argument goes straight to
        // encryptEscaped.
        this.createdDateTime = AesStringCrypto.encryptEscaped(createdDateTime);
    }


    @JsonProperty("name")
    public void setName(String name) {
        if (this.name == null) {
            this.name = "";
        }
        // Stores the argument in encoded form; getName and RetailerComparator read it back through
        // decryptIfEnabled.
        this.name = AesStringCrypto.encryptEscaped(name);
    }


    @JsonProperty("routeId")
    public int getRouteId() {
        return routeId;
    }

    @JsonProperty("routeId")
    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    @JsonProperty("territoryName")
    public String getTerritoryName() {
        return territoryName;
    }

    @JsonProperty("territoryName")
    public void setTerritoryName(String territoryName) {
        this.territoryName = territoryName;
    }

    @JsonProperty("birthday")
    public String getRetailerBirthDate() {
        return retailerBirthDate;
    }

    @JsonProperty("birthday")
    public void setRetailerBirthDate(String retailerBirthDate) {
        this.retailerBirthDate = retailerBirthDate;
    }

    @JsonProperty("territoryId")
    public void setTerritoryId(int iTerritoryId) {
        this.territoryId = iTerritoryId;
    }


    @JsonProperty("routeIds")
    public List<Integer> getRouteIds() {
        return routeIds;
    }


    @JsonProperty("routeIds")
    public void setRouteIds(List<Integer> routeIds) {
        this.routeIds = routeIds;
    }


    @JsonIgnore
    public boolean getVerified() {
        return isVerified;
    }


    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }


    @JsonProperty("vat")
    public void setVat(String vat) {
        // A null argument becomes an empty string before encoding; setRemarks, setPinCode,
        // setAddressLine1, setAddressLine2, setContact and setMail use the same step.
        if (vat == null) {
            vat = "";
        }
        this.vat = AesStringCrypto.encryptEscaped(vat);
    }


    @JsonProperty("remarks")
    public void setRemarks(String remarks) {
        if (remarks == null) {
            remarks = "";
        }
        this.remarks = AesStringCrypto.encryptEscaped(remarks);
    }


    @JsonProperty("pinCode")
    public void setPinCode(String pinCode) {
        if (pinCode == null) {
            pinCode = "";
        }
        this.pinCode = AesStringCrypto.encryptEscaped(pinCode);
    }


    @JsonProperty("AddressLine2")
    public void setAddressLine2(String addressLine2) {
        if (addressLine2 == null) {
            addressLine2 = "";
        }
        this.addressLine2 = AesStringCrypto.encryptEscaped(addressLine2);
    }


    @JsonProperty("address")
    public void setAddressLine1(String addressLine1) {
        if (addressLine1 == null) {
            addressLine1 = "";
        }
        this.addressLine1 = AesStringCrypto.encryptEscaped(addressLine1);
    }


    @JsonProperty("contactPerson")
    public void setContactPerson(String contactPerson) {
        if (this.contactPerson == null) {
            this.contactPerson = "";
        }
        this.contactPerson = AesStringCrypto.encryptEscaped(contactPerson);
    }


    @JsonProperty("contact")
    public void setContact(String contact) {
        if (contact == null) {
            contact = "";
        }
        this.contact = AesStringCrypto.encryptEscaped(contact);
    }

    @JsonProperty("email")
    public void setMail(String mail) {
        if (mail == null) {
            mail = "";
        }
        this.mail = AesStringCrypto.encryptEscaped(mail);
    }


    @JsonProperty("retailerId")
    public void setRetailerId(int retailerId) {
        this.retailerId = retailerId;
    }


    /**
     * Not JSON-annotated; a null argument becomes false, so null can only reach isActive some
     * other way, such as through the parcel.
     */
    public void setActive(Boolean isActive) {
        if (isActive == null) {
            isActive = false;
        }
        this.isActive = isActive;
    }


    @JsonProperty("retailerAppId")
    public void setRetailerAppId(int retailerAppId) {
        this.retailerAppId = retailerAppId;
    }


    public List<String> getRetailerTypeNameList() {
        return retailerTypeNameList;
    }


    public void setRetailerTypeNameList(List<String> retailerTypeNameList) {
        this.retailerTypeNameList = retailerTypeNameList;
    }


    public int getAssignmentId() {
        return assignmentId;
    }


    public void setAssignmentId(int assignmentId) {
        this.assignmentId = assignmentId;
    }


    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public boolean isShowShadow() {
        return showShadow;
    }


    @JsonIgnore
    public void setRetailerImageDetailList(List<RetailerImage> retailerImageDetailList) {
        this.retailerImageDetailList = retailerImageDetailList;
    }


    @JsonIgnore
    public List<RetailerImage> getRetailerImageDetailList() {
        return retailerImageDetailList;
    }


    @JsonProperty("images")
    public List<String> getImageList() {
        return imageList;
    }


    @JsonProperty("images")
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    @Override
    public int getViewType() {
        // Constant 1 for every retailer, whatever its state.
        return 1;
    }

    @Override
    public String toString() {
        // Returns the stored name field rather than getName, so it shows whatever setName stored,
        // and null if no name was ever set.
        return name;
    }

    @JsonIgnore
    public Boolean getActive() {
        return isActive;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Retailer)) return false;
        Retailer retailer = (Retailer) o;
        // Two retailers match if they share a non-zero app id or a non-zero server id. Example:
        // appId 5 with id 0 matches appId 5 with id 9 on the app id; two objects whose ids are
        // both 0 never match unless they are the same instance, because zero ids are skipped.
        return (retailerAppId != 0 && retailerAppId == retailer.retailerAppId)
                || (retailerId != 0 && retailerId == retailer.retailerId);
    }

    /**
     * Constant, because equals can match on either id alone, so no id-based hash stays consistent
     * with it.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract with the Parcel constructor, which reads them
        // back one for one.
        dest.writeInt(retailerId);
        dest.writeInt(retailerDbId);
        dest.writeInt(retailerAppId);
        dest.writeString(modifiedDateTime);
        dest.writeInt(modifiedById);
        // Text fields are written straight from the fields, not through the getters, so the parcel
        // carries what encryptEscaped stored.
        dest.writeString(name);
        dest.writeString(contactPerson);
        dest.writeString(mail);
        dest.writeString(contact);
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(pinCode);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // writeList marks a null list; the constructor then ends up with an empty list instead of
        // null.
        dest.writeList(stockiestArray);
        // writeValue tags the type, so a null Boolean survives the round trip as null.
        dest.writeValue(isActive);
        dest.writeByte((byte) (isVerified ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeString(vat);
        dest.writeString(remarks);
        dest.writeInt(territoryId);
        dest.writeString(territoryName);
        dest.writeInt(routeId);
        dest.writeInt(iAreaId);
        dest.writeByte((byte) (isFromMobileDevice ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeString(retailerBirthDate);
        dest.writeString(retailerAnniversaryDate);
        dest.writeString(createdDateTime);
        dest.writeInt(createdById);
        dest.writeByte((byte) (isOrdered ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeByte((byte) (isNoOrdered ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeInt(assignmentId);
        dest.writeByte((byte) (showShadow ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeList(routeIds);
        dest.writeInt(visitId);
        dest.writeList(retailerTypeList);
        dest.writeByte((byte) (retailerSelected ? 1 : 0));     //if myBoolean == true, byte == 1
        // The flags are passed on so Territories writes itself in the same context.
        dest.writeParcelable(territories, flags);
        dest.writeString(routeName);
        dest.writeStringList(retailerTypeNameList);
        dest.writeInt(RetailerCategoryId);
        dest.writeString(RetailerCode);
        dest.writeValue(CreditDays);
        dest.writeValue(CreditLimit);
        dest.writeValue(RetailerRatingId);
        dest.writeString(retailerAddErrorMessage);
        // Each RetailerImage is written through its own writeToParcel; a null list comes back
        // null.
        dest.writeTypedList(retailerImageDetailList);
        dest.writeByte((byte) (isSync ? 1 : 0));     //if myBoolean == true, byte == 1
        dest.writeStringList(imageList);
    }

    /**
     * Sorts by decoded names, ignoring case: "apex" comes before "Bazaar" here, although plain
     * compareTo would put "Bazaar" first because 'B' sorts below 'a'.
     */
    public static class RetailerComparator implements Comparator<Retailer> {
        @Override
        public int compare(Retailer left, Retailer right) {
            return left.getName().compareToIgnoreCase(right.getName());
        }
    }

}
