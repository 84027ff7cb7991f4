/*
 * Models one product capture record, which goes to the server as JSON and between Android
 * components as a Parcel. Every accessor carries JsonIgnore, so Jackson binds through the
 * annotated fields, and the class-level NON_DEFAULT rule leaves out fields still at 0, 0.0 or
 * null. The three image lists are never part of the JSON and travel only in the Parcel.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order
 * and with the same types, and CREATOR reaches that constructor.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * With NON_DEFAULT at class level, Jackson compares each value with a fresh instance from the
 * no-arg constructor, where every field is 0, 0.0 or null. A capture whose retailerId was never
 * set therefore sends no "retailerId" key rather than 0.
 */
@JsonInclude(Include.NON_DEFAULT)
public class SelfProductCapture implements Parcelable {

    /**
     * This field has no field-level inclusion rule, but the class-level rule still drops it while
     * it is 0.
     */
    @JsonProperty("selfProductCaptureNo")
    private int SelfProductCaptureNo;
    @JsonProperty("sellingPrice")
    @JsonInclude(Include.NON_DEFAULT)
    private double SellingPrice;
    @JsonProperty("unit")
    @JsonInclude(Include.NON_DEFAULT)
    private int Unit;
    /**
     * The field cannot be named in lower case because case is a Java keyword, so it is written
     * Case and the JSON key is set here.
     */
    @JsonProperty("case")
    @JsonInclude(Include.NON_DEFAULT)
    private int Case;
    @JsonProperty("remarks")
    @JsonInclude(Include.NON_DEFAULT)
    private String Remarks;
    /**
     * A coordinate of exactly 0.0 is left out of the JSON in the same way as an unset one, and the
     * same holds for longitude below.
     */
    @JsonProperty("latitude")
    @JsonInclude(Include.NON_DEFAULT)
    private double Latitude;
    @JsonProperty("longitude")
    @JsonInclude(Include.NON_DEFAULT)
    private double Longitude;
    @JsonProperty("retailerId")
    @JsonInclude(Include.NON_DEFAULT)
    private int RetailerId;
    @JsonProperty("skuImage")
    @JsonInclude(Include.NON_DEFAULT)
    private String SKUImage;
    @JsonProperty("showcaseImage")
    @JsonInclude(Include.NON_DEFAULT)
    private String ShowcaseImage;
    @JsonProperty("brandingImage")
    @JsonInclude(Include.NON_DEFAULT)
    private String BrandingImage;
    @JsonProperty("productId")
    @JsonInclude(Include.NON_DEFAULT)
    private int ProductId;
    /**
     * These lists never appear in JSON. They may be null, because writeStringList records null as
     * a missing list and createStringArrayList gives null back.
     */
    @JsonIgnore
    private ArrayList<String> SKUImageArray;
    @JsonIgnore
    private ArrayList<String> ShowcaseImageArray;
    @JsonIgnore
    private ArrayList<String> BrandingImageArray;

    /**
     * Getters are hidden from Jackson, so they can be renamed without changing the JSON keys.
     */
    @JsonIgnore
    public String getBrandingImage() {
        return BrandingImage;
    }

    @JsonIgnore
    public ArrayList<String> getBrandingImageArray() {
        return BrandingImageArray;
    }

    @JsonIgnore
    public int getCase() {
        return Case;
    }

    @JsonIgnore
    public double getLatitude() {
        return Latitude;
    }

    @JsonIgnore
    public double getLongitude() {
        return Longitude;
    }

    @JsonIgnore
    public int getProductId() {
        return ProductId;
    }

    @JsonIgnore
    public String getRemarks() {
        return Remarks;
    }

    @JsonIgnore
    public int getRetailerId() {
        return RetailerId;
    }

    @JsonIgnore
    public String getSKUImage() {
        return SKUImage;
    }

    @JsonIgnore
    public ArrayList<String> getSKUImageArray() {
        return SKUImageArray;
    }

    @JsonIgnore
    public int getSelfProductCaptureNo() {
        return SelfProductCaptureNo;
    }

    @JsonIgnore
    public double getSellingPrice() {
        return SellingPrice;
    }

    @JsonIgnore
    public String getShowcaseImage() {
        return ShowcaseImage;
    }

    @JsonIgnore
    public ArrayList<String> getShowcaseImageArray() {
        return ShowcaseImageArray;
    }

    @JsonIgnore
    public int getUnit() {
        return Unit;
    }
    /**
     * Setters are hidden as well, so on input Jackson writes the fields through their JsonProperty
     * names.
     */
    @JsonIgnore
    public void setBrandingImage(String brandingImage) {
        BrandingImage = brandingImage;
    }
    @JsonIgnore
    public void setBrandingImageArray(ArrayList<String> brandingImageArray) {
        BrandingImageArray = brandingImageArray;
    }
    @JsonIgnore
    public void setCase(int _case) {
        Case = _case;
    }
    @JsonIgnore
    public void setLatitude(double latitude) {
        Latitude = latitude;
    }
    @JsonIgnore
    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
    @JsonIgnore
    public void setProductId(int productId) {
        ProductId = productId;
    }
    @JsonIgnore
    public void setRemarks(String remarks) {
        Remarks = remarks;
    }
    @JsonIgnore
    public void setRetailerId(int retailerId) {
        RetailerId = retailerId;
    }
    @JsonIgnore
    public void setSKUImage(String SKUImage) {
        this.SKUImage = SKUImage;
    }
    @JsonIgnore
    public void setSKUImageArray(ArrayList<String> SKUImageArray) {
        this.SKUImageArray = SKUImageArray;
    }
    @JsonIgnore
    public void setSelfProductCaptureNo(int selfProductCaptureNo) {
        SelfProductCaptureNo = selfProductCaptureNo;
    }
    @JsonIgnore
    public void setSellingPrice(double sellingPrice) {
        SellingPrice = sellingPrice;
    }
    @JsonIgnore
    public void setShowcaseImage(String showcaseImage) {
        ShowcaseImage = showcaseImage;
    }
    @JsonIgnore
    public void setShowcaseImageArray(ArrayList<String> showcaseImageArray) {
        ShowcaseImageArray = showcaseImageArray;
    }
    @JsonIgnore
    public void setUnit(int unit) {
        Unit = unit;
    }

    /**
     * The object holds no file descriptors, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor. Moving one write without the
     * matching read shifts every later value, for example Unit being read as Case.
     */
    public void writeToParcel(Parcel dest, int parcelableFlags) {
        dest.writeInt(SelfProductCaptureNo);
        dest.writeDouble(SellingPrice);
        dest.writeInt(Unit);
        dest.writeInt(Case);
        dest.writeString(Remarks);
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeInt(RetailerId);
        dest.writeString(SKUImage);
        dest.writeString(ShowcaseImage);
        dest.writeString(BrandingImage);
        dest.writeInt(ProductId);
        // The lists go last, after the scalar fields, and the constructor must read them in this
        // same order.
        dest.writeStringList(SKUImageArray);
        dest.writeStringList(ShowcaseImageArray);
        dest.writeStringList(BrandingImageArray);
    }

    /**
     * Jackson needs this no-arg constructor to build instances, and the NON_DEFAULT comparison
     * uses the instance it creates.
     */
    public SelfProductCapture() {
    }

    /**
     * The reads mirror writeToParcel step by step: int, double, int, int, String, two doubles,
     * int, three Strings, int, then three string lists.
     */
    private SelfProductCapture(Parcel in) {
        SelfProductCaptureNo = in.readInt();
        SellingPrice = in.readDouble();
        Unit = in.readInt();
        Case = in.readInt();
        Remarks = in.readString();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        RetailerId = in.readInt();
        SKUImage = in.readString();
        ShowcaseImage = in.readString();
        BrandingImage = in.readString();
        ProductId = in.readInt();
        SKUImageArray = in.createStringArrayList();
        ShowcaseImageArray = in.createStringArrayList();
        BrandingImageArray = in.createStringArrayList();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild objects, and newArray serves
     * typed arrays such as the ones used for Parcel arrays.
     */
    public static final Creator<SelfProductCapture> CREATOR = new Creator<SelfProductCapture>() {
        public SelfProductCapture createFromParcel(Parcel in) {
            return new SelfProductCapture(in);
        }

        public SelfProductCapture[] newArray(int size) {
            return new SelfProductCapture[size];
        }
    };
}
