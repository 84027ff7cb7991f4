/*
 * Expense category read from JSON, stored as a row of the ExpenseCategory table and passed between
 * Android components as a Parcelable. Identity is the category id: equals compares it and hashCode
 * returns it, so collections treat categories with the same id as one entry. isSelected is
 * excluded from JSON and is not a column, but it is carried through the parcel, so a selection
 * survives being parceled.
 */
package com.mivavan.field_sales.httpmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ExpenseCategory")
public class ExpenseCategory implements Parcelable {

    @JsonProperty("expenseCategoryId")
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true, columnName = "ExpenseCategoryId")
    private int expenseCategoryId;

    @JsonProperty("isActive")
    @DatabaseField(columnName = "IsActive")
    private boolean isActive;

    @JsonProperty("name")
    @DatabaseField(columnName = "Name")
    private String name;

    @JsonProperty("description")
    @DatabaseField(columnName = "Description")
    private String description;

    @JsonProperty("type")
    @DatabaseField(columnName = "Type")
    private int type;

    @JsonIgnore
    public boolean isSelected;

    public ExpenseCategory() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (this == o) return true;
        if (getClass() != o.getClass()) return false;

        if (o instanceof ExpenseCategory && ((ExpenseCategory)o).getExpenseCategoryId() == this.expenseCategoryId) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.expenseCategoryId);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.type);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public ExpenseCategory(Parcel in) {
        this.expenseCategoryId = in.readInt();
        this.isActive = in.readByte() != 0;
        this.name = in.readString();
        this.description = in.readString();
        this.type = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<ExpenseCategory> CREATOR = new Creator<ExpenseCategory>() {
        @Override
        public ExpenseCategory createFromParcel(Parcel source) {
            return new ExpenseCategory(source);
        }

        @Override
        public ExpenseCategory[] newArray(int size) {
            return new ExpenseCategory[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public int getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return this.expenseCategoryId;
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

    public void setExpenseCategoryId(int expenseCategoryId) {
        this.expenseCategoryId = expenseCategoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
