package app.ui2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;

import app.util.StringUtils;

public class PunchButtonHelper {
    public AppCompatButton button;
    public ProgressBar progressBar;
    public String origText = "";

    public PunchButtonHelper(AppCompatButton button, ProgressBar progressBar) {
        this.button = button;
        this.progressBar = progressBar;
    }

    public boolean isLoading() {
        return progressBar.getVisibility() == View.VISIBLE;
    }

    public void showProgress() {
        // The label is cached only when none is stored, so a second showProgress cannot save the
        // already blanked empty text.
        if (StringUtils.sanitize(origText).equalsIgnoreCase("")) {
            origText = button.getText().toString();
        }

        button.setText("");
        button.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        button.setEnabled(true);
        button.setText(origText);
        progressBar.setVisibility(View.GONE);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.button.setOnClickListener(onClickListener);
    }

    public void setText(String text) {
        // Storing origText too keeps hideProgress from restoring an older label.
        origText = text;
        this.button.setText(text);
    }
}
