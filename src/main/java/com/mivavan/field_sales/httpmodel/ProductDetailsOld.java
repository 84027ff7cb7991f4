/*
 * Maps one product-details record both to a JSON payload and to the ORMLite table productDetails.
 * The two date strings pass through AesStringCrypto in both directions: setters store whatever
 * encryptEscaped returns, and getters return what decryptIfEnabled gives back, so the fields never
 * hold the string the caller passed in. Must-sell and focus-brand ids arrive from JSON as integer
 * lists, which are not persisted. The persisted columns isMustSells and isFocusBrands are backed
 * by separate String fields, and this class never fills those from the lists.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.util.AesStringCrypto;

import java.util.List;

@DatabaseTable(tableName = "productDetails")
public class ProductDetailsOld {
    @JsonProperty("startDate")
    @DatabaseField(columnName = "startDate")
    private String startDate;

    @JsonProperty("endDate")
    @DatabaseField(columnName = "endDate")
    private String endDate;

    /**
     * With allowGeneratedIdInsert, ORMLite inserts a nonzero id as given and generates one only
     * when id is left at 0.
     */
    @DatabaseField(allowGeneratedIdInsert = true, columnName = "id", generatedId = true)
    private int id;

    @JsonProperty("isMustSells")
    private List<Integer> isMustSells;

    @JsonProperty("isFocusBrands")
    private List<Integer> isFocusBrands;

    @DatabaseField(columnName = "isFocusBrands")
    private String focusBrands;

    @DatabaseField(columnName = "isMustSells")
    private String mustSells;

    /**
     * These are numeric copies of the dates in their own columns. The string date setters do not
     * update them, so the two forms can drift apart unless both are set.
     */
    @DatabaseField(columnName = "longstartDate")
    private long lStartDate;

    @DatabaseField(columnName = "longendDate")
    private long lEndDate;
    public ProductDetailsOld() {
    }

    public String getEndDate() {
        return (AesStringCrypto.decryptIfEnabled(endDate));
    }

    public String getFocusBrands() {
        return focusBrands;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getIsFocusBrands() {
        return isFocusBrands;
    }

    /**
     * Strips the brackets from List.toString, so [3, 7, 12] becomes "3, 7, 12". An empty list
     * gives an empty string, and a null list throws NullPointerException.
     */
    public String getIsFocusBrandsString() {
        return this.isFocusBrands.toString().replace("[", "").replace("]", "");
    }

    public List<Integer> getIsMustSells() {
        return isMustSells;
    }

    /**
     * Applies the same bracket stripping as the focus-brand version, here to the must-sell list,
     * with the same empty and null behaviour.
     */
    public String getIsMustSellsString() {
        return this.isMustSells.toString().replace("[", "").replace("]", "");
    }

    public String getMustSells() {
        return mustSells;
    }

    public String getStartDate() {

        return (AesStringCrypto.decryptIfEnabled(startDate));
    }

    public long getlEndDate() {
        return lEndDate;
    }

    public long getlStartDate() {
        return lStartDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = AesStringCrypto.encryptEscaped(endDate);
    }

    public void setFocusBrands(String focusBrands) {
        this.focusBrands = focusBrands;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFocusBrands(List<Integer> isFocusBrands) {
        this.isFocusBrands = isFocusBrands;
    }

    public void setIsMustSells(List<Integer> isMustSells) {
        this.isMustSells = isMustSells;
    }

    public void setMustSells(String mustSells) {
        this.mustSells = mustSells;
    }

    public void setStartDate(String startDate) {
        this.startDate = AesStringCrypto.encryptEscaped(startDate);
    }

    public void setlEndDate(long lEndDate) {
        this.lEndDate = lEndDate;
    }

    public void setlStartDate(long lStartDate) {
        this.lStartDate = lStartDate;
    }
}
