/*
 * Request body for sending a complaint. It extends BaseRequest with a back-end user id and a
 * Complain payload, which Jackson serializes under the keys "backEndUserId" and "requestJSON".
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ComplaintRequest extends BaseRequest {

    @JsonProperty("backEndUserId")
    private int BackEndUserId;

    @JsonProperty("requestJSON")
    private Complain ComplainRequestJSON = new Complain();


    @JsonProperty("backEndUserId")
    public int getBackEndUserId() {
        return BackEndUserId;
    }

    @JsonIgnore
    public Complain getPlaceOrderRequestJSON() {
        return ComplainRequestJSON;
    }

    @JsonProperty("backEndUserId")
    public void setBackEndUserId(int backEndUserId) {
        BackEndUserId = backEndUserId;
    }



    public void setPlaceOrderRequestJSON(Complain complainRequestJSON) {
        ComplainRequestJSON = complainRequestJSON;
    }
}
