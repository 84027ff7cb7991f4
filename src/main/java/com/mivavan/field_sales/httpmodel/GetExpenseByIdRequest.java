/*
 * Asks for one expense by its id: the BaseRequest fields plus a requestJSON object holding
 * expenseId.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetExpenseByIdRequest extends BaseRequest{

    @JsonProperty("requestJSON")
    private GetExpenseByIdRequestJSON requestJSON;

    public GetExpenseByIdRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetExpenseByIdRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    /**
     * expenseId is a primitive int, so a request built without setting it sends 0 rather than
     * leaving the key out.
     */
    public static class GetExpenseByIdRequestJSON {

        @JsonProperty("expenseId")
        private int expenseId;

        public int getExpenseId() {
            return expenseId;
        }

        public void setExpenseId(int expenseId) {
            this.expenseId = expenseId;
        }
    }
}
