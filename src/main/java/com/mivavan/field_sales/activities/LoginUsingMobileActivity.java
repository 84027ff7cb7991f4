/*
 * Login entry screen that collects a ten-digit mobile number on an on-screen keypad and hands it
 * to MPinActivity. onCreate reads the launch extras and either binds the keypad or, when a stored
 * number exists and no override applies, goes straight to MPinActivity. Keypad clicks in
 * ViewHolder go through the static helpers to appendDigit and deleteLastDigit, which keep
 * mobileNumber and the display in step. The tenth digit triggers openMPin, which also closes this
 * screen. The unbinder is set only when the keypad is bound, which is why onDestroy checks it for
 * null.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import app.base.BaseLocationActivity;
import app.util.AppPreferences;

public class LoginUsingMobileActivity extends BaseLocationActivity {
    public Unbinder unbinder;
    /**
     * Digits typed so far; starts empty, and appendDigit caps it at ten characters.
     */
    public String mobileNumber = "";
    public int fromScreen;
    public int expenseReportId;
    /**
     * When true, expenseReportId is read from the intent, and both values are passed on to
     * MPinActivity.
     */
    public boolean expenseNotification;
    public LoginUsingMobileActivity.ViewHolder viewHolder;

    /**
     * SINGLE_TOP reuses an MPinActivity already at the top of the stack instead of starting
     * another. The screen code sent is always 6, not this screen's own fromScreen, and
     * expenseReportId is 0 unless the launch intent set ExpenseNotification. finish() takes this
     * screen off the back stack.
     */
    public final void openMPin(String mobileNumber) {
        Intent mMPinActivity = new Intent(this, MPinActivity.class);
        mMPinActivity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mMPinActivity.putExtra("MobileNumber", mobileNumber);
        mMPinActivity.putExtra("fromScreen", 6);
        mMPinActivity.putExtra("ExpenseNotification", this.expenseNotification);
        mMPinActivity.putExtra("ExpenseReportId", this.expenseReportId);
        startActivity(mMPinActivity);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFromSessionTimeOutDialog = false;
        this.setContentView(R.layout.activity_login_mobile);
        this.expenseNotification = this.getIntent().getBooleanExtra("ExpenseNotification", false);
        this.fromScreen = this.getIntent().getIntExtra("fromScreen", 0);
        // expenseReportId is read only for expense notifications; otherwise it keeps its default
        // of 0.
        if (this.expenseNotification) {
            this.expenseReportId = this.getIntent().getIntExtra("ExpenseReportId", 0);
        }

        // The flag counts only when the key is present; when it is absent, the false default gives
        // the same result.
        if (this.getIntent() != null && this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("check_for_mobile_number")) {
            isFromSessionTimeOutDialog = this.getIntent().getBooleanExtra("check_for_mobile_number", false);
        }

        // This local holds the stored number and shadows the mobileNumber field, which still holds
        // the typed digits and is empty here.
        String mobileNumber = AppPreferences.getInstance().getDecodedString("MobileNumber", "");
        // Screen code 14 always shows the keypad, even when a number is stored. Otherwise the
        // keypad appears only for a session-timeout launch or when nothing is stored. A stored
        // number goes straight to openMPin, which leaves viewHolder and unbinder null.
        if (this.fromScreen == 14) {
            this.viewHolder = new LoginUsingMobileActivity.ViewHolder(this);
        } else if (isFromSessionTimeOutDialog || TextUtils.isEmpty(mobileNumber)) {
            this.viewHolder = new LoginUsingMobileActivity.ViewHolder(this);
        } else {
            this.openMPin(mobileNumber);
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Adds one digit while fewer than ten are present and shows the result; digits past the tenth
     * are ignored. For example, after "123456789", pressing 0 gives "1234567890", length 10, so
     * openMPin is called with the trimmed display text, which matches mobileNumber.
     */
    public final void appendDigit(String digit) {
        if (this.mobileNumber.length() < 10) {
            this.mobileNumber += digit;
            this.viewHolder.mTVMobileNumber.setText(this.mobileNumber);
            if (this.mobileNumber.length() == 10) {
                this.openMPin(this.viewHolder.mTVMobileNumber.getText().toString().trim());
            }
        }

    }

    /**
     * Removes the last character, so "123" becomes "12"; on an empty number it does nothing, so
     * pressing cancel repeatedly cannot fail.
     */
    public final void deleteLastDigit() {
        if (!TextUtils.isEmpty(this.mobileNumber)) {
            this.mobileNumber = this.mobileNumber.substring(0, this.mobileNumber.length() - 1);
            this.viewHolder.mTVMobileNumber.setText(this.mobileNumber);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the path where onCreate went straight to openMPin and nothing was
        // bound.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

    }

    /**
     * Stores the unbinder on the given instance and returns that same value.
     */
    public static Unbinder setUnbinder(LoginUsingMobileActivity instance, Unbinder unbinder) {
        return instance.unbinder = unbinder;
    }

    /**
     * ViewHolder reaches the instance methods through these static helpers.
     */
    public static void appendDigitFrom(LoginUsingMobileActivity instance, String digit) {
        instance.appendDigit(digit);
    }

    public static void deleteDigitFrom(LoginUsingMobileActivity instance) {
        instance.deleteLastDigit();
    }

    public class ViewHolder {
        @BindView(R.id.almTVMobileNumber)
        public TextView mTVMobileNumber;
        @BindView(R.id.ampRLHeader)
        public RelativeLayout ampRLHeader;

        public ViewHolder(Activity activity) {
            // Binding fills the two view fields and attaches the key listeners; its unbinder is
            // kept on the activity for onDestroy.
            LoginUsingMobileActivity.setUnbinder(LoginUsingMobileActivity.this, ButterKnife.bind(this, activity));
        }

        @OnClick({R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5,
                R.id.key6, R.id.key7, R.id.key8, R.id.key9, R.id.keyCancel})
        public void onClick(View view) {
            // Digit keys append their own digit, cancel deletes one, and any other id is ignored.
            switch (view.getId()) {
                case R.id.key0:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "0");
                    break;
                case R.id.key1:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "1");
                    break;
                case R.id.key2:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "2");
                    break;
                case R.id.key3:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "3");
                    break;
                case R.id.key4:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "4");
                    break;
                case R.id.key5:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "5");
                    break;
                case R.id.key6:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "6");
                    break;
                case R.id.key7:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "7");
                    break;
                case R.id.key8:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "8");
                    break;
                case R.id.key9:
                    LoginUsingMobileActivity.appendDigitFrom(LoginUsingMobileActivity.this, "9");
                    break;
                case R.id.keyCancel:
                    LoginUsingMobileActivity.deleteDigitFrom(LoginUsingMobileActivity.this);
                    break;
                default:
                    break;
            }

        }
    }
}
