/*
 * Standalone reply that carries a status code, the server time, an error list of any JSON shape
 * and a nested ResponseJSON holding the APK URL; it does not extend BaseResponse. The URL is never
 * held in plain form: setApkUrl stores it through AesStringCrypto.encryptEscaped and getApkUrl
 * returns it through decryptIfEnabled.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import app.util.AesStringCrypto;

public class ApkUrlResponse {

    // ------------------------------------
    //region *********** Column ***********************
    @JsonProperty("statusCode")
    private int statusCode;

    @JsonProperty("ServerDateTime")
    private String serverDateTime;

    /**
     * Typed as Object, so Jackson fills it with whatever structure the JSON holds, such as a map,
     * a list, a string or null.
     */
    @JsonProperty("ErrorList")
    private Object errorList;

    @JsonProperty("responseJSON")
    private ApkUrlResponse.ResponseJSON responseJSON;

    public int getStatusCode() {
        return statusCode;
    }

    //endregion Column

    // ------------------------------------
    //region  ****************** Getters Setters **********************
    public String getServerDateTime() {
        return serverDateTime;
    }

    public Object getErrorList() {
        return errorList;
    }

    public ApkUrlResponse.ResponseJSON getResponseJSON() {
        return responseJSON;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    public void setErrorList(Object errorList) {
        this.errorList = errorList;
    }

    public void setResponseJSON(ApkUrlResponse.ResponseJSON responseJSON) {
        this.responseJSON = responseJSON;
    }

    //endregion Getters Setters


    public static class ResponseJSON {

        // ------------------------------------
        //region ************* Column ************
        @JsonProperty("ApkUrl")
        private String apkUrl;
        //endregion Column


        //region -------------- ------ Getter, Setter ---------------------------
        public String getApkUrl() {
            // Callers must read the URL through this getter rather than the field, because the
            // field holds the encoded form written by setApkUrl.
            return AesStringCrypto.decryptIfEnabled(apkUrl);
        }

        public void setApkUrl(String apkUrl) {
            this.apkUrl = AesStringCrypto.encryptEscaped(apkUrl);
        }
        // endregion Getter, Setter
    }
}
