/*
 * Describes a retailer captured in the field, mapped both to the local newRetailer table through
 * ORMLite and to JSON keys through Jackson. Each text setter stores the result of
 * AesStringCrypto.encryptEscaped and the matching getter returns the field through
 * AesStringCrypto.decryptIfEnabled, so the fields, which ORMLite reads and writes directly, hold
 * the transformed text. id, isSync, dateTime and the three image path fields are marked to stay
 * out of JSON, and the retailer id passes through with no crypto step.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

@DatabaseTable(tableName = "newRetailer")
public class NewRetailer {

    /**
     * Generated by the database on insert; allowGeneratedIdInsert lets a row keep an id already
     * set through setId instead of receiving a new one.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "id")
    private int id;

    @JsonProperty("name")
    @DatabaseField(columnName = "Name")
    private String name;

    @JsonProperty("AddressLine1")
    @DatabaseField(columnName = "Addressline1")
    private String addressline1;

    @JsonProperty("AddressLine2")
    @DatabaseField(columnName = "Addressline2")
    private String addressline2;

    @JsonProperty("Area")
    @DatabaseField(columnName = "Area")
    private String area;

    @JsonProperty("City")
    @DatabaseField(columnName = "City")
    private String city;

    @JsonProperty("State")
    @DatabaseField(columnName = "State")
    private String state;

    @JsonProperty("Country")
    @DatabaseField(columnName = "Country")
    private String country;

    @JsonProperty("contactPerson")
    @DatabaseField(columnName = "ContactPerson")
    private String contactperson;

    @JsonProperty("email")
    @DatabaseField(columnName = "Mail")
    private String mail;

    @JsonProperty("contact")
    @DatabaseField(columnName = "ContactNumber")
    private String contactnumber;

    @JsonProperty("pinCode")
    @DatabaseField(columnName = "PinCode")
    private String pincode;

    @JsonProperty("latitude")
    @DatabaseField(columnName = "Latitude")
    private String latitude;

    @JsonProperty("longitude")
    @DatabaseField(columnName = "Longitude")
    private String longitude;


    /**
     * Stored and returned as given, unlike the text fields around it; getRetailerid and
     * setRretailerid are its accessors.
     */
    @JsonProperty("retailerId")
    @DatabaseField(columnName = "newRetailerid")
    private String iretailerid;

    /**
     * Initialised directly rather than through setProfilepath, so until the setter runs the field
     * holds a value that never went through encryptEscaped, yet getProfilepath still passes it to
     * decryptIfEnabled; the same holds for the two path fields below.
     */
    @JsonIgnore
    @DatabaseField(columnName = "ProfilePath", defaultValue = "")
    private String profilepath = "";

    @JsonIgnore
    @DatabaseField(columnName = "BusinessPath", defaultValue = "")
    private String businesspath = "";

    @JsonIgnore
    @DatabaseField(columnName = "shopPath", defaultValue = "")
    private String shoppath = "";


    /**
     * Local flag only, kept out of JSON; starts false and changes only through setSync.
     */
    @JsonIgnore
    @DatabaseField(columnName = "isSync")
    private boolean isSync = false;


    /**
     * Local timestamp, not sent in JSON; its unit is whatever callers pass to setDateTime.
     */
    @JsonIgnore
    @DatabaseField(columnName = "datetime")
    private long dateTime;

    public String getAddressline1() {
        // Each text getter hands back the stored field through decryptIfEnabled, pairing with the
        // encryptEscaped call in its setter; reading the field any other way yields the stored
        // form.
        return AesStringCrypto.decryptIfEnabled(addressline1);
    }

    public String getAddressline2() {
        return AesStringCrypto.decryptIfEnabled(addressline2);
    }

    public String getArea() {
        return AesStringCrypto.decryptIfEnabled(area);
    }

    public String getBusinesspath() {
        return AesStringCrypto.decryptIfEnabled(businesspath);
    }

    public String getCity() {
        return AesStringCrypto.decryptIfEnabled(city);
    }

    public String getContactnumber() {
        return AesStringCrypto.decryptIfEnabled(contactnumber);
    }

    public String getContactperson() {
        return AesStringCrypto.decryptIfEnabled(contactperson);
    }

    public String getCountry() {
        return AesStringCrypto.decryptIfEnabled(country);
    }

    public long getDateTime() {
        return dateTime;
    }

    /**
     * The getter is marked ignored too, keeping the local id out of JSON output.
     */
    @JsonIgnore
    public int getId() {
        return id;
    }

    public String getLatitude() {
        return AesStringCrypto.decryptIfEnabled(latitude);
    }

    public String getLongitude() {
        return AesStringCrypto.decryptIfEnabled(longitude);
    }

    public String getMail() {
        return AesStringCrypto.decryptIfEnabled(mail);
    }

    public String getName() {
        return AesStringCrypto.decryptIfEnabled(name);
    }

    public String getPincode() {
        return AesStringCrypto.decryptIfEnabled(pincode);
    }

    public String getProfilepath() {
        return AesStringCrypto.decryptIfEnabled(profilepath);
    }

    public String getRetailerid() {
        return iretailerid;
    }

    public String getShoppath() {
        return AesStringCrypto.decryptIfEnabled(shoppath);
    }

    public String getState() {
        return AesStringCrypto.decryptIfEnabled(state);
    }

    @JsonIgnore
    public boolean isSync() {
        return isSync;
    }

    public void setAddressline1(String addressline1) {
        // Stores the transformed argument, not the argument itself, so the database column
        // receives the encryptEscaped result; every text setter below follows this pattern.
        this.addressline1 = AesStringCrypto.encryptEscaped(addressline1);
    }

    public void setAddressline2(String addressline2) {
        this.addressline2 = AesStringCrypto.encryptEscaped(addressline2);
    }

    public void setArea(String area) {
        this.area = AesStringCrypto.encryptEscaped(area);
    }

    public void setBusinesspath(String businesspath) {
        this.businesspath = AesStringCrypto.encryptEscaped(businesspath);
    }

    public void setCity(String city) {
        this.city = AesStringCrypto.encryptEscaped(city);
    }

    public void setContactnumber(String contactnumber) {
        this.contactnumber = AesStringCrypto.encryptEscaped(contactnumber);
    }

    public void setContactperson(String contactperson) {
        this.contactperson = AesStringCrypto.encryptEscaped(contactperson);
    }

    public void setCountry(String country) {
        this.country = AesStringCrypto.encryptEscaped(country);
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = AesStringCrypto.encryptEscaped(latitude);
    }

    public void setLongitude(String longitude) {
        this.longitude = AesStringCrypto.encryptEscaped(longitude);
    }

    public void setMail(String mail) {
        this.mail = AesStringCrypto.encryptEscaped(mail);
    }

    public void setName(String name) {
        this.name = AesStringCrypto.encryptEscaped(name);
    }

    public void setPincode(String pincode) {
        this.pincode = AesStringCrypto.encryptEscaped(pincode);
    }

    public void setProfilepath(String profilepath) {
        this.profilepath = AesStringCrypto.encryptEscaped(profilepath);
    }

    public void setRretailerid(String iretailerid) {
        this.iretailerid = iretailerid;
    }

    public void setShoppath(String shoppath) {
        this.shoppath = AesStringCrypto.encryptEscaped(shoppath);
    }

    public void setState(String state) {
        this.state = AesStringCrypto.encryptEscaped(state);
    }

    /**
     * Only place isSync changes; nothing in this class resets it.
     */
    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }
}
