package app.model;

/**
 * An option shown in a pick list by its label; the list marks the one that is selected.
 */
public interface HasLabel {
    String getLabel();

    boolean isSelected();
}
