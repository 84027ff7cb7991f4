/*
 * Binds the update dialog's install button, cancel button and message text into an
 * AppVersionUpdateActivity. Taps on the two buttons are routed to its onClickInstall and
 * onClickCancel handlers. The two button views are also kept here so unbind can detach their
 * listeners. unbind clears everything once and throws if it is called again.
 */
package com.mivavan.field_sales.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AppVersionUpdateActivity_ViewBinding implements Unbinder {
    public AppVersionUpdateActivity target;

    public View viewCancel;

    public View viewInstall;

    /**
     * If any of the three ids is missing from source or points to a view of another type, the
     * lookup throws with the quoted field description.
     */
    public AppVersionUpdateActivity_ViewBinding(final AppVersionUpdateActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.alert_btn_install, "field 'btnInstall' and method 'onClickInstall'");
        target.btnInstall = Utils.castView(view, R.id.alert_btn_install, "field 'btnInstall'", Button.class);
        viewInstall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickInstall();
            }
        });
        view = Utils.findRequiredView(source, R.id.alert_btn_cancel, "field 'btnCancel' and method 'onClickCancel'");
        target.btnCancel = Utils.castView(view, R.id.alert_btn_cancel, "field 'btnCancel'", Button.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClickCancel();
            }
        });
        target.txtMsg = Utils.findRequiredViewAsType(source, R.id.alert_txt_msg, "field 'txtMsg'", TextView.class);
    }

    @Override
    public void unbind() {
        AppVersionUpdateActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnInstall = null;
        target.btnCancel = null;
        target.txtMsg = null;

        // Detaching the listeners removes the views' references to the activity, which the
        // anonymous listener classes hold.
        viewInstall.setOnClickListener(null);
        viewInstall = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
