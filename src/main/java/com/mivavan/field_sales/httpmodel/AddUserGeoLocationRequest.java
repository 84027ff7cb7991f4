/*
 * Request body wrapping one AddUserLocationRequestJSON under requestJSON, which carries a device
 * timestamp and a latitude/longitude pair. It does not extend BaseRequest, so requestJSON is its
 * only key.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddUserGeoLocationRequest {

    @JsonProperty("requestJSON")
    private AddUserLocationRequestJSON requestJSON;

    public AddUserLocationRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(AddUserLocationRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * The coordinates are primitive doubles, so an unset position holds 0.0 rather than null.
     */
    public static class AddUserLocationRequestJSON {
        /**
         * DeviceDateTime is capitalised on the wire, while latitude and longitude are not. The
         * timestamp is a plain String, and this class enforces no format on it.
         */
        @JsonProperty("DeviceDateTime")
        private String deviceDateTime;
        @JsonProperty("latitude")
        private double latitude;
        @JsonProperty("longitude")
        private double longitude;

        public String getDeviceDateTime() {
            return deviceDateTime;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setDeviceDateTime(String deviceDateTime) {
            this.deviceDateTime = deviceDateTime;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
