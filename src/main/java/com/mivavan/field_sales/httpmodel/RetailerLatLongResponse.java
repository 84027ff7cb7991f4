/*
 * Jackson model for a response whose "responseJSON" array holds one entry per retailer, each
 * pairing a retailer id with a boolean status. The outer class only wraps that list. Each entry is
 * bound through its annotated field, getter and setter, so all three must keep the same JSON name.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RetailerLatLongResponse
    {
        @JsonProperty("responseJSON")
        private List<RetailerLatLongData> retailerLatLongDatas;

        @JsonProperty("responseJSON")
        public List<RetailerLatLongData> getRetailerLatLongDatas()
            {
                return retailerLatLongDatas;
            }

        @JsonProperty("responseJSON")
        public void setRetailerLatLongDatas(List<RetailerLatLongData> retailerLatLongDatas)
            {
                this.retailerLatLongDatas = retailerLatLongDatas;
            }

        public static class RetailerLatLongData
            {
                @JsonProperty("retailerId")
                public int retailerId;

                @JsonProperty("status")
                private boolean status;

                @JsonProperty("retailerId")
                public int getRetailerId()
                    {
                        return retailerId;
                    }

                @JsonProperty("status")
                public boolean getStatus()
                    {
                        return status;
                    }

                @JsonProperty("retailerId")
                public void setRetailerId(int retailerId)
                    {
                        this.retailerId = retailerId;
                    }

                @JsonProperty("status")
                public void setStatus(boolean status)
                    {
                        this.status = status;
                    }

            }
    }
