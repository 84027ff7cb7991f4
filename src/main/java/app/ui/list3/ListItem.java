package app.ui.list3;

import android.view.View;

import java.io.Serializable;

/**
 * Serializable row model whose setters return this so calls can be chained; clickListener is a
 * View listener and is transient, so it is not serialized with the other fields.
 */
public class ListItem implements Serializable {

    public int id;

    public String title;

    public String subtitle;

    public String description;

    public boolean highlighted;

    public transient View.OnClickListener clickListener;

    public ListItem setId(int id) {
        this.id = id;
        return this;
    }

    public ListItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public ListItem setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ListItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public ListItem setClickListener(View.OnClickListener listener) {

        this.clickListener = listener;

        return this;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * There is no way to undo this, so a highlighted item stays highlighted.
     */
    public ListItem highlight() {
        this.highlighted = true;
        return this;
    }

    public View.OnClickListener getClickListener() {

        return clickListener;
    }
}
