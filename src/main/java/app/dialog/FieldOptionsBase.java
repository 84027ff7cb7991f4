package app.dialog;

import com.fasterxml.jackson.annotation.JsonIgnore;

import app.model.HasLabel;

/**
 * An option of a single-choice list (a cancel reason, a retailer rating, a custom-field option):
 * a name shown as its label, and whether it is the one picked.
 */
public class FieldOptionsBase implements HasLabel {

    private boolean selected;

    private String name;

    public FieldOptionsBase() {
    }

    public FieldOptionsBase(boolean selected, String name) {
        this.selected = selected;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The label is the name itself, so it is null when no name was set.
     */
    @Override
    public String getLabel() {
        return name;
    }

    @JsonIgnore
    @Override
    public boolean isSelected() {
        return selected;
    }

    @JsonIgnore
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
