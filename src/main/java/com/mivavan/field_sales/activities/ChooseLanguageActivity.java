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

import c.h.j.f_2;
import c.l.d.m_2;
import c.l.d.v;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ChooseLanguageAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.fragments.ImageViewFragment;
import com.mivavan.field_sales.httpmodel.ChooseLanguage;

import app.base.BaseLocationActivity;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;

/**
 * Screen listing the supported app languages, with the saved choice marked as selected.
 */
public class ChooseLanguageActivity extends BaseLocationActivity {
    @BindView
    public AppCompatButton btn_submit;
    public int fromScreen;
    public ChooseLanguageAdapter languageAdapter;
    @BindView
    public RecyclerView rv_attendanceList;
    public String tag3 = ChooseLanguageActivity.class.getSimpleName();
    @BindView
    public Toolbar toolbar;
    @BindView
    public CustomTextView tv_attendanceDate;

    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    public final void showImageFragment() {
        ImageViewFragment imageViewFragment = new ImageViewFragment();
        m_2 fragmentManager = Z();
        v fragmentTransaction = fragmentManager.i();
        fragmentTransaction.o(imageViewFragment);
        fragmentTransaction.i();
        fragmentManager.E0();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        ButterKnife.bind(this);
        this.toolbar.setTitle(getString(R.string.title_chooseLanguage));
        this.btn_submit.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        // Without the "fromScreen" extra, fromScreen stays 0, and that value is passed to both the
        // toolbar setup and the adapter.
        if (extras != null && extras.containsKey("fromScreen")) {
            this.fromScreen = extras.getInt("fromScreen");
        }
        setupToolbarForMode(this.toolbar, this.fromScreen);
        String previousSelectedLanguageCode = MonefsmApp.getPrefsHelper(this).getLanguage();
        this.tv_attendanceDate.setVisibility(View.GONE);
        ArrayList<ChooseLanguage> chooseLanguages = new ArrayList<>();
        // Each entry holds a name, the name in its own script, and a language code; every entry
        // starts unselected.
        chooseLanguages.add(new ChooseLanguage("English", "English", "en", false));
        chooseLanguages.add(new ChooseLanguage("Gujarati", "\u0a97\u0ac1\u0a9c\u0ab0\u0abe\u0aa4\u0ac0", "gu", false));
        chooseLanguages.add(new ChooseLanguage("Hindi", "\u0939\u093f\u0902\u0926\u0940", "hi", false));
        // Marks the entry whose code matches the saved language, ignoring case; when nothing is
        // saved, every entry stays unselected.
        if (!TextUtils.isEmpty(previousSelectedLanguageCode)) {
            for (int i = 0; i < chooseLanguages.size(); i++) {
                if (previousSelectedLanguageCode.equalsIgnoreCase(chooseLanguages.get(i).getLanguageCode())) {
                    chooseLanguages.get(i).setIsSelected(true);
                }
            }
        }
        this.languageAdapter = new ChooseLanguageAdapter(this, chooseLanguages, this.fromScreen);
        this.rv_attendanceList.setLayoutManager(new LinearLayoutManager(this));
        this.rv_attendanceList.addItemDecoration(new SpacingItemDecoration(this));
        this.rv_attendanceList.setAdapter(this.languageAdapter);
        this.btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting passes control to the adapter, which applies the language that is
                // currently selected.
                ChooseLanguageActivity.this.languageAdapter.selectDefaultLanguage();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        String fragmentCount = "getSupportFragmentManager().getBackStackEntryCount()" + Z().b0();
        // With fragments on the back stack, pressing back shows the image fragment instead of
        // leaving the screen; the activity closes only when the count is 0.
        int count = Z().b0();
        if (count >= 1) {
            showImageFragment();
            if (j0() != null) {
                j0().F();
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
        if (this.languageAdapter != null) {
            this.languageAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home always goes to HomeActivity; the method returns true for every item, so the
            // superclass never handles a menu item here.
            f_2.e(this, new Intent(this, HomeActivity.class));
        }
        return true;
    }
}
