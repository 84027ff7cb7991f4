/*
 * Each row shows two texts of a ChooseLanguage and a radio button whose checked state comes from
 * the item's selected flag, so the flags in the passed list hold the only selection state. A tap
 * on the row or on its radio button runs select(), which rewrites every flag and rebinds all rows.
 * selectDefaultLanguage() later reads those flags back. It therefore applies whatever select()
 * last recorded, or any flag that arrived already set.
 */
package com.mivavan.field_sales.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.SplashActivity;
import com.mivavan.field_sales.httpmodel.ChooseLanguage;

import java.util.List;

/**
 * The languages of ChooseLanguageActivity, one selectable at a time. selectDefaultLanguage()
 * stores the selected one through LanguagePrefs and restarts the app's screens in it: Home when the
 * screen was opened from inside the app, the launcher when opened on its own (fromScreen 0).
 */
public class ChooseLanguageAdapter extends RecyclerView.Adapter<ChooseLanguageAdapter.ViewHolder> {

    public final Context context;
    public final List<ChooseLanguage> languages;
    public final int fromScreen;

    public ChooseLanguageAdapter(Context context, List<ChooseLanguage> languages, int fromScreen) {
        this.context = context;
        this.languages = languages;
        this.fromScreen = fromScreen;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChooseLanguage language = languages.get(position);
        holder.tvLanguage.setText(language.getLanguage());
        holder.tvActualLanguage.setText(language.getActualLanguage());
        holder.rbLanguage.setChecked(language.getIsSelected());
        // One listener serves both views and reads getAdapterPosition() at click time instead of
        // capturing position, so a row that has moved since binding still selects its current
        // item, and select() ignores NO_POSITION for a row being removed.
        View.OnClickListener select = v -> select(holder.getAdapterPosition());
        holder.itemView.setOnClickListener(select);
        holder.rbLanguage.setOnClickListener(select);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * With three languages and position 1, the flags become false, true, false. The whole list is
     * rebound because the previously checked row could be anywhere.
     */
    public void select(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        for (int i = 0; i < languages.size(); i++) {
            languages.get(i).setIsSelected(i == position);
        }
        notifyDataSetChanged();
    }

    /**
     * Applies the selected language; with nothing selected the stored one stays.
     */
    public void selectDefaultLanguage() {
        ChooseLanguage selected = null;
        // The loop doesn't stop at the first match, so if several flags are true the last one
        // wins.
        for (ChooseLanguage language : languages) {
            if (language.getIsSelected()) {
                selected = language;
            }
        }
        // With no flag set nothing is stored and no screen is restarted.
        if (selected == null) {
            return;
        }
        MonefsmApp.getPrefsHelper(context).setLanguage(context, selected.getLanguageCode());
        Intent intent = new Intent(context, fromScreen == 0 ? SplashActivity.class : HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task, so no
        // screen drawn in the old language stays on the back stack; NEW_TASK also lets a
        // non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // finish() is only possible when the context is an Activity; with any other context the
        // restart still happens.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvLanguage;
        public final TextView tvActualLanguage;
        public final RadioButton rbLanguage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvLanguage = itemView.findViewById(R.id.tv_language);
            tvActualLanguage = itemView.findViewById(R.id.tv_actual_language);
            rbLanguage = itemView.findViewById(R.id.rb_language);
        }
    }
}
