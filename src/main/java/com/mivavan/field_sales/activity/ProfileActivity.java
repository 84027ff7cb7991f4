/*
 * Shows the user name and role stored in the app's shared preferences under "username" and "role",
 * with an empty string when a key is absent.
 */
package com.mivavan.field_sales.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;

import app.location.LocationJointVisitActivity;
import app.util.AppPreferences;

public class ProfileActivity extends LocationJointVisitActivity {

    public String tag = ProfileActivity.class.getSimpleName();

    @BindView(R.id.profile_txt_name)
    public TextView txtProfileName;
    @BindView(R.id.profile_txt_role)
    public TextView txtProfileRole;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setupToolbar(getString(R.string.profile_actionbar_title));
        // Binding happens after setContentView and before the text is set, because both setText
        // calls need the bound fields.
        ButterKnife.bind(this);

        txtProfileName.setText(AppPreferences.getInstance().getPreferences().getString("username", ""));
        txtProfileRole.setText(AppPreferences.getInstance().getPreferences().getString("role", ""));
    }

}
