/*
 * Holds one competitor market observation and carries it as JSON or through an Android Parcel. It
 * stores product and competitor names, prices, unit and case counts, location, a retailer id,
 * schemes and three image strings. NON_EMPTY inclusion drops null and empty values from the JSON.
 * Most fields have a JsonProperty name on the field and a JsonIgnore on their accessors, while the
 * image, unit and case accessors carry their JSON names. MarketCaptureRequest wraps one of these
 * as the request body. writeToParcel and MarketCapture(Parcel) must keep their sixteen values in
 * the same order.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY drops properties whose value is null or an empty string, so an unset image string does
 * not appear as a key at all.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class MarketCapture implements Parcelable {

    @JsonProperty("marketCaptureNo")
    private int MarketCaptureNo;

    @JsonProperty("competitorName")
    private String CompetitorName;

    @JsonProperty("productName")
    private String ProductName;

    @JsonProperty("sku")
    private String SKU;

    @JsonProperty("sellingPrice")
    private double SellingPrice;

    @JsonProperty("buyingPrice")
    private double BuyingPrice;

    /**
     * Unit and Case are separate counts; "case" is only the JSON key, since a Java field cannot be
     * named with the keyword case.
     */
    @JsonProperty("unit")
    private int Unit;

    @JsonProperty("case")
    private int Case;

    @JsonProperty("remarks")
    private String Remarks;

    /**
     * Latitude and Longitude are doubles with no range check, so any value that is set goes out as
     * it is.
     */
    @JsonProperty("latitude")
    private double Latitude;

    @JsonProperty("longitude")
    private double Longitude;

    @JsonProperty("retailerId")
    private int RetailerId;

    @JsonProperty("schemes")
    private String Schemes;

    @JsonProperty("skuImage")
    private String SKUImage;

    @JsonProperty("showcaseImage")
    private String ShowcaseImage;

    @JsonProperty("brandingImage")
    private String BrandingImage;

    public MarketCapture() {

    }

    /**
     * @return The BrandingImage
     */
    @JsonProperty("brandingImage")
    public String getBrandingImage() {
        return BrandingImage;
    }

    /**
     * @return The BuyingPrice
     */
    @JsonIgnore
    public double getBuyingPrice() {
        return BuyingPrice;
    }

    /**
     * @return The Case
     */
    @JsonProperty("case")
    public int getCase() {
        return Case;
    }

    /**
     * @return The CompetitorName
     */
    @JsonIgnore
    public String getCompetitorName() {
        return CompetitorName;
    }

    /**
     * @return The Latitude
     */
    @JsonIgnore
    public double getLatitude() {
        return Latitude;
    }

    /**
     * @return The Longitude
     */
    @JsonIgnore
    public double getLongitude() {
        return Longitude;
    }

    /**
     * @return The MarketCaptureNo
     */
    @JsonIgnore
    public int getMarketCaptureNo() {
        return MarketCaptureNo;
    }

    /**
     * @return The ProductName
     */
    @JsonIgnore
    public String getProductName() {
        return ProductName;
    }

    /**
     * @return The Remarks
     */
    @JsonIgnore
    public String getRemarks() {
        return Remarks;
    }

    /**
     * @return The RetailerId
     */
    @JsonIgnore
    public int getRetailerId() {
        return RetailerId;
    }

    /**
     * @return The SKU
     */
    @JsonIgnore
    public String getSKU() {
        return SKU;
    }

    /**
     * @return The SKUImage
     */
    @JsonProperty("skuImage")
    public String getSKUImage() {
        return SKUImage;
    }

    /**
     * @return The Schemes
     */
    @JsonIgnore
    public String getSchemes() {
        return Schemes;
    }

    /**
     * @return The SellingPrice
     */
    @JsonIgnore
    public double getSellingPrice() {
        return SellingPrice;
    }

    /**
     * @return The ShowcaseImage
     */
    @JsonProperty("showcaseImage")
    public String getShowcaseImage() {
        return ShowcaseImage;
    }

    /**
     * @return The Unit
     */
    @JsonProperty("unit")
    public int getUnit() {
        return Unit;
    }

    /**
     * @param BrandingImage The BrandingImage
     */
    @JsonProperty("brandingImage")
    public void setBrandingImage(String BrandingImage) {
        this.BrandingImage = BrandingImage;
    }

    /**
     * @param BuyingPrice The BuyingPrice
     */
    @JsonIgnore
    public void setBuyingPrice(double BuyingPrice) {
        this.BuyingPrice = BuyingPrice;
    }

    /**
     * @param Case The Case
     */
    @JsonProperty("case")
    public void setCase(int Case) {
        this.Case = Case;
    }

    /**
     * @param CompetitorName The CompetitorName
     */
    @JsonIgnore
    public void setCompetitorName(String CompetitorName) {
        this.CompetitorName = CompetitorName;
    }

    /**
     * @param Latitude The Latitude
     */
    @JsonIgnore
    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    /**
     * @param Longitude The Longitude
     */
    @JsonIgnore
    public void setLongitude(double Longitude) {
        this.Longitude = Longitude;
    }

    /**
     * @param MarketCaptureNo The MarketCaptureNo
     */
    @JsonIgnore
    public void setMarketCaptureNo(int MarketCaptureNo) {
        this.MarketCaptureNo = MarketCaptureNo;
    }

    /**
     * @param ProductName The ProductName
     */
    @JsonIgnore
    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    /**
     * @param Remarks The Remarks
     */
    @JsonIgnore
    public void setRemarks(String Remarks) {
        this.Remarks = Remarks;
    }

    /**
     * @param RetailerId The RetailerId
     */
    @JsonIgnore
    public void setRetailerId(int RetailerId) {
        this.RetailerId = RetailerId;
    }

    /**
     * @param SKU The SKU
     */
    @JsonIgnore
    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    /**
     * @param SKUImage The SKUImage
     */
    @JsonProperty("skuImage")
    public void setSKUImage(String SKUImage) {
        this.SKUImage = SKUImage;
    }

    /**
     * @param Schemes The Schemes
     */
    @JsonIgnore
    public void setSchemes(String Schemes) {
        this.Schemes = Schemes;
    }

    /**
     * @param SellingPrice The SellingPrice
     */
    @JsonIgnore
    public void setSellingPrice(double SellingPrice) {
        this.SellingPrice = SellingPrice;
    }

    /**
     * @param ShowcaseImage The ShowcaseImage
     */
    @JsonProperty("showcaseImage")
    public void setShowcaseImage(String ShowcaseImage) {
        this.ShowcaseImage = ShowcaseImage;
    }

    /**
     * @param Unit The Unit
     */
    @JsonProperty("unit")
    public void setUnit(int Unit) {
        this.Unit = Unit;
    }

    /**
     * JsonIgnore keeps this text out of the JSON output. It lists thirteen fields; the three image
     * strings are not included.
     */
    @Override
    @JsonIgnore
    public String toString() {
        return "ClassPojo [SKU = " + SKU + ", Remarks = " + Remarks + ", BuyingPrice = " + BuyingPrice + ", Unit = " + Unit + ", MarketCaptureNo = " + MarketCaptureNo + ", RetailerId = " + RetailerId + ", SellingPrice = " + SellingPrice + ", Case = " + Case + ", Latitude = " + Latitude + ", ProductName = " + ProductName + ", Longitude = " + Longitude + ", Schemes = " + Schemes + ", CompetitorName = " + CompetitorName + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes sixteen values: ints, strings and doubles in field order. MarketCapture(Parcel) reads
     * them back by position, so any change here must be made there in the same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(MarketCaptureNo);
        dest.writeString(CompetitorName);
        dest.writeString(ProductName);
        dest.writeString(SKU);
        dest.writeDouble(SellingPrice);
        dest.writeDouble(BuyingPrice);
        dest.writeInt(Unit);
        dest.writeInt(Case);
        dest.writeString(Remarks);
        // Latitude and Longitude go in as full doubles, so their precision is kept across the
        // Parcel.
        dest.writeDouble(Latitude);
        dest.writeDouble(Longitude);
        dest.writeInt(RetailerId);
        dest.writeString(Schemes);
        dest.writeString(SKUImage);
        dest.writeString(ShowcaseImage);
        dest.writeString(BrandingImage);
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them.
     */
    public MarketCapture(Parcel in) {
        MarketCaptureNo = in.readInt();
        CompetitorName = in.readString();
        ProductName = in.readString();
        SKU = in.readString();
        SellingPrice = in.readDouble();
        BuyingPrice = in.readDouble();
        Unit = in.readInt();
        Case = in.readInt();
        Remarks = in.readString();
        Latitude = in.readDouble();
        Longitude = in.readDouble();
        RetailerId = in.readInt();
        Schemes = in.readString();
        SKUImage = in.readString();
        ShowcaseImage = in.readString();
        BrandingImage = in.readString();
    }

    /**
     * Android calls createFromParcel to unmarshal one capture and newArray for typed arrays.
     */
    public static final Creator<MarketCapture> CREATOR = new Creator<MarketCapture>() {
        @Override
        public MarketCapture createFromParcel(Parcel in) {
            return new MarketCapture(in);
        }

        @Override
        public MarketCapture[] newArray(int size) {
            return new MarketCapture[size];
        }
    };
}
