/*
 * Section header entry for the mixed list. It reports view type 3 so ItemAdapter builds a
 * HeaderViewHolder, and equals another HeaderItem whose text matches ignoring case.
 */
package app.ui.list;

import androidx.annotation.Nullable;

import app.model.ViewTyped;

public class HeaderItem implements ViewTyped {
    public String text;

    public HeaderItem(String text){
        this.text=text;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null)
            return false;
        if(this==obj)
            return true;
        if(HeaderItem.class!=obj.getClass())
            return false;
        if (obj instanceof HeaderItem) {
            HeaderItem item = (HeaderItem) obj;
            return item.text.equalsIgnoreCase(this.text);
        }
        return false;
    }

    @Override
    public int getViewType() {
        return 3;
    }
}
