/*
 * Pairs a component id with its value under the capitalised JSON keys Id and Value, skipping any
 * other keys while parsing.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SurveyResponseComponent {

    /**
     * An absent Id key leaves this field at 0.
     */
    @JsonProperty("Id")
    private int id;

    @JsonProperty("Value")
    private String value;

    @JsonProperty("Id")
    public int getId() {
        return id;
    }

    @JsonProperty("Value")
    public String getValue() {
        return value;
    }

    @JsonProperty("Id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("Value")
    public void setValue(String value) {
        this.value = value;
    }
}
