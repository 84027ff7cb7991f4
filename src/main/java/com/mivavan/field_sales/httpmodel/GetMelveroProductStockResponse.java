/*
 * Response model whose responseJSON object carries a single int stock count, read as
 * getResponseJSON().getStock().
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetMelveroProductStockResponse extends BaseResponse {
    @JsonProperty("responseJSON")
    private MelveroProductStock responseJSON = null;

    @JsonProperty("responseJSON")
    public MelveroProductStock getResponseJSON() {
        return responseJSON;
    }

    @JsonProperty("responseJSON")
    public void setResponseJSON(MelveroProductStock responseJSON) {
        this.responseJSON = responseJSON;
    }

    public static class MelveroProductStock {
        @JsonProperty("stock")
        private int stock;

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }
    }
}
