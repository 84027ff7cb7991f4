/*
 * Request model that adds a nested object under "requestJSON" to BaseRequest's fields; through the
 * annotated accessors, Jackson writes it as {"requestJSON":{"appVersion":...}}.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Asks the server where the app update for the given app version is; answered by ApkUrlResponse.
 */
public class ApkUrlRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private ApkUrlRequestJSON requestJSON;

    @JsonProperty("requestJSON")
    public ApkUrlRequestJSON getRequestJSON() {
        return requestJSON;
    }

    @JsonProperty("requestJSON")
    public void setRequestJSON(ApkUrlRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * Nested payload whose only field is serialised under the key "appVersion".
     */
    public static class ApkUrlRequestJSON {

        @JsonProperty("appVersion")
        private String appVersion;

        @JsonProperty("appVersion")
        public String getAppVersion() {
            return appVersion;
        }

        @JsonProperty("appVersion")
        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }
}
