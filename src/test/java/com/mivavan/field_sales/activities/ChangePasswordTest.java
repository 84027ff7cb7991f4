/*
 * Screen test with no backend. The current MPIN is seeded in preferences, the screen opens in
 * forced mode, and each submit returns the error line the screen shows.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivavan.field_sales.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPreferences;

/**
 * The forced MPIN change: entries that can't be sent are refused on screen, and back does not
 * leave the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    private ChangePasswordActivity screen;

    @Before
    public void open() {
        // Built before getInstance is used, as TestSession.start also does.
        new AppPreferences();
        // "1234" is the stored current MPIN, which the first case gets wrong with "1111".
        AppPreferences.getInstance().saveString("MPX", "1234");
        screen = Robolectric.buildActivity(ChangePasswordActivity.class,
                new Intent().putExtra("isForcePassword", true)).setup().get();
    }

    /**
     * Fills all three fields, presses save and returns the error text shown, which callers compare
     * to a string resource.
     */
    private String submit(String oldPin, String newPin, String confirm) {
        ((EditText) screen.findViewById(R.id.etOldMPin)).setText(oldPin);
        ((EditText) screen.findViewById(R.id.etNewMPin)).setText(newPin);
        ((EditText) screen.findViewById(R.id.etConfirmMPin)).setText(confirm);
        screen.findViewById(R.id.btnChangeMPinSave).performClick();
        return ((TextView) screen.findViewById(R.id.tvChangeMPinError)).getText().toString();
    }

    @Test
    public void wrongCurrentMpinAndMismatchedConfirmationAreRefused() {
        assertEquals(screen.getString(R.string.change_mpin_error_wrong_old), submit("1111", "5678", "5678"));
        // The correct current MPIN with differing new and confirmation entries must give the
        // mismatch error.
        assertEquals(screen.getString(R.string.change_mpin_error_mismatch), submit("1234", "5678", "5679"));
    }

    @Test
    public void backDoesNotLeaveAForcedChange() {
        screen.onBackPressed();
        // A forced change must not finish on back.
        assertFalse(screen.isFinishing());
    }
}
