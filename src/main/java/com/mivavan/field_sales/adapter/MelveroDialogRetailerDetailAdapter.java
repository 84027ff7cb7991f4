/*
 * Shows stockists (Melvero items) in a RecyclerView for picking exactly one, with a radio button
 * per row and the checkbox hidden. bindItem fills the texts, shows the not_available string
 * wherever the contact person, number or mail is empty, tags the row and radio button with the
 * item, and gives both one listener. selectedPosition decides which radio button is checked. The
 * listener also writes each Melvero's selected flag and refreshes only the two rows that change.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.search.SearchHighlighter;
import app.search.core.SelectableItem;
import app.util.AppUtils;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MelveroDialogRetailerDetailAdapter<T extends SelectableItem> extends RecyclerView.Adapter<MelveroDialogRetailerDetailAdapter.ViewHolder> {

  public interface BindCallback<T> {
    void onBind(ViewHolder viewHolder, T item, int position);
  }

  /**
   * Called after a tap changes the selection, with the tapped row view and its position.
   */
  public interface ItemClickListener {
    void onItemClick(View itemView, Melvero itemData, int itemPosition);
  }

  public Context context;
  public LayoutInflater inflater;
  public int layoutRes;

  public MelveroDialogRetailerDetailAdapter.BindCallback<T> bindCallback;

  public List<T> items = new ArrayList<>();

  public String filterText;

  public boolean highlightMatches = true;

  public MelveroDialogRetailerDetailAdapter.ItemClickListener itemClickListener;

  public String simpleName = MelveroDialogRetailerDetailAdapter.class.getSimpleName();

  /**
   * Adapter position of the checked row, or -1 when none; the radio buttons are drawn only from
   * this value.
   */
  public int selectedPosition = -1;

  public MelveroDialogRetailerDetailAdapter(Context context, int layoutRes, List<T> items,
      int selectedPosition, boolean highlightMatches) {
    this(context, layoutRes, null, items, selectedPosition, highlightMatches);
  }

  public MelveroDialogRetailerDetailAdapter(Context context, int layoutRes,
      BindCallback<T> bindCallback, List<T> items, int selectedPosition,
      boolean highlightMatches) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = items;
    this.layoutRes = layoutRes;
    this.bindCallback = bindCallback;
    this.selectedPosition = selectedPosition;
  }

  public static ItemClickListener getItemClickListener(MelveroDialogRetailerDetailAdapter adapter) {
    return adapter.itemClickListener;
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  public T getItem(int position) {
    // Returns null instead of throwing for a null or empty list or for a position at or past the
    // end; the click listener checks for that null before clearing the old selection.
    if (items != null && !items.isEmpty() && position < items.size()) {
      return items.get(position);
    } else {
      return null;
    }
  }

  public String getFilterText() {
    return filterText;
  }

  public final void bindItem(T item, ViewHolder holder, int position) {
    if (bindCallback != null) {
      bindCallback.onBind(holder, item, position);
    }

    // Every item is cast to Melvero, so T must in practice be Melvero.
    Melvero melvero = (Melvero) item;

    holder.viewOf(holder).setTag(melvero);

    holder.rbMelveroSelection.setTag(melvero);

    if (filterText != null && highlightMatches) {
      holder.txtName.setText(SearchHighlighter.highlightMatches(melvero.getName(), getFilterText(),
          ContextCompat.getColor(context, R.color.teal_300_text_color)));
    } else {
      holder.txtName.setText(melvero.getName());
    }

    // An empty contact person shows the not_available string instead of a blank line.
    String contactPerson = melvero.getContactPerson();
    if (!contactPerson.equalsIgnoreCase("")) {
      holder.txtContactPerson.setText(contactPerson);
    } else {
      holder.txtContactPerson.setText(R.string.not_available);
    }

    String contact = melvero.getContact();
    if (!contact.equalsIgnoreCase("")) {
      holder.txtContactNumber.setText(CommonUtils.fromHtml(
          context.getString(R.string.contactnumber, contact)));
      // The tag holds the number only when it is non-empty and is cleared otherwise.
      holder.txtContactNumber.setTag(contact);
    } else {
      holder.txtContactNumber.setText(R.string.not_available);
      holder.txtContactNumber.setTag(null);
    }

    // A tap on the leading drawable dials the number; a tap elsewhere acts as a row click.
    holder.txtContactNumber.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
          int[] location = new int[2];
          holder.txtContactNumber.getLocationOnScreen(location);
          int off_start =
              location[0] + holder.txtContactNumber.getTotalPaddingLeft();
          // off_start is where the text begins on screen, past the left padding and any left
          // drawable. A tap at or left of it dials only when the tag holds a number, because an
          // empty contact cleared the tag, but the event is consumed either way.
          if (event.getRawX() <= off_start) {
            String number = (String) holder.txtContactNumber.getTag();
            if (number != null) {
              AppUtils.dialNumber(context, number);
            }
            return true;
          } else {
            // A tap on the text area is forwarded to the row, which runs the selection listener,
            // and then returns false so the TextView also sees the event.
            holder.itemView.performClick();
          }
        }
        return false;
      }
    });

    String mail = melvero.getMail();
    if (!mail.equalsIgnoreCase("")) {
      holder.txtMail.setText(mail);
    } else {
      holder.txtMail.setText(R.string.not_available);
    }

    melvero.getName();

    // The radio button's state comes from selectedPosition rather than the item's flag, so a
    // recycled row shows its own position's state.
    holder.cbMelveroSelection.setVisibility(View.GONE);
    holder.rbMelveroSelection.setChecked(position == selectedPosition);

    // The listener captures position at bind time. With row 2 selected, tapping row 5 clears item
    // 2's flag and redraws row 2, sets selectedPosition to 5, flags item 5 and redraws row 5, then
    // notifies the click listener. Tapping row 5 again returns at once.
    View.OnClickListener selectionListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selectedPosition != -1 && selectedPosition == position) {
          return;
        } else if (selectedPosition != -1) {
          Melvero melvero = (Melvero) getItem(selectedPosition);
          if(melvero != null){
            melvero.setSelectedMelvero(false);
            MelveroDialogRetailerDetailAdapter.this.notifyItemChanged(selectedPosition);
          }
        }
        selectedPosition = position;
        // v is either the row or the radio button; both carry the melvero as their tag, so s is
        // the tapped item.
        Melvero s = (Melvero) v.getTag();
        s.setSelectedMelvero(true);
        MelveroDialogRetailerDetailAdapter.this.notifyItemChanged(position);

        if (getItemClickListener(MelveroDialogRetailerDetailAdapter.this) != null) {
          // This passes the previously selected melvero from the enclosing scope, not the newly
          // tapped item s, and it is null when nothing was selected before.
          getItemClickListener(MelveroDialogRetailerDetailAdapter.this).onItemClick(
              holder.getItemView(), melvero, position);
        }
      }
    };

    // The row and the radio button share one listener, so a tap on either selects the row.
    holder.getItemView().setOnClickListener(selectionListener);
    holder.rbMelveroSelection.setOnClickListener(selectionListener);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    bindItem(getItem(position), holder, position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inflater.inflate(layoutRes, parent, false);
    view.setTag(new ViewHolder(view));
    // The holder stored as tag here is replaced by the melvero in bindItem.
    return (ViewHolder) view.getTag();
  }

  public void setItems(List<T> items) {
    // Redraws every row but keeps selectedPosition, so after a list change it may point at a
    // different item or past the end, where getItem returns null.
    this.items = items;
    notifyDataSetChanged();
  }

  public void setItemClickListener(
      MelveroDialogRetailerDetailAdapter.ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public MelveroDialogRetailerDetailAdapter setFilterText(String filterText) {
    // Nothing is redrawn here; only rows bound after this call use the new text.
    this.filterText = filterText;
    return this;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.melvero_dialog_adapter_txt_name) public CustomTextView txtName;
    @BindView(R.id.melvero_dialog_adapter_txt_contactperson)
    public CustomTextView txtContactPerson;
    @BindView(R.id.melvero_dialog_adapter_txt_contactnumber)
    public CustomTextView txtContactNumber;
    @BindView(R.id.melvero_dialog_adapter_txt_mail) public CustomTextView txtMail;
    @BindView(R.id.melvero_dialog_adapter_rb) public AppCompatRadioButton rbMelveroSelection;
    @BindView(R.id.melvero_dialog_adapter_cb) public AppCompatCheckBox cbMelveroSelection;

    public View view;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.view = itemView;
    }

    public static View viewOf(ViewHolder viewHolder) {
      return viewHolder.view;
    }

    public View getItemView() {
      return view;
    }
  }
}
