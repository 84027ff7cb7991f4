/*
 * Holds a survey definition mapped one to one onto columns of the NewSurvey table and onto JSON
 * keys, with no value transformed on the way in or out.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "NewSurvey")
public class NewSurvey {

    @DatabaseField(columnName = "Description")
    @JsonProperty("description")
    private String description;

    /**
     * Kept as a single string; any structure inside it is left to whatever reads getFormData.
     */
    @DatabaseField(columnName = "FormData")
    @JsonProperty("formData")
    private String formData;

    /**
     * Primary key taken from the value set on the object rather than generated, so two objects
     * with the same id refer to the same row.
     */
    @DatabaseField(columnName = "Id",id = true)
    @JsonProperty("id")
    private int id;

    /**
     * Primitive booleans such as this and isPublished read as false when the JSON omits the key or
     * the object is built empty.
     */
    @DatabaseField(columnName = "IsActive")
    @JsonProperty("isActive")
    private boolean isActive;

    @DatabaseField(columnName = "IsPublished")
    @JsonProperty("isPublished")
    private boolean isPublished;

    @DatabaseField(columnName = "Name")
    @JsonProperty("name")
    private String name;

    /**
     * @return
     * The description
     */
    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The formData
     */
    @JsonProperty("formData")
    public String getFormData() {
        return formData;
    }

    /**
     *
     * @param formData
     * The formData
     */
    @JsonProperty("formData")
    public void setFormData(String formData) {
        this.formData = formData;
    }

    /**
     *
     * @return
     * The id
     */
    @JsonProperty("id")
    public int getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    @JsonProperty("id")
    public void setId(int id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The isActive
     */
    @JsonProperty("isActive")
    public boolean isIsActive() {
        return isActive;
    }

    /**
     *
     * @param isActive
     * The isActive
     */
    @JsonProperty("isActive")
    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     *
     * @return
     * The isPublished
     */
    @JsonProperty("isPublished")
    public boolean isIsPublished() {
        return isPublished;
    }

    /**
     *
     * @param isPublished
     * The isPublished
     */
    @JsonProperty("isPublished")
    public void setIsPublished(boolean isPublished) {
        this.isPublished = isPublished;
    }

    /**
     *
     * @return
     * The name
     */
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

}
