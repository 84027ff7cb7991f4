/*
 * Holds one activity line of a visit, stored as a row of the AddVisitDetail table and exchanged
 * with the server as JSON. The local row key Id and the server's "id" are separate fields. VisitId
 * is accepted from JSON but never written back, and isChecked exists only in memory. With
 * NON_DEFAULT, ids and activity fields that are 0 are left out of outgoing JSON.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "AddVisitDetail")
@JsonInclude(value = JsonInclude.Include.NON_DEFAULT)
public class AddVisitDetails {

    // ----------------------------------------------
    //region *********************** Coulmn *********************
    @JsonIgnore
    @DatabaseField(columnName = "Id", generatedId = true, allowGeneratedIdInsert = true)
    private int Id;

    /**
     * The server-side id, mapped to JSON "id" for both reading and writing. It stays 0 until set,
     * and NON_DEFAULT then drops it from the JSON.
     */
    @JsonProperty("id")
    @DatabaseField(columnName = "VisitDetailServerId")
    private int visitDetailServerId;

    /**
     * A plain int column, not an ORMLite foreign field. It is filled from JSON "visitId" through
     * setVisitId, but the field and getter are ignored, so it is not sent.
     */
    @JsonIgnore
    @DatabaseField(columnName = "VisitId")
    private int VisitId;

    @JsonProperty("activityType")
    @DatabaseField(columnName = "ActivityType")
    private int ActivityType;

    @JsonProperty("activityId")
    @DatabaseField(columnName = "ActivityId")
    private int ActivityId;

                //---------------------------------//
    private boolean isChecked;
    //endregion Column

    // ----------------------------------------------
    //region ************** -----------------Contructor -----------------------------------
    public AddVisitDetails() {

    }
    //endregion Contructor

    // ----------------------------------------------
    //region ********************** -------------------- Getters --------------------------------
    @JsonIgnore
    public int getId() {
        // Generated row key; with allowGeneratedIdInsert, a non-zero Id set before insert is kept.
        return Id;
    }

    @JsonIgnore
    public int getVisitId() {
        return VisitId;
    }

    @JsonProperty("id")
    public int getVisitDetailServerId() {
        return visitDetailServerId;
    }

    @JsonProperty("activityType")
    public int getActivityType() {
        return ActivityType;
    }

    @JsonProperty("activityId")
    public int getActivityId() {
        return ActivityId;
    }

    /**
     * isChecked has no database column, so its value is lost when the row is saved and loaded
     * again.
     */
    public boolean isChecked() {
        return isChecked;
    }
    //endregion Getters

    // ----------------------------------------------
    //region ************** ------------------- Setters -----------------------------------
    @JsonProperty("visitId")
    public void setVisitId(int visitId) {
        VisitId = visitId;
    }

    @JsonIgnore
    public void setId(int id) {
        Id = id;
    }

    @JsonProperty("id")
    public void setVisitDetailServerId(int visitDetailsTy) {
        this.visitDetailServerId = visitDetailsTy;
    }

    @JsonProperty("activityType")
    public void setActivityType(int activityType) {
        ActivityType = activityType;
    }

    @JsonProperty("activityId")
    public void setActivityId(int activityId) {
        ActivityId = activityId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
    //endregion Setters
}
