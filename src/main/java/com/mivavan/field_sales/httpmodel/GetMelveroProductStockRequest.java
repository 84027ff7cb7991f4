/*
 * Request model for one product's stock. Jackson writes the two int ids as productId and melveroId
 * inside the requestJSON object, and the outer class adds whatever BaseRequest carries.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body asking for the stock of one product held by one melvero, nested under the
 * "requestJSON" key.
 */
public class GetMelveroProductStockRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private GetProductStockRequestJSON requestJSON;

    public GetProductStockRequestJSON getRequestJSON() {
        return requestJSON;
    }

    public void setRequestJSON(GetProductStockRequestJSON requestJSON) {
        this.requestJSON = requestJSON;
    }

    public static class GetProductStockRequestJSON{
        /**
         * Both ids are primitive ints. With default Jackson settings, an id that was never set is
         * sent as 0 rather than left out.
         */
        @JsonProperty("productId")
        private int productId;

        @JsonProperty("melveroId")
        private int melveroId;

        public int getProductId() {
            return productId;
        }

        public int getMelveroId() {
            return melveroId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setMelveroId(int melveroId) {
            this.melveroId = melveroId;
        }
    }
}
