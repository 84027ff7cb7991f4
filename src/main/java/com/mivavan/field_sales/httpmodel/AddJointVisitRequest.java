/*
 * Request body that places a single JointVisit under the requestJSON key, alongside the fields
 * inherited from BaseRequest; the key is declared on the field and on both accessors.
 */
package com.mivavan.field_sales.httpmodel;

import com.mivavan.field_sales.visit.jointVisit.model.JointVisit;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AddJointVisitRequest extends BaseRequest {
    @JsonProperty("requestJSON")
    private JointVisit requestJSON;
    @JsonProperty("requestJSON")
    public JointVisit getRequestJSON() {
        return requestJSON;
    }
    @JsonProperty("requestJSON")
    public void setRequestJSON(JointVisit requestJSON) {
        this.requestJSON = requestJSON;
    }
}
