/*
 * Response that carries NotificationDetail items under "responseJSON". Unknown keys are skipped,
 * and the list starts null and is left out of serialized output while it is still null.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NotificationDetailResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private List<NotificationDetail> responseJSON = null;

    @JsonProperty("responseJSON")
    public List<NotificationDetail> getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(List<NotificationDetail> responseJSON) {
        this.responseJSON = responseJSON;
    }
}
