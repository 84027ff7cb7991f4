/*
 * Shows a scheme's applied-on entries as a titled, read-only list in a DialogFragment with a
 * single Done button. newInstance packs the title and the list into the arguments Bundle.
 * onCreateView reads them back, drops entries without a name, and hands the rest to the inner
 * adapter, which inflates one text row per entry. onStart then sizes, dims and centres the window
 * each time the fragment starts.
 */
package com.mivavan.field_sales.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.scheme.domain.model.SchemeAppliedOn;

import app.util.StringUtils;

import java.util.ArrayList;

public class SchemeAppliedOnDialog extends androidx.fragment.app.DialogFragment {
    public Context context;

    /**
     * The keys AppliedOn and LIST must match those read in onCreateView; fragment arguments
     * survive re-creation, unlike constructor parameters.
     */
    public static SchemeAppliedOnDialog newInstance(String title, ArrayList<SchemeAppliedOn> appliedOn) {
        Bundle args = new Bundle();
        args.putString("AppliedOn", title);
        args.putParcelableArrayList("LIST", appliedOn);
        SchemeAppliedOnDialog fragment = new SchemeAppliedOnDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here, before onCreateView runs, because the inner adapter inflates its rows with
        // this context.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so layout parameters on the root element are not applied; the
        // window is sized in onStart instead.
        View root = inflater.inflate(R.layout.dialog_scheme_applied_on, null);
        final ViewHolder viewHolder = new ViewHolder(root);
        // Only Done is shown, so the Cancel button and the view between the buttons are hidden.
        viewHolder.btnCancel.setVisibility(View.GONE);
        viewHolder.vewCenter.setVisibility(View.GONE);
        if (getArguments() != null) {
            viewHolder.mTvAppliedOn.setText(getArguments().getString("AppliedOn"));
            ArrayList<SchemeAppliedOn> holdersList = getArguments().getParcelableArrayList("LIST");
            // drop entries without a name
            int removeIndex = (holdersList != null) ? holdersList.size() - 1 : 0;
            // Walks from the end so that a removal never shifts an index still to be visited:
            // names A, empty, B lose index 1 and leave A, B. An empty list starts at -1 and skips
            // the loop. A null list starts at 0, and the null check inside keeps get from running.
            for (int i = removeIndex; i >= 0; i--) {
                if (holdersList != null && TextUtils.isEmpty(holdersList.get(i).getName())) {
                    holdersList.remove(i);
                }
            }

            // An empty result becomes null, and getItemCount maps null to zero rows, so the empty
            // view is shown in both cases.
            ArrayList<SchemeAppliedOn> list = holdersList != null && !holdersList.isEmpty() ? new ArrayList<>(holdersList) : null;
            viewHolder.mRvAppliedOn.setLayoutManager(new LinearLayoutManager(context));
            SchemeAppliedOnAdapter adapter = new SchemeAppliedOnAdapter(list);
            viewHolder.mRvAppliedOn.setEmptyView(viewHolder.tvEmptyView);
            viewHolder.mRvAppliedOn.setAdapter(adapter);
            // Without arguments none of this runs, so the title stays unset, the list has no
            // adapter and Done has no click handler.
            viewHolder.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.anim.popup_enter;
            // Applied in onStart, when the dialog's window exists: full width and content height.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Dims the activity behind to half strength. ADJUST_PAN pans the window rather than
            // resizing it when the keyboard opens.
            dialog.getWindow().setDimAmount(0.5f);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            dialog.show();
            dialog.getWindow().setGravity(Gravity.CENTER);

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Inner rather than static, so rows are inflated with the enclosing dialog's context field.
     */
    public class SchemeAppliedOnAdapter extends RecyclerView.Adapter<SchemeAppliedOnAdapter.ViewHolder> {
        public final ArrayList<SchemeAppliedOn> items;

        public SchemeAppliedOnAdapter(ArrayList<SchemeAppliedOn> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTextView.setText(StringUtils.sanitize(items.get(position).getName()));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_1, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which is what a list with no named entries becomes in
            // onCreateView.
            return items != null ? items.size() : 0;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.text1)
            public TextView mTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Holds the root layout's views for onCreateView; because binding happens in the constructor,
     * the fields are ready as soon as the holder is created.
     */
    public static class ViewHolder {
        @BindView(R.id.tvAppliedOn)
        public CustomTextView mTvAppliedOn;
        @BindView(R.id.rvAppliedOn)
        public RecyclerViewEmptySupport mRvAppliedOn;
        @BindView(R.id.dialog_type_done)
        public CustomButton btnDone;
        @BindView(R.id.dialog_type_cancel)
        public CustomButton btnCancel;
        @BindView(R.id.view_center)
        public View vewCenter;

        @BindView(R.id.fcovTVEmptyView)
        public CustomTextView tvEmptyView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
