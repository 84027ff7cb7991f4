/*
 * Jackson model of a distance-and-duration lookup reply. It holds a top-level status, lists of
 * origin and destination address strings, an optional error message, and a grid of results nested
 * as rows and then elements. Each element has its own status plus a distance and a duration, each
 * given as display text and an integer value. Every class here ignores unknown keys, so extra
 * fields in the reply are skipped rather than failing the parse.
 */
package com.mivavan.field_sales.zenlanix.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DmResponse implements Serializable{


    /**
     * The field names match the JSON keys directly, underscores included, so only errorMessage
     * needs an explicit name.
     */
    private String status;
    private List<String> origin_addresses;
    private List<String> destination_addresses;
    private List<RowsBean> rows;
    /**
     * Read from error_message; stays null when the reply carries no such key.
     */
    @JsonProperty("error_message")
    private String errorMessage;

    public List<String> getDestination_addresses() {
        return destination_addresses;
    }

    @JsonProperty("error_message")
    public String getErrorMessage() {
        return errorMessage;
    }

    public List<String> getOrigin_addresses() {
        return origin_addresses;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public String getStatus() {
        return status;
    }

    public void setDestination_addresses(List<String> destination_addresses) {
        this.destination_addresses = destination_addresses;
    }

    @JsonProperty("error_message")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setOrigin_addresses(List<String> origin_addresses) {
        this.origin_addresses = origin_addresses;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One entry of rows; a caller reaches a single result as
     * getRows().get(i).getElements().get(j).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RowsBean {
        private List<ElementsBean> elements;

        public List<ElementsBean> getElements() {
            return elements;
        }

        public void setElements(List<ElementsBean> elements) {
            this.elements = elements;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ElementsBean {
            private DistanceBean distance;
            private DurationBean duration;
            /**
             * This element's own status, kept separate from the response's top-level status, so
             * each element must be checked on its own.
             */
            private String status;

            public DistanceBean getDistance() {
                return distance;
            }

            public DurationBean getDuration() {
                return duration;
            }

            public String getStatus() {
                return status;
            }

            public void setDistance(DistanceBean distance) {
                this.distance = distance;
            }

            public void setDuration(DurationBean duration) {
                this.duration = duration;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Distance as display text and as an integer value; the value stays 0 when its key is
             * missing.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class DistanceBean {
                private String text;
                private int value;

                public String getText() {
                    return text;
                }

                public int getValue() {
                    return value;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }

            /**
             * Duration in the same text-plus-integer form as DistanceBean; the value stays 0 when
             * its key is missing.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class DurationBean {
                private String text;
                private int value;

                public String getText() {
                    return text;
                }

                public int getValue() {
                    return value;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }
        }
    }
}
