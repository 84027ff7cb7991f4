/*
 * Lists users in a searchable RecyclerView and lets the user pick at most five of them with
 * checkboxes. allUsers holds every loaded user and filteredUsers the ones shown. getFilter narrows
 * filteredUsers by a case-insensitive substring match on name, contact number or email, and it
 * remembers the text so bindPosition can highlight it in the name. A selection is recorded twice,
 * in selectedUsers and in each UserDetail's selected flag, and the flag restores the checkbox when
 * a row is rebound. setUsers replaces the data and empties the selection, while addUsers appends
 * more users.
 */
package com.mivavan.field_sales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.UserDetail;

import app.list.ItemAdapter;
import app.list.ItemViewHolder;
import app.search.SearchHighlighter;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDetailAdapter extends ItemAdapter<ItemViewHolder, UserDetail> implements Filterable {

    /**
     * This holds the last filter text, set in performFiltering and read while rows are bound; it
     * is null until the first filter pass.
     */
    public String searchText;

    public SelectionListener selectionListener;
    public Context context;
    public List<UserDetail> allUsers;
    public List<UserDetail> filteredUsers;
    public List<UserDetail> selectedUsers;

    public UserDetailAdapter(Context context, List<UserDetail> Products) {
        this.context = context;
        this.allUsers = Products;
        this.filteredUsers = Products;
        this.selectedUsers = new ArrayList<>();
    }

    public void addUsers(List<UserDetail> userList, boolean forceRefresh) {
        // The insert starts at the row count shown before appending. For example, with 10 rows
        // shown and 3 new users, rows 10 to 12 are reported as inserted.
        int posititon = 0;
        if (filteredUsers.size() > 0) {
            posititon = filteredUsers.size();
        }
        // When filteredUsers is the same object as allUsers, a second addAll would add every user
        // twice, so only a separate filtered list gets its own append.
        if (filteredUsers != allUsers) {
            filteredUsers.addAll(userList);
        }
        allUsers.addAll(userList);
        if (forceRefresh) {
            if (posititon >= 0) {
                notifyItemRangeInserted(posititon, userList.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }


    public List<UserDetail> getSelectedUsers() {
        return selectedUsers;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_retailer_dialog, parent, false);
        return new UserDetailViewHolder(itemView);
    }

    /**
     * One listener type serves both the checkbox and the whole row. The clicked view's tag must be
     * the row's UserDetail, which bindPosition sets on both views.
     */
    public final View.OnClickListener createRowClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserDetail selected = (UserDetail) view.getTag();

                // At most five users can be selected
                if (view instanceof AppCompatCheckBox) {
                    // A checkbox has already flipped its own state when onClick runs, so isChecked
                    // here is the state the user asked for.
                    AppCompatCheckBox cb = (AppCompatCheckBox) view;
                    if (cb.isChecked()) {
                        // If five are already chosen, or this user is already listed, the box is
                        // unchecked again and the flag cleared, so the tap has no effect.
                        if (selectedUsers.size() < 5 && !selectedUsers.contains(selected)) {
                            selectedUsers.add(selected);
                            selected.setUserSelected(true);
                        } else {
                            selected.setUserSelected(false);
                            cb.setChecked(false);
                        }
                    } else {
                        selected.setUserSelected(false);
                        selectedUsers.remove(selected);
                    }
                } else {
                    // A row tap does not toggle the box, so the box is found inside the row and
                    // toggled here by hand.
                    AppCompatCheckBox cb = (AppCompatCheckBox) view.findViewById(R.id.retailer_dialog_adapter_cb);
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                        selected.setUserSelected(false);
                        selectedUsers.remove(selected);
                    } else {
                        // The box is checked before the cap test. With five already chosen it is
                        // unchecked again a few steps later, so a sixth row never stays ticked.
                        cb.setChecked(true);
                        selected.setUserSelected(true);
                        if (selectedUsers.size() < 5 && !selectedUsers.contains(selected)) {
                            selectedUsers.add(selected);
                        } else {
                            cb.setChecked(false);
                            selected.setUserSelected(false);
                        }
                    }
                }
            }
        };
    }

    /**
     * Contents are replaced in place, not references. When both fields hold the same list,
     * clearing filteredUsers also drops the users just added to allUsers, and the final addAll
     * puts them back once.
     */
    public void setUsers(List<UserDetail> users) {
        this.selectedUsers.clear();
        this.allUsers.clear();
        allUsers.addAll(users);
        this.filteredUsers.clear();
        this.filteredUsers.addAll(users);
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return filteredUsers != null ? filteredUsers.size() : 0;
    }


    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and publishResults on the main thread. Only
        // publishResults assigns filteredUsers.
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            public FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                UserDetailAdapter.this.searchText = charString;

                List<UserDetail> resultList;
                // Empty text yields allUsers itself rather than a copy, so after publishing,
                // filteredUsers and allUsers are one object again.
                if (charString.isEmpty()) {
                    resultList = allUsers;
                } else {
                    ArrayList<UserDetail> filteredList = new ArrayList<>();
                    for (UserDetail product : allUsers) {
                        if (product.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                product.getContactNumber().toLowerCase().contains(charString.toLowerCase()) ||
                                product.getEmailAddress().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(product);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                filterResults.count = resultList.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // This replaces the reference, not the contents, so after a non-empty search the
                // shown list is a separate object from allUsers.
                filteredUsers = (ArrayList<UserDetail>) results.values;
                notifyDataSetChanged();
            }
        };

        return filter;
    }


    public class UserDetailViewHolder extends ItemViewHolder {

        @BindView(R.id.retailer_dialog_adapter_txt_name)
        public CustomTextView txtName;

        @BindView(R.id.retailer_dialog_adapter_txt_contactperson)
        public CustomTextView txtUserRole;

        @BindView(R.id.retailer_dialog_adapter_txt_contactnumber)
        public TextView txtContactNumber;

        @BindView(R.id.retailer_dialog_adapter_txt_mail)
        public TextView txtMail;


        @BindView(R.id.retailer_dialog_adapter_rb)
        public RadioButton rbMelveroSelection;

        @BindView(R.id.retailer_dialog_adapter_cb)
        public AppCompatCheckBox cbMelveroSelection;

        @BindView(R.id.iv_mail)
        public ImageView ivMail;

        public View rootView;

        public UserDetailViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public View getRootView() {
            return rootView;
        }

        @Override
        public void onBindView() {

        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);

            // Positions count rows in the current search result, not in allUsers.
            UserDetail selection = filteredUsers.get(position);
            rootView.setTag(selection);
            // Matches are highlighted only when the remembered search text is non-blank after
            // sanitize.
            if (!StringUtils.sanitize(searchText).equalsIgnoreCase("")) {
                txtName.setText(SearchHighlighter
                        .highlightMatches(StringUtils.sanitize(selection.getName()), searchText,
                                ContextCompat.getColor(context, R.color.teal_300_text_color)));
            } else {
                txtName.setText(StringUtils.sanitize(selection.getName()));
            }

            txtUserRole.setText(StringUtils.sanitize(selection.getUserRoleName()));
            // The number is inserted into a string resource and rendered as HTML, while the tag
            // keeps the plain sanitized number for dialing.
            txtContactNumber.setText(CommonUtils.fromHtml(context.getString(R.string.contactnumber, selection.getContactNumber())));
            txtContactNumber.setTag(StringUtils.sanitize(selection.getContactNumber()));
            txtContactNumber.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        // A touch on the left drawable dials the number, elsewhere it acts as a row click
                        int[] location = new int[2];
                        txtContactNumber.getLocationOnScreen(location);
                        // getTotalPaddingLeft includes the width of a left compound drawable, so
                        // the icon spans from the view's screen x to that x plus the padding. For
                        // example, a view at x 100 with 48 px total left padding dials for a raw x
                        // up to 148.
                        if (event.getRawX() <= location[0] + txtContactNumber.getTotalPaddingLeft()) {
                            AppUtils.dialNumber(context, (String) txtContactNumber.getTag());
                            return true;
                        } else {
                            // Other releases are passed to the row, which reacts only if a row
                            // listener was attached. False is still returned, so the touch is not
                            // reported as consumed.
                            getRootView().performClick();
                        }
                    }
                    return false;
                }
            });

            //set Email
            ivMail.setImageResource(R.drawable.ic_mail);
            txtMail.setText(StringUtils.sanitize(selection.getEmailAddress()));

            StringUtils.sanitize(selection.getName());


            cbMelveroSelection.setVisibility(View.VISIBLE);
            rbMelveroSelection.setVisibility(View.GONE);

            cbMelveroSelection.setTag(selection);
            // The checked state is restored from the model flag because a recycled row keeps the
            // previous user's state. setChecked does not fire the click listener.
            cbMelveroSelection.setChecked(selection.isUserSelected());
            cbMelveroSelection.setOnClickListener(createRowClickListener());
            // The row is clickable for selection only once a SelectionListener is set. The
            // interface declares no methods, so only whether one is present matters.
            if (selectionListener != null) {
                rootView.setOnClickListener(createRowClickListener());
            }
        }
    }

    public interface SelectionListener {

    }
}
