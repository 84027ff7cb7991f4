/*
 * Offers support contact by phone, WhatsApp or email. onCreate reads the support numbers and the
 * user's stored mobile number from AppPreferences and decides which buttons show. Clicks on all
 * four buttons go to onClick, which dials, opens a WhatsApp message prompt, or builds an email.
 * The email carries the device model, OS version, battery level, app version and a user number and
 * name. The battery level comes from a chain of up to three sources, tried in turn until one gives
 * a positive value. Every button dismisses the help dialog, and the follow-up alerts or prompts
 * stay up as their own windows.
 */
package com.mivavan.field_sales.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.UserSignInRequest;

import app.util.AppPreferences;
import app.util.StringUtils;
import app.util.AppUtils;
import app.util.CommonUtils;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReference;

public class HelpOptionDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.dialogHelp_btn_email)
    AppCompatButton btnEmail;
    @BindView(R.id.dialogHelp_btn_whatsapp)
    AppCompatButton btnWhatsapp;
    @BindView(R.id.dialogHelp_btn_call)
    AppCompatButton btnCall;
    @BindView(R.id.dialogHelp_btn_cancel)
    AppCompatButton btnCancel;

    @BindView(R.id.tv_header)
    CustomTextView tvTitle;
    /**
     * Shared between the email branch of onClick, which assigns it, and launchEmailIntent, which
     * queries installed activities for it.
     */
    Intent intent = new Intent();

    /**
     * AppUtils' figure is used only when it is positive; zero or a negative value moves on to the
     * sticky broadcast.
     */
    private float getBatteryLevel() {
        float batteryPersent = AppUtils.getBatteryPercent(context);
        if (batteryPersent != 0 && batteryPersent > 0) {
            return batteryPersent;
        }
        return readBatteryLevelFromBroadcast();
    }

    private float readBatteryLevelFromBroadcast() {
        final AtomicReference<Float> mBatteryPct = new AtomicReference<>();
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The product is computed in int before the float division: level 45 with scale 100
            // gives 45.0, and level 3 with scale 5 gives 60.0.
            float percentage = (float) (level * 100) / scale;
            mBatteryPct.set(percentage);
        }

        // Reads the sticky battery broadcast synchronously; 0 when none is available.
        Float pct = mBatteryPct.get();
        return pct != null ? pct : 0f;
    }

    /**
     * On API 21 and later, BatteryManager's capacity property is tried first and kept only if
     * above zero. A missing BatteryManager falls through to the last return, and both paths end in
     * getBatteryLevel.
     */
    private float getBatteryPercentage(Context context) {
        float batterylevel;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                batterylevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                if (batterylevel > 0) {
                    return batterylevel;
                } else {
                    return getBatteryLevel();
                }
            }
        } else {
            return getBatteryLevel();
        }
        return getBatteryLevel();
    }


    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is how absence is detected.
     */
    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Activities are matched against the intent field, which equals the argument when called from
     * onClick. If a matching package looks like Gmail, the passed intent is pinned to that
     * activity's class, so the last such match wins. With at least one match, the intent is
     * started; with none, an error alert is shown.
     */
    public void launchEmailIntent(Intent intent, CharSequence chooserTitle) {
        final List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(this.intent, 0);
        final Stack<Intent> targetedShareIntents = new Stack<Intent>();
        for (final ResolveInfo resInfo : matches) {
            Intent targetedShareIntent = new Intent(intent);
            // Point the intent at a Gmail client when one is found
            if (resInfo.activityInfo.packageName.equalsIgnoreCase("com.google.android.gm")
                    || resInfo.activityInfo.packageName.endsWith(".gm")
                    || resInfo.activityInfo.packageName.toLowerCase().contains("gmail")) {
                targetedShareIntent = new Intent(intent);
                targetedShareIntent.setPackage(resInfo.activityInfo.packageName);
                intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
            }
            // Each match adds a package-pinned copy to the stack, which here only decides whether
            // any app can take the mail.
            targetedShareIntent = new Intent(intent);
            targetedShareIntent.setPackage(resInfo.activityInfo.packageName);
            targetedShareIntents.add(targetedShareIntent);
        }
        if (!targetedShareIntents.isEmpty()) {
            if (intent != null) {
                // If no Gmail-like package matched, the intent is unpinned and Android resolves
                // the handler itself.
                context.startActivity(intent);
            } else {
                this.intent = Intent.createChooser(intent, chooserTitle);
                try {
                    context.startActivity(this.intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String message = "Help Option Mail Send Exception" + ex.getMessage();

                }
            }
        } else {
            // The only button is a negative one with no listener, so it just closes the alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

            builder.setTitle(context.getString(R.string.mail_error));
            builder.setMessage(context.getString(R.string.no_mail_support_application_found));
            builder.setNegativeButton(context.getString(R.string.settings_btn_ok), null);
            builder.create().show();
        }

    }


    /**
     * Loaded in onCreate, it is the WhatsApp target and the dial number used when no tenant number
     * is stored.
     */
    private String cfsSupportMobile;
    /**
     * Preferred over cfsSupportMobile when dialing.
     */
    private String tenantSupportMobile;
    private Context context;
    /**
     * Empty until onCreate reads the stored user number, and its emptiness decides which buttons
     * show and which number goes into the email.
     */
    private String mobileNumber = "";
    /**
     * Set by the caller through setFallbackMobile, and used in the email body only when no user
     * number is stored.
     */
    private String fallbackMobile;

    public HelpOptionDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * IME_FLAG_NO_ENTER_ACTION with the multi-line input type lets Enter insert line breaks
     * instead of submitting.
     */
    private void showWhatsAppMessageDialog(String packageName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.alert_whatsapp);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_edittext, null);
        builder.setView(layout);
        final EditText editText = (EditText) layout.findViewById(R.id.dialogEditText);
        editText.setSingleLine(false);
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);


        builder.setNegativeButton(context.getString(R.string.label_cancel), null);
        builder.setPositiveButton("Send", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String result = StringUtils.sanitize(editText.getText().toString());

                // Emptiness is judged on the sanitized text. Because AlertDialog buttons dismiss
                // the prompt after the click, an empty send closes it and shows an error instead.
                if (result.equalsIgnoreCase("")) {
                    showAlert(context.getString(R.string.error_alert), context.getString(R.string.please_enter, context.getString(R.string.message)), context);
                } else {
                    PackageManager packageManager = context.getPackageManager();

                    String phone = HelpOptionDialog.this.cfsSupportMobile;
                    // Support number is prefixed with the +91 country code
                    String url = String.format(HelpOptionDialog.this.context.getString(R.string.whatsapp_redirct), "+" + "91" + phone, editText.getText().toString());
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                    sendIntent.setData(Uri.parse(url));
                    // resolveActivity returns null when nothing can open the URL, and a toast
                    // replaces the launch in that case.
                    if (sendIntent.resolveActivity(packageManager) != null) {
                        try {
                            context.startActivity(sendIntent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String message = "Help Option No Activity to Handle Intent" + ex.getMessage();

                        }
                    } else {
                        CommonUtils.showToast(context, context.getString(R.string.whatsapp_not_installed));
                    }


                    dialog.dismiss();

                }
            }
        });

        builder.show();
    }

    public void setFallbackMobile(String fallbackMobile) {
        this.fallbackMobile = fallbackMobile;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialogHelp_btn_call:

                dialPhone();
                dismiss();
                break;
            case R.id.dialogHelp_btn_cancel:
                dismiss();
                break;
            case R.id.dialogHelp_btn_whatsapp:
                PackageManager pm = context.getPackageManager();
                // Both package names are checked, and the standard one is preferred when both are
                // installed.
                boolean IsAppInstalledBC = isPackageInstalled("com.whatsapp", pm);
                boolean IsAppInstalledWA = isPackageInstalled("com.whatsapp.w4b", pm);
                if (!IsAppInstalledBC && !IsAppInstalledWA) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                    builder.setTitle(context.getString(R.string.whatsapp_not_installed));
                    builder.setMessage(R.string.option_install_whatsApp);
                    builder.setNegativeButton(context.getString(R.string.label_cancel), null);
                    builder.setPositiveButton(context.getString(R.string.appversionupdate_install), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = null;
                            try {
                                // The market: URI opens a store app, and if none is present the
                                // ActivityNotFoundException path opens the web store page instead.
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
                                context.startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                                context.startActivity(intent);
                            }
                        }

                    });
                    builder.create().show();

                } else if (IsAppInstalledBC) {
                    showWhatsAppMessageDialog("com.whatsapp");
                } else {
                    showWhatsAppMessageDialog("com.whatsapp.w4b");
                }


                // Runs in every WhatsApp branch, so the help dialog closes while the install alert
                // or message prompt stays open.
                dismiss();
                break;
            case R.id.dialogHelp_btn_email:
                // The request object only carries model, OS version and app version strings into
                // the local variables below.
                UserSignInRequest.UserSignInRequestJSON userSignInRequestJSON = new UserSignInRequest.UserSignInRequestJSON();
                userSignInRequestJSON.setModelName(Build.MODEL);
                userSignInRequestJSON.setOSVersion(Build.VERSION.RELEASE);
                userSignInRequestJSON.setAppVersion(CommonUtils.getAppVersionName(context) + "");
                String modelName = userSignInRequestJSON.getModelName();
                String OSVersion = userSignInRequestJSON.getOSVersion();
                String AppVersion = userSignInRequestJSON.getAppVersion();
                String number = "";
                String name = "";
                // A stored number sends it with the saved NAME; otherwise fallbackMobile goes with
                // the new-user label, and that number stays null if setFallbackMobile was never
                // called.
                if (!StringUtils.sanitize(mobileNumber).equalsIgnoreCase("")) {
                    number = mobileNumber;
                    name = AppPreferences.getInstance().getDecodedString("NAME", "");
                } else {
                    number = fallbackMobile;
                    name = context.getString(R.string.new_user);
                }
                float level = getBatteryPercentage(context);
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.support_email_address)});
                // The arguments fill the text_body_email placeholders in this order: model, OS,
                // battery, app version, number, name, so any change to the resource must keep that
                // order.
                intent.putExtra(Intent.EXTRA_TEXT, String.format(context.getString(R.string.text_body_email), modelName, OSVersion, Float.toString(level), AppVersion, number, name));
                launchEmailIntent(intent, "Send mail");
                dismiss();
                break;
        }

    }

    /**
     * Shows the call button only when the call-support preference is on and at least one support
     * number is non-blank, and returns whether it is shown.
     */
    private boolean updateCallButton() {
        boolean isCallEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsCFSCallSupportEnabled");
        if (isCallEnabled) {
            if (!StringUtils.sanitize(cfsSupportMobile).equalsIgnoreCase("") || !StringUtils.sanitize(tenantSupportMobile).equalsIgnoreCase("")) {
                btnCall.setVisibility(View.VISIBLE);
                return true;
            } else {
                btnCall.setVisibility(View.GONE);
            }
        } else {
            btnCall.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * The builder uses the context argument, while the button label is read from the dialog's own
     * context.
     */
    void showAlert(String title, String message, Context context) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(this.context.getString(R.string.settings_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Email visibility depends on the preference alone, since the recipient address comes from a
     * string resource.
     */
    private boolean updateEmailButton() {
        boolean isCallEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsCFSEmailSupportEnabled");
        if (isCallEnabled) {
            btnEmail.setVisibility(View.VISIBLE);
            return true;
        } else {
            btnEmail.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * A non-blank CFS number is needed as well, because the WhatsApp message is always sent to
     * that number.
     */
    private boolean updateWhatsAppButton() {
        boolean isCallEnabled = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsCFSWhatsAppSupportEnabled");
        if (isCallEnabled) {
            if (!StringUtils.sanitize(cfsSupportMobile).equalsIgnoreCase("")) {
                btnWhatsapp.setVisibility(View.VISIBLE);
                return true;
            } else {
                btnWhatsapp.setVisibility(View.GONE);
            }
        } else {
            btnWhatsapp.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call, and a
     * missing dialer is caught and logged.
     */
    private void dialPhone() {
        if (tenantSupportMobile != null && !TextUtils.isEmpty(tenantSupportMobile)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + tenantSupportMobile));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + cfsSupportMobile));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, and the transparent window
        // background lets the layout's own background show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_help_option);
        ButterKnife.bind(this);
        // The three values must be loaded before the update calls below, because those read
        // cfsSupportMobile and tenantSupportMobile.
        cfsSupportMobile = AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "CFSSupportMobileNo");
        tenantSupportMobile = AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "TenantSupportMobileNo");
        mobileNumber = AppPreferences.getInstance().getPreferences().getString("MobileNumber", "");

        if (!mobileNumber.equalsIgnoreCase("")) {
            boolean isCallEnabledState = updateCallButton();
            boolean isEmailEnabledState = updateEmailButton();
            boolean isWhatsAppEnabledState = updateWhatsAppButton();
            // If all three channels end up hidden, email is forced visible so the dialog still
            // offers a way to reach support.
            if (!isCallEnabledState && !isEmailEnabledState && !isWhatsAppEnabledState) {
                btnEmail.setVisibility(View.VISIBLE);
            }
        } else {
            // With no stored number, the title changes and only call and WhatsApp are hidden; the
            // email button's visibility is left as the layout sets it.
            tvTitle.setText(R.string.need_help);
            btnCall.setVisibility(View.GONE);
            btnWhatsapp.setVisibility(View.GONE);
        }

        // All four buttons share this dialog's onClick, which tells them apart by view id.
        btnCall.setOnClickListener(this);
        btnEmail.setOnClickListener(this);
        btnWhatsapp.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }
}
