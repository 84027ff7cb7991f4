/*
 * Lets the user pick the app language from a fixed list of three entries shown in a RecyclerView,
 * reusing the attendance-detail layout with its date text hidden and its submit button shown. The
 * language code stored in preferences marks the matching entry as selected before the adapter is
 * built. The "fromScreen" extra goes to both the toolbar setup and the adapter. The submit button
 * hands the work to the adapter's selectDefaultLanguage. Back first pops one fragment back-stack
 * entry if there is one, and leaves the activity only when the stack is empty.
 */
package com.mivavan.field_sales.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ChooseLanguageAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.fragments.ImageViewFragment;
import com.mivavan.field_sales.httpmodel.ChooseLanguage;

import app.base.BaseLocationActivity;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;

public class ChooseLanguageActivity extends BaseLocationActivity {
    @BindView(R.id.btn_submit)
    public AppCompatButton btn_submit;
    /**
     * Stays 0 when the "fromScreen" extra is missing. That value is then passed to
     * setupToolbarForMode and to the adapter.
     */
    public int fromScreen;
    public ChooseLanguageAdapter languageAdapter;
    @BindView(R.id.rv_attendanceList)
    public RecyclerView rv_attendanceList;
    public String TAG = ChooseLanguageActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_attendanceDate)
    public CustomTextView tv_attendanceDate;

    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    /**
     * Commits a transaction that removes a newly made ImageViewFragment instance, then pops the
     * top back-stack entry. popBackStack is asynchronous, so the pop runs after this method
     * returns.
     */
    public final void showImageFragment() {
        ImageViewFragment imageViewFragment = new ImageViewFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(imageViewFragment);
        fragmentTransaction.commit();
        fragmentManager.popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the attendance-detail layout, which is why the list and date ids carry attendance
        // names.
        setContentView(R.layout.activity_attendance_detail);
        ButterKnife.bind(this);
        this.toolbar.setTitle(getString(R.string.title_chooseLanguage));
        this.btn_submit.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        // containsKey keeps fromScreen at its default when the extra is absent rather than reading
        // a missing value.
        if (extras != null && extras.containsKey("fromScreen")) {
            this.fromScreen = extras.getInt("fromScreen");
        }
        setupToolbarForMode(this.toolbar, this.fromScreen);
        // A null or empty code skips preselection, so all entries stay unselected.
        String previousSelectedLanguageCode = MonefsmApp.getPrefsHelper(this).getLanguage();
        this.tv_attendanceDate.setVisibility(View.GONE);
        ArrayList<ChooseLanguage> chooseLanguages = new ArrayList<>();
        // The third argument is the code matched below, and the last is the selected flag, which
        // starts false for every entry.
        chooseLanguages.add(new ChooseLanguage("English", "English", "en", false));
        chooseLanguages.add(new ChooseLanguage("Gujarati", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", "gu", false));
        chooseLanguages.add(new ChooseLanguage("Hindi", "\u0939\u093f\u0902\u0926\u0940", "hi", false));
        // Compares codes ignoring case, so a stored "HI" selects the "hi" entry. Each match is
        // flagged, and since the three codes differ, at most one is selected.
        if (!TextUtils.isEmpty(previousSelectedLanguageCode)) {
            for (int i = 0; i < chooseLanguages.size(); i++) {
                if (previousSelectedLanguageCode.equalsIgnoreCase(chooseLanguages.get(i).getLanguageCode())) {
                    chooseLanguages.get(i).setIsSelected(true);
                }
            }
        }
        // Selection flags are set before the adapter is built, so the first draw already shows the
        // stored language.
        this.languageAdapter = new ChooseLanguageAdapter(this, chooseLanguages, this.fromScreen);
        this.rv_attendanceList.setLayoutManager(new LinearLayoutManager(this));
        this.rv_attendanceList.addItemDecoration(new SpacingItemDecoration(this));
        this.rv_attendanceList.setAdapter(this.languageAdapter);
        this.btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only delegates; what happens after a choice is decided inside the
                // adapter.
                ChooseLanguageActivity.this.languageAdapter.selectDefaultLanguage();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds nothing to the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        String fragmentCount = "getSupportFragmentManager().getBackStackEntryCount()" + getSupportFragmentManager().getBackStackEntryCount();
        // The count is read once. When at least one entry exists, this press only pops it and
        // shows the action bar again, and the activity stays open until a press finds the stack
        // empty.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count >= 1) {
            showImageFragment();
            if (getSupportActionBar() != null) {
                getSupportActionBar().show();
            }
        }
        if (count == 0) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Drops the adapter reference before the activity's own teardown.
        if (this.languageAdapter != null) {
            this.languageAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes to HomeActivity through NavUtils.navigateUpTo, whatever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpTo(this, new Intent(this, HomeActivity.class));
        }
        // Returns true for every item, so no item ever reaches the superclass handler.
        return true;
    }
}
