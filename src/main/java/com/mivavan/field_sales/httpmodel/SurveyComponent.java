/*
 * Mirrors one component object of a survey form definition in JSON, mapping its label,
 * description, placeholder, options, flags, validation and position key for key. Because unknown
 * JSON keys are skipped, extra keys in the input do not break parsing. A separate value string
 * sits beside these fields, and JSON never reads or writes it.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SurveyComponent {

    /**
     * Carries the $$hashKey JSON key through unchanged, so a component that is parsed and then
     * written back keeps it.
     */
    @JsonProperty("$$hashKey")
    private String $$hashKey;

    @JsonProperty("component")
    private String component;

    @JsonProperty("description")
    private String description;

    /**
     * Primitive booleans stay false when their key is absent from the JSON, just as the int fields
     * stay 0.
     */
    @JsonProperty("editable")
    private boolean editable;

    @JsonProperty("id")
    private int id;

    @JsonProperty("index")
    private int index;

    @JsonProperty("label")
    private String label;

    /**
     * Starts as null, so a component whose JSON has no options key returns null from getOptions
     * rather than an empty list.
     */
    @JsonProperty("options")
    private List<String> options = null;

    @JsonProperty("placeholder")
    private String placeholder;

    @JsonProperty("required")
    private boolean required;

    @JsonProperty("validation")
    private String validation;

    @JsonIgnore
    private String value;

    @JsonProperty("$$hashKey")
    public String get$$hashKey() {
        return $$hashKey;
    }

    @JsonProperty("component")
    public String getComponent() {
        return component;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("id")
    public int getId() {
        return id;
    }

    @JsonProperty("index")
    public int getIndex() {
        return index;
    }

    @JsonProperty("label")
    public String getLabel() {
        return label;
    }

    @JsonProperty("options")
    public List<String> getOptions() {
        return options;
    }

    @JsonProperty("placeholder")
    public String getPlaceholder() {
        return placeholder;
    }

    @JsonProperty("validation")
    public String getValidation() {
        return validation;
    }

    @JsonIgnore
    public String getValue() {
        return value;
    }

    @JsonProperty("editable")
    public boolean isEditable() {
        return editable;
    }

    @JsonProperty("required")
    public boolean isRequired() {
        return required;
    }

    @JsonProperty("$$hashKey")
    public void set$$hashKey(String $$hashKey) {
        this.$$hashKey = $$hashKey;
    }

    @JsonProperty("component")
    public void setComponent(String component) {
        this.component = component;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("editable")
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("index")
    public void setIndex(int index) {
        this.index = index;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
        this.label = label;
    }

    @JsonProperty("options")
    public void setOptions(List<String> options) {
        this.options = options;
    }

    @JsonProperty("placeholder")
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    @JsonProperty("required")
    public void setRequired(boolean required) {
        this.required = required;
    }

    @JsonProperty("validation")
    public void setValidation(String validation) {
        this.validation = validation;
    }

    @JsonIgnore
    public void setValue(String value) {
        this.value = value;
    }
}
