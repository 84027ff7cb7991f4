/*
 * Builds the sign-in payload, which Jackson serializes as an outer object with a single
 * "requestJSON" key. That key holds the nested object with the credentials and device details. The
 * caller fills an UserSignInRequestJSON through its setters, then attaches it with setRequestJSON
 * before serializing. Each JSON key comes from the annotation on the matching field, and most keys
 * start with a capital letter.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class UserSignInRequest {


    @SuppressWarnings("unused")
    @JsonProperty("requestJSON")
    private UserSignInRequestJSON requestJSON;

    @SuppressWarnings("unused")
    @JsonIgnore
    public UserSignInRequestJSON getRequestJSON() {
        return requestJSON;
    }

    @SuppressWarnings("unused")
    public void setRequestJSON(UserSignInRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Holds the request id, mobile number, PIN, device identifiers, platform code and version
     * strings, all serialized under the capitalized keys on its fields.
     */
    public static class UserSignInRequestJSON {

        @SuppressWarnings("unused")
        @JsonProperty("RequestId")
        private String requestId;

        @SuppressWarnings("unused")
        @JsonProperty("IMEINumber")
        private String IMEINumber;

        /**
         * An int, so if it is never set it is 0, not absent.
         */
        @SuppressWarnings("unused")
        @JsonProperty("Platform")
        private int platform;

        @SuppressWarnings("unused")
        @JsonProperty("MobileNo")
        private String mobileNumber;

        /**
         * Keyed "MPin" on the field, while the accessors are named getPin and setPin.
         */
        @SuppressWarnings("unused")
        @JsonProperty("MPin")
        private String mPin;

        @SuppressWarnings("unused")
        @JsonProperty("DeviceId")
        private String deviceId;

        @SuppressWarnings("unused")
        @JsonProperty("Model")
        private String modelName;

        @SuppressWarnings("unused")
        @JsonProperty("Make")
        private String manufacturer;


        /**
         * Keyed "OS", and stored as a plain string; nothing here checks its format.
         */
        @SuppressWarnings("unused")
        @JsonProperty("OS")
        private String OSVersion;


        @SuppressWarnings("unused")
        @JsonProperty("AppVersion")
        private String appVersion;


        @SuppressWarnings("unused")
        public String getRequestId() {
            return requestId;
        }

        @SuppressWarnings("unused")
        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        @SuppressWarnings("unused")
        public int getPlatform() {
            return platform;
        }

        @SuppressWarnings("unused")
        public void setPlatform(int platform) {
            this.platform = platform;
        }

        @SuppressWarnings("unused")
        public String getMobileNumber() {
            return mobileNumber;
        }

        @SuppressWarnings("unused")
        public void setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
        }

        /**
         * Returns the value stored in the mPin field.
         */
        @SuppressWarnings("unused")
        public String getPin() {
            return mPin;
        }

        /**
         * Stores the given value in the mPin field, which is serialized under "MPin".
         */
        @SuppressWarnings("unused")
        public void setPin(String pin) {
            this.mPin = pin;
        }

        @SuppressWarnings("unused")
        @JsonIgnore
        public String getIMEINumber() {
            return IMEINumber;
        }

        @SuppressWarnings("unused")
        public void setIMEINumber(String IMEINumber) {
            this.IMEINumber = IMEINumber;
        }

        @SuppressWarnings("unused")
        public String getDeviceId() {
            return deviceId;
        }

        @SuppressWarnings("unused")
        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @SuppressWarnings("unused")
        public String getModelName() {
            return modelName;
        }

        @SuppressWarnings("unused")
        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        @SuppressWarnings("unused")
        public String getManufacturer() {
            return manufacturer;
        }

        @SuppressWarnings("unused")
        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        @SuppressWarnings("unused")
        public String getOSVersion() {
            return OSVersion;
        }

        @SuppressWarnings("unused")
        public void setOSVersion(String OSVersion) {
            this.OSVersion = OSVersion;
        }

        @SuppressWarnings("unused")
        public String getAppVersion() {
            return appVersion;
        }

        @SuppressWarnings("unused")
        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
