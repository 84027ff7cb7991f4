/*
 * Carries a single UpdateExpenseStatus under the requestJSON key of a BaseRequest; the payload is
 * null until setRequestJSON gives it a value.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateExpenseStatusRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private UpdateExpenseStatus requestJSON;

    public UpdateExpenseStatus getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(UpdateExpenseStatus requestJSON) {
        this.requestJSON = requestJSON;
    }
}
