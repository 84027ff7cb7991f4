package com.mivavan.field_sales.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.fragments.AddUpdateMelveroFragment;

import app.base.BaseLocationActivity;

/**
 * Screen to add a stockist or update one: hosts AddUpdateMelveroFragment, which reads this
 * screen's extras (melveroId, melveroAppId, melveroName, add_update_error, position) as its
 * arguments and sets the action bar's title.
 */
public class AddUpdateMelveroActivity extends BaseLocationActivity {

    /**
     * Tag the fragment is added under, so it can be found again with findFragmentByTag.
     */
    public static final String fragmentTag = "AddUpdateMelveroFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_update_melvero);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbarBack(toolbar);
        String melveroName = getIntent().getStringExtra("melveroName");
        // Without a name the toolbar keeps no subtitle.
        if (melveroName != null) {
            toolbar.setSubtitle(melveroName);
        }

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = new AddUpdateMelveroFragment();
            // The fragment receives the whole extras bundle as its arguments. An intent with no
            // extras leaves it with null arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.melvero_container, fragment, fragmentTag)
                    .commit();
        }
    }
}
