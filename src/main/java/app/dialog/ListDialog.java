/*
 * Builds a single-choice list dialog from a ListDialogBuilder. The builder collects the context,
 * title, items, button texts and listeners, animation and cancel options. Its show method
 * constructs a ListDialog, which inflates the layout, fills the RecyclerView through
 * DialogAdapter, wires the buttons, shows the dialog and then sizes its window. Done passes the
 * first selected item and its index to ItemSelectListener, or shows an alert asking the user to
 * choose. This class never dismisses the list dialog itself; each listener receives the Dialog so
 * it can close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.HasLabel;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomButton;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.dialogs.DialogAdapter;

import java.util.List;

/**
 * The dialog is built and shown inside the constructor. Callers get an instance only through
 * ListDialogBuilder.show.
 */
public class ListDialog<T extends HasLabel> {
    /**
     * Holds the list dialog that is passed to both button listeners.
     */
    private Dialog dialog = null;
    /**
     * The adapter is kept so the done handler can read the selection state of its items when the
     * button is clicked.
     */
    private DialogAdapter adapter;

    private ListDialog(final ListDialogBuilder<T> c) {

        dialog = new Dialog(c.context);
        // Android requires window features to be requested before setContentView, so this call
        // comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(c.context);
        final View rootView = inflater.inflate(R.layout.dialog_retailer_type, null, false);
        dialog.setContentView(rootView);
        // Values 1 to 8 each select a window animation style. The default of 0, or any other
        // number, leaves the platform's default animation. The style is set before show so that it
        // applies.
        if (c.animation == 1) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeft;
        } else if (c.animation == 2) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimRight;
        } else if (c.animation == 3) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimUp;
        } else if (c.animation == 4) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimDown;
        } else if (c.animation == 5) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimLeftRight;
        } else if (c.animation == 6) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimUpDown;
        } else if (c.animation == 7) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimFadeInOut;
        } else if (c.animation == 8) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.AnimZoomInOut;
        }
        TextView title = rootView.findViewById(R.id.dialog_type_title);
        CustomButton doneButton = rootView.findViewById(R.id.dialog_type_done);
        CustomButton cancelButton = rootView.findViewById(R.id.dialog_type_cancel);

        RecyclerViewEmptySupport recyclerView = rootView.findViewById(R.id.dialog_type_list);
        CustomTextView emptyView = rootView.findViewById(R.id.fcovTVEmptyView);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DialogAdapter<>(rootView.getContext(), c.items);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        // The builder's title defaults to "Title", so the title is visible unless it is explicitly
        // set to null or empty.
        if (TextUtils.isEmpty(c.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(c.title);
        }

        // doneText defaults to an empty string, so the done button stays hidden until
        // setDoneButton provides text.
        if (TextUtils.isEmpty(c.doneText)) {
            doneButton.setVisibility(View.GONE);
        } else {
            doneButton.setVisibility(View.VISIBLE);
            doneButton.setText(c.doneText);
            doneButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The index counts up to and including the first selected item. For example,
                    // if only the third item is selected, the index is 2. Any later selected items
                    // are ignored.
                    int index = -1;
                    T model = null;
                    for (T m : (List<T>) adapter.getItems()) {
                        index++;
                        if (m.isSelected()) {
                            model = m;
                            break;
                        }
                    }
                    // When nothing is selected, the alert text is "please select" followed by the
                    // title with every occurrence of the "choose" string removed.
                    if (model == null) {
                        showMessage(rootView.getContext(), rootView.getContext().getString(R.string.error_alert), String.format("%s %s", rootView.getContext().getString(R.string.please_select), c.title.replace(rootView.getContext().getString(R.string.choose), "")));
                    } else {
                        // The list dialog stays open here; closing it is left to the listener
                        // through the passed Dialog.
                        c.doneListener.onItemSelected(dialog, model, index);
                    }
                }
            });
        }
        if (TextUtils.isEmpty(c.cancelText)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(c.cancelText);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // As with done, the cancel button only calls the listener and does not dismiss
                    // the dialog itself.
                    c.cancelListener.onCancelClick(dialog);
                }
            });
        }

        if (!TextUtils.isEmpty(c.fontName)) {
            // Loads the typeface from assets under "fonts/" only when a font name is present, and
            // uses bold on both buttons.
            Typeface typeFont = Typeface.createFromAsset(c.context.getAssets(), "fonts/" + c.fontName);
            title.setTypeface(typeFont);
            doneButton.setTypeface(typeFont, Typeface.BOLD);
            cancelButton.setTypeface(typeFont, Typeface.BOLD);
        }

        // Defaults are cancelable by back press but not by a touch outside the dialog.
        dialog.setCancelable(c.cancelable);
        dialog.setCanceledOnTouchOutside(c.cancelOnTouchOutside);
        dialog.show();

        // The width is applied after show, using the window captured earlier. It is 89% of the
        // screen width, for example 961 px on a 1080 px screen, with a height that wraps the
        // content.
        if (window != null) {
            int width;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            width = (int) (c.context.getResources().getDisplayMetrics().widthPixels * 0.89);
            lp.width = width;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * Opens a separate alert on top of the list dialog. Its OK button closes only that alert.
     */
    public void showMessage(final Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(context.getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The builder's type parameter has no HasLabel bound, and show returns a raw ListDialog, so
     * generic checking ends at show.
     */
    public static class ListDialogBuilder<T> {

        private Context context;
        private String title = "Title";
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = false;
        private String doneText = "";
        /**
         * The default listeners do nothing, so a button that has text but was given no custom
         * listener does not fail when clicked.
         */
        private ItemSelectListener<T> doneListener = new ItemSelectListener<T>() {
            @Override
            public void onItemSelected(Dialog dialog, T item, int position) {

            }
        };
        private String cancelText = "";
        private List<T> items;
        private DialogCancelListener cancelListener = new DialogCancelListener() {
            @Override
            public void onCancelClick(Dialog dialog) {

            }
        };
        private String fontName = "";
        private int animation = 0;

        private int backColor;
        private int titleColor;
        private int contentColor;

        public ListDialogBuilder(Context context) {
            this.context = context;

            backColor = ContextCompat.getColor(context, R.color.white);
            titleColor = ContextCompat.getColor(context, R.color.sub_title_text);
            contentColor = ContextCompat.getColor(context, R.color.divider);

        }

        public ListDialogBuilder setAnimation(int animation) {
            this.animation = animation;
            return this;
        }

        public ListDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ListDialogBuilder setCancelOptions(boolean cancelable, boolean cancelOnTouchOutside) {
            this.cancelable = cancelable;
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }


        public ListDialogBuilder setCancelButton(String cancelText, DialogCancelListener dialogCancelListener) {
            this.cancelText = cancelText;
            this.cancelListener = dialogCancelListener;
            return this;
        }

        public ListDialogBuilder setDoneButton(String doneText, ItemSelectListener<T> itemSelectListener) {
            this.doneText = doneText;
            this.doneListener = itemSelectListener;
            return this;
        }

        public ListDialogBuilder setItems(List<T> items) {
            this.items = items;
            return this;
        }

        /**
         * Building and showing happen together in the constructor; there is no separate build
         * step.
         */
        public ListDialog show() {
            return new ListDialog(this);
        }
    }


    public interface DialogCancelListener {
        void onCancelClick(Dialog dialog);
    }

    public interface ItemSelectListener<T> {
        void onItemSelected(Dialog dialog, T item, int position);
    }

}
