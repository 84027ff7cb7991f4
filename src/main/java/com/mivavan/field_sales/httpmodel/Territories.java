/*
 * Represents a territory. Jackson fills it from server JSON, ORMLite stores it in the territories
 * table, and it serves as an ExpandableItem in an expandable list. Alongside the stored id, name,
 * parent id and active flag, each node holds two in-memory child lists and a parent reference;
 * none of these is read from JSON or stored. Equality and hashing rest only on territoryId.
 * Parceling writes the child lists and the parent in full, so the linked nodes travel along with
 * it.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.expand.model.ExpandableItem;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "territories")
public class Territories implements Parcelable,ExpandableItem {
    /**
     * The id comes from the server; generatedId and allowGeneratedIdInsert are false, so ORMLite
     * never makes one up.
     */
    @JsonProperty("territoryId")
    @DatabaseField(columnName = "TerritoryId", id = true,allowGeneratedIdInsert = false,generatedId = false)
    private int territoryId;

    @JsonProperty("name")
    @DatabaseField(columnName = "Name", dataType = DataType.STRING)
    private String territoryName;

    @JsonProperty("parentTerritoryId")
    @DatabaseField(columnName = "ParentTerritoryId", dataType = DataType.INTEGER)
    private int parentTerritoryId;

    @JsonProperty("isActive")
    @DatabaseField(columnName = "IsActive", dataType = DataType.BOOLEAN)
    private boolean isActive;

    /**
     * Backs getSubItemList; it is separate from malTerritoriesList, which backs getChildItemList.
     */
    @JsonIgnore
    private List<Territories> malSubCategories = new ArrayList();

    @JsonIgnore
    private List<Territories> malTerritoriesList = new ArrayList();

    @JsonIgnore
    private Territories parentTerritory;

    /**
     * The Parcel constructor replaces both lists with whatever it reads, so each add method
     * recreates its list when it is absent. None of them checks for duplicates.
     */
    public void addChildItem(Territories imChildTerritory) {
        if (malTerritoriesList == null) {
            malTerritoriesList = new ArrayList();
        }
        malTerritoriesList.add(imChildTerritory);
    }

    public void addChildItemList(List<Territories> iolmChildTerritories) {
        if (malTerritoriesList == null) {
            malTerritoriesList = new ArrayList();
        }
        malTerritoriesList.addAll(iolmChildTerritories);
    }

    public void addSubItem(Territories imChildTerritory) {
        if (malSubCategories == null) {
            malSubCategories = new ArrayList();
        }
        malSubCategories.add(imChildTerritory);
    }

    /**
     * addAll throws on a null list argument, so callers must pass an empty list when they have no
     * children.
     */
    public void addSubItemList(List<Territories> iolmChildTerritories) {
        if (malSubCategories == null) {
            malSubCategories = new ArrayList();
        }
        malSubCategories.addAll(iolmChildTerritories);
    }

    /**
     * Only territoryId is compared, so territories with id 5 and different names count as equal
     * and a HashSet keeps just one of them. instanceof lets subclasses match as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Territories)) return false;

        Territories territories = (Territories) o;

        return territoryId == territories.territoryId;

    }

    @Override
    public List<?> getChildItemList() {
        return malTerritoriesList;
    }

    public Territories getParentTerritory() {
        return parentTerritory;
    }

    public int getParentTerritoryId() {
        return parentTerritoryId;
    }

    @Override
    public List<? extends ExpandableItem> getSubItemList() {
        return malSubCategories;
    }

    public int getTerritoryId() {
        return territoryId;
    }

    public String getTerritoryName() {
        return territoryName;
    }

    /**
     * Returns the id itself, which agrees with equals: equal ids give equal hashes.
     */
    @Override
    public int hashCode() {
        return territoryId;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Returns false for every territory.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setParentTerritory(Territories parentTerritory) {
        this.parentTerritory = parentTerritory;
    }

    public void setParentTerritoryId(int parentTerritoryId) {
        this.parentTerritoryId = parentTerritoryId;
    }

    public void setTerritoryId(int territoryId) {
        this.territoryId = territoryId;
    }

    public void setTerritoryName(String territoryName) {
        this.territoryName = territoryName;
    }

    public Territories() {
    }

    public Territories(String territoryName) {
        this.territoryName = territoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each child list is written with writeTypedList, which parcels every child through its
        // own writeToParcel, its lists included. The read order in Territories(Parcel) must stay
        // the same.
        dest.writeTypedList(this.malSubCategories);
        dest.writeTypedList(this.malTerritoriesList);
        dest.writeInt(this.territoryId);
        dest.writeString(this.territoryName);
        dest.writeInt(this.parentTerritoryId);
        dest.writeByte(isActive ? (byte) 1 : (byte) 0);
        // The parent is written as a whole Parcelable, with its class name, so it is rebuilt as a
        // separate object on the reading side.
        dest.writeParcelable(this.parentTerritory, flags);
    }

    public Territories(Parcel in) {
        this.malSubCategories = in.createTypedArrayList(Territories.CREATOR);
        this.malTerritoriesList = in.createTypedArrayList(Territories.CREATOR);
        this.territoryId = in.readInt();
        this.territoryName = in.readString();
        this.parentTerritoryId = in.readInt();
        this.isActive = in.readByte() != 0;
        // Passing this class's loader lets readParcelable find the Territories CREATOR for the
        // parent.
        this.parentTerritory = in.readParcelable(Territories.class.getClassLoader());
    }

    public static final Parcelable.Creator<Territories> CREATOR = new Parcelable.Creator<Territories>() {
        @Override
        public Territories createFromParcel(Parcel source) {
            return new Territories(source);
        }

        @Override
        public Territories[] newArray(int size) {
            return new Territories[size];
        }
    };
}
