/*
 * Stand-in for material-dialogs' MaterialDialog (0.9.6.0 is served but built on the old support
 * library, which this androidx build doesn't carry): a platform dialog with a title, a message and
 * an indeterminate spinner, built the way the app builds its progress dialog. Only the members the
 * app calls.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setCancelable(builder.cancelable);
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        if (builder.progress) {
            ProgressBar progressBar = new ProgressBar(builder.context);
            progressBar.setIndeterminate(builder.indeterminate);
            layout.addView(progressBar);
        }
        TextView content = new TextView(builder.context);
        content.setText(builder.content);
        content.setPadding(pad, 0, 0, 0);
        layout.addView(content);
        setContentView(layout);
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        boolean progress;
        boolean indeterminate;
        boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * max is ignored here. In material-dialogs it sets the maximum of a determinate progress
         * bar.
         */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.indeterminate = indeterminate;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
