/*
 * Plain holder for six strings: address and URL version values, an XML reload time, an image URL
 * and an API URL. It has no annotations and no logic, and each value is stored and returned
 * exactly as given.
 */
package com.mivavan.field_sales.httpmodel;

public class AddressURLVersion {

    // ----------------------------------------------
    //region ************** Column  *****************
    private String addressURLVersion;

    private String latestURLVersion;

    private String latestActualRealURLVersion;

    /**
     * The reload time is kept as text and nothing here parses it, so callers must convert it
     * before using it as a time or a duration.
     */
    private String addressXmlReloadTime;

    private String imageUrl;

    private String apiUrl;

    //endregion Column

    // ----------------------------------------------
    //region ************** Getters  *****************
    public String getAddressURLVersion() {
        // Each getter returns null until its setter runs, because no field has an initial value.
        return addressURLVersion;
    }

    public String getLatestURLVersion() {
        return latestURLVersion;
    }

    public String getLatestActualRealURLVersion() {
        return latestActualRealURLVersion;
    }

    public String getAddressXmlReloadTime() {
        return addressXmlReloadTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }
    //endregion

    // ----------------------------------------------
    //region *************** Setters  *****************
    public void setAddressURLVersion(String addressURLVersion) {
        this.addressURLVersion = addressURLVersion;
    }

    public void setLatestURLVersion(String latestURLVersion) {
        this.latestURLVersion = latestURLVersion;
    }

    public void setLatestActualRealURLVersion(String latestActualRealURLVersion) {
        this.latestActualRealURLVersion = latestActualRealURLVersion;
    }

    public void setAddressXmlReloadTime(String addressXmlReloadTime) {
        this.addressXmlReloadTime = addressXmlReloadTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }
    //endregion

}
