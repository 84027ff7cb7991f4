/*
 * Response model that reads "responseJSON" into an ArrayList of ModernTradeRetailer, next to the
 * fields inherited from BaseResponse.
 */
package com.mivavan.field_sales.httpmodel;

import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class GetModernTradeRetailerResponse extends BaseResponse {

    public ArrayList<ModernTradeRetailer> getResponseJSON() {
        return responseJSON;
    }

    public void setResponseJSON(ArrayList<ModernTradeRetailer> responseJSON) {
        this.responseJSON = responseJSON;
    }

    /**
     * Starts as an empty list, so callers get no null when the key is absent.
     */
    @JsonProperty("responseJSON")
    private ArrayList<ModernTradeRetailer> responseJSON = new ArrayList<>() ;

}
