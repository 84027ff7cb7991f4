/*
 * Describes one retailer category as both an ORMLite row in the RetailerCategory table and a
 * Jackson-mapped JSON object, so an instance read from a server reply can be stored locally as is.
 * The isSelected flag is kept only in memory, because it is neither a database column nor a JSON
 * property.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "RetailerCategory")

public class RetailerCategory {

    /**
     * With generatedId plus allowGeneratedIdInsert, ORMLite assigns a new key when this is 0 and
     * keeps any nonzero value, so a category arriving with id 7 is stored as 7.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "RetailerCategoryId")
    @JsonProperty("id")
    private int retailerCategoryId;
    @DatabaseField(columnName = "IsActive")
    @JsonProperty("isActive")
    private boolean isActive;
    @DatabaseField(columnName = "Description")
    @JsonProperty("description")
    private String description;
    @DatabaseField(columnName = "Name")
    @JsonProperty("name")
    private String name;

    @JsonIgnore
    private  boolean isSelected;

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getRetailerCategoryId() {
        return retailerCategoryId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRetailerCategoryId(int retailerCategoryId) {
        this.retailerCategoryId = retailerCategoryId;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
