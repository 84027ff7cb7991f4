/*
 * Collects static helpers for a field sales app. They cover server calls, intents and broadcasts,
 * small view tweaks, device and location lookups, and number and text formatting. The three JSON
 * request methods share a flow: skip the call when no token is stored, optionally wrap the body,
 * run it on a singleton client, and collect the status, body and error text into a Hashtable. A
 * 403 from any of them deletes the token, blanks the saved server URLs and opens the login screen
 * through clearServerUrls. Preferences from AppPreferences are the only state the helpers share.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.MalformedJsonException;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.CompoundButtonCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.nav.Navigator;
import app.net.ApiTag;
import app.net.GuestApiClient;
import app.net.TokenApiClient;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.AddressURLVersion;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AppUtils {


    /**
     * Picks values from the Address children of every AppId element whose value is "cfs". The
     * highest serviceVersion, by Version.compareTo, goes into LatestActualRealURLVersion. The
     * serviceVersion of the last Address in each group goes into LatestURLVersion. Only the entry
     * whose version is "11.3" fills the API, image and reload-time fields. Returns null when the
     * XML does not parse or anything throws. A document with no "cfs" entry gives an object with
     * an empty latest actual version.
     */
    public static AddressURLVersion parseAddressVersion(String xmlData) {
        try {
            Document doc = parseXml(xmlData);
            if (doc != null) {
                NodeList appIds = doc.getElementsByTagName("AppId");
                String version = "";
                AddressURLVersion addressUrl = new AddressURLVersion();
                Version serverVersion = null;
                for (int temp = 0; temp < appIds.getLength(); temp++) {
                    Element eleapp = (Element) appIds.item(temp);
                    if ("cfs".equals(eleapp.getAttribute("value"))) {
                        NodeList appAddress = eleapp.getElementsByTagName("Address");

                        for (int addet = 0; addet < appAddress.getLength(); addet++) {
                            Element adde = (Element) appAddress.item(addet);
                            String appVersion = adde.getAttribute("serviceVersion");

                            Version currentServerVersion = new Version(appVersion);

                            // The first Address seeds the running maximum, so later entries are
                            // only compared against a real version.
                            if (serverVersion == null) {
                                serverVersion = new Version(appVersion);
                                version = appVersion;
                            }

                            if (!currentServerVersion.equals(serverVersion) && currentServerVersion.compareTo(serverVersion) > 0) {
                                serverVersion = new Version(appVersion);
                                version = appVersion;
                            }

                            // Checks only the index, so with several "cfs" AppId groups the last
                            // group's final entry wins.
                            if (addet == appAddress.getLength() - 1) {
                                addressUrl.setLatestURLVersion(appVersion);
                            }
                            // Match is case-insensitive on the exact text "11.3". If no entry has
                            // that version, the URL fields stay unset.
                            if (appVersion.equalsIgnoreCase("11.3")) {
                                addressUrl.setApiUrl(adde.getAttribute("apiUrl"));

                                addressUrl.setImageUrl(adde.getAttribute("imageUrl"));

                                addressUrl.setAddressURLVersion(adde.getAttribute("serviceVersion"));

                                addressUrl.setAddressXmlReloadTime(adde.getAttribute("addressXmlReloadTime"));
                            }
                        }
                    }
                }
                addressUrl.setLatestActualRealURLVersion(version);
                return addressUrl;
            }
        } catch (Throwable th) {

        }
        return null;
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call, so no call permission is needed.
     * When no app can handle it, a toast tells the user instead.
     */
    public static void dialNumber(Context context, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            CommonUtils.showToast(context, context.getString(R.string.call_not_supported));
        }
    }

    /**
     * Blanks both saved server URLs and sends the user to mobile login with an empty bundle, using
     * the application instance as context.
     */
    public static void clearServerUrls() {

        AppPreferences.getInstance().saveString("serverUrl", "");
        AppPreferences.getInstance().saveString("serverUrlImage", "");

        Bundle bundle = new Bundle();
        Navigator.openLoginUsingMobile(MonefsmApp.getInstance(), bundle);
    }

    /**
     * Focus is requested again after the container clears its own focus, so the field ends up
     * holding it. The window is then told to keep the soft keyboard visible.
     */
    public static void focusAndShowKeyboard(View field, View relativeLayout, Activity activity) {
        if (field.requestFocus()) {
            relativeLayout.clearFocus();
            field.requestFocus();
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process get it. The
     * redirection extra is added only when complains is non-zero, so receivers must allow for it
     * being absent.
     */
    public static void sendLocalBroadcast(Context context, String actionName, boolean isProceed, int complains) {
        Intent intent = new Intent(actionName);
        intent.putExtra("isGoToDashBoard", isProceed);
        if (complains != 0)
            intent.putExtra("scrrenRedirection", complains);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Uses context.sendBroadcast rather than the local manager. Receivers of the visit action read
     * isRemoveRequired.
     */
    public static void sendRemoveBroadcast(Context context, boolean reseureRemove) {
        Intent intent = new Intent(AppConstants.visitActionName);
        intent.putExtra("isRemoveRequired", reseureRemove);
        context.sendBroadcast(intent);
    }

    /**
     * Same visit action as sendRemoveBroadcast, plus the joint visit accept status.
     */
    public static void sendJointVisitAcceptBroadcast(Context context, boolean reseureRemove, boolean isAccepted) {
        Intent intent = new Intent(AppConstants.visitActionName);
        intent.putExtra("isRemoveRequired", reseureRemove);
        intent.putExtra("joint_visit_request_accept_status", isAccepted);
        context.sendBroadcast(intent);
    }

    /**
     * Same visit action, plus a flag telling receivers whether the visit is joint.
     */
    public static void sendJointVisitBroadcast(Context context, boolean reseureRemove, boolean isJointVisit) {
        Intent intent = new Intent(AppConstants.visitActionName);
        intent.putExtra("isRemoveRequired", reseureRemove);
        intent.putExtra("is_joint_visit", isJointVisit);
        context.sendBroadcast(intent);
    }


    /**
     * Strips plus signs, spaces and hyphens from the number, so "+91 98-76" becomes "919876". The
     * message is appended to the query as given.
     */
    public static void openWhatsAppChat(Context context, String number, String message) {
        String number_replace = number.replaceAll("\\+", "").replaceAll(" ", "").replaceAll("-", "");
        String text = message;
        String url = "https://wa.me/" + number_replace + "/?text=" + text;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    /**
     * @param color The new color to set for the drawable.
     */
    public static void setDrawableColor(int color, Drawable drawable) {
        // mutate() is called before changing the colour, so other drawables loaded from the same
        // resource keep their shared state. Drawable types other than these three are left
        // unchanged.
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable.mutate()).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable.mutate()).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable.mutate()).setColor(color);
        }
    }

    /**
     * Unchecked state maps to add_picture_dark and checked to teal_300. Only AppCompat radio
     * buttons and check boxes get the tint; other views are ignored.
     */
    public static void tintCheckableView(Context context, View view) {
        final int[][] states = {new int[]{-android.R.attr.state_checked}, new int[]{android.R.attr.state_checked}};

        final int[] colors = new int[]{ContextCompat.getColor(context, R.color.add_picture_dark),
                ContextCompat.getColor(context, R.color.teal_300)};

        final ColorStateList colorList = new ColorStateList(states, colors);
        if (view instanceof AppCompatRadioButton) {
            CompoundButtonCompat.setButtonTintList((AppCompatRadioButton) view, colorList);
        }

        if (view instanceof AppCompatCheckBox) {
            CompoundButtonCompat.setButtonTintList((AppCompatCheckBox) view, colorList);
        }

    }

    /**
     * Plain GET on the guest client, with no token check. The result always holds the body text
     * and the status under statusCodeKey, a different key from the one the other request methods
     * use. Status stays 0 when the call throws before any response.
     */
    public static Hashtable<String, Object> getRequest(String urlStr) {

        Hashtable<String, Object> responseTable = new Hashtable<>();
        String responseString = "";
        int status = 0;

        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlStr);
            requestBuilder.get();
            Request request = requestBuilder.build();

            GuestApiClient apiClient = GuestApiClient.getInstance();
            apiClient.setApiTag(new ApiTag() {
            });

            Response response = apiClient.getClient().newCall(request).execute();
            try {
                // On a failed status the reason phrase is stored first and then replaced by the
                // body text when a body is present.
                if (response != null && !response.isSuccessful()) {
                    status = response.code();
                    responseString = response.message();
                    responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(null, status)));
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseString = responseBody.string();
                    }
                } else if (response != null) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseString = responseBody.string();
                    }
                    status = response.code();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                responseTable.put("exception_type", ex);
                responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(ex, status)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            responseTable.put("exception_type", e);
            responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(e, status)));
        }

        responseTable.put(AppConstants.responseStringKey, responseString);
        responseTable.put(AppConstants.statusCodeKey, status);

        return responseTable;
    }

    /**
     * Method 2 sends POST and method 3 sends PUT; any other value leaves the builder at its
     * default GET and the body is not attached. Without a stored token, only the MPin sign-in and
     * IMEI verification paths go through. Other URLs reset the guest client, clear server URLs and
     * return an empty table with neither code nor string keys.
     */
    public static Hashtable<String, Object> sendApiRequest(String url, String body, final int method) {
        Hashtable<String, Object> responseTable = new Hashtable<String, Object>();
        String responseString = "";


        if (url.contains("/Account/MPinSignIn") || url.contains("/account/IMEIVerificationLink") || AppPreferences.getInstance().hasPreference("token")) {
            //do nothing
        } else {
            GuestApiClient apiClient = GuestApiClient.getInstance();
            apiClient.reset();
            AppUtils.clearServerUrls();
            return responseTable;
        }

        // When the flag is on and the body is JSON with a requestJSON field, only that field's
        // value is wrapped and sent. A body that is not JSON logs the exception and is sent
        // unchanged.
        if (AppFlags.enabled) {


            try {

                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.has("requestJSON")) {

                    body = AesStringCrypto.wrapRequestJson(jsonObject.get("requestJSON").toString());

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        int statusCode = 0;
        try {

            Request.Builder requestBuilder = new Request.Builder();
            // The two unauthenticated paths are sent without asking for gzip.
            if (!url.contains("/Account/MPinSignIn") && !url.contains("/account/IMEIVerificationLink")) {
                requestBuilder.addHeader("Accept-Encoding", "gzip");
            }

            requestBuilder.addHeader("api-version", "v1");
            requestBuilder.addHeader("Accept", "text/json");
            requestBuilder.addHeader("Content-type", "application/json");
            requestBuilder.addHeader("Connection", "close");
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);


            requestBuilder.url(url);

            switch (method) {
                case 2:
                    requestBuilder.post(requestBody);
                    break;
                case 3:
                    requestBuilder.put(requestBody);
                    break;
                default:
                    break;
            }

            Request request = requestBuilder.build();
            try {


                GuestApiClient apiClient = GuestApiClient.getInstance();
                apiClient.setApiTag(new ApiTag() {
                });

                Response response = apiClient.getClient().newCall(request).execute();


                if (response != null && !response.isSuccessful()) {
                    statusCode = response.code();
                    responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(null, statusCode)));

                    responseString = response.message();
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseString = responseBody.string();
                    }


                } else if (response != null) {

                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseString = responseBody.string();

                    }
                    statusCode = response.code();


                    // The response is logged before unwrapping, so the log holds the text exactly
                    // as received.
                    FileLog.writeFieldSalesLogSafely(url, responseString);

                    if (AppFlags.enabled) {
                        responseString = AesStringCrypto.unwrapResponseJson(responseString);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                responseTable.put("exception_type", ex);

                responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(ex, statusCode)));


            }

        } catch (Exception e) {

            responseTable.put("exception_type", e);

            responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(e, statusCode)));


        }


        // 403 is checked after all catch blocks. It is only reachable with a real response,
        // because an exception leaves statusCode at 0 or at the failed code already set.
        if (statusCode == HttpsURLConnection.HTTP_FORBIDDEN) {
            /*delete token from shared prefrence when 403 status code received */
            AppPreferences.getInstance().remove("token");


            GuestApiClient apiClient = GuestApiClient.getInstance();
            apiClient.reset();
            AppUtils.clearServerUrls();


        }


        responseTable.put(AppConstants.responseCodeKey, statusCode);
        responseTable.put(AppConstants.responseStringKey, responseString);

        return responseTable;

    }

    /**
     * GET with each map entry added as an encoded query parameter. It follows the same token gate,
     * headers, logging, unwrapping and 403 handling as sendApiRequest. Only the MPin sign-in path
     * is let through without a token. An empty map sends the URL as given.
     */
    public static Hashtable<String, Object> getRequestWithParams(String url, Map<String, String> params) {
        Hashtable<String, Object> responseTable = new Hashtable<String, Object>();
        String responseString = "";

        if (url.contains("/Account/MPinSignIn") || AppPreferences.getInstance().hasPreference("token")) {
            //do nothing
        } else {
            GuestApiClient apiClient = GuestApiClient.getInstance();
            apiClient.reset();
            AppUtils.clearServerUrls();
            return responseTable;
        }


        int statusCode = 0;
        try {

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.addHeader("Accept-Encoding", "gzip");
            requestBuilder.addHeader("api-version", "v1");
            requestBuilder.addHeader("Accept", "text/json");
            requestBuilder.addHeader("Content-type", "application/json");
            requestBuilder.addHeader("Connection", "close");

            // HttpUrl.get throws on a malformed URL. That lands in the outer catch with statusCode
            // still 0.
            HttpUrl.Builder reqUrlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                reqUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }

            requestBuilder.url(reqUrlBuilder.build().toString());

            Request request = requestBuilder.build();
            try {

                GuestApiClient apiClient = GuestApiClient.getInstance();

                apiClient.setApiTag(new ApiTag() {
                });
                Response response = apiClient.getClient().newCall(request).execute();


                if (response != null && !response.isSuccessful()) {
                    statusCode = response.code();
                    responseString = response.message();
                    responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(null, statusCode)));
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseString = responseBody.string();
                    }


                } else if (response != null) {

                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseString = responseBody.string();

                    }
                    statusCode = response.code();


                    FileLog.writeFieldSalesLogSafely(url, responseString);

                    if (AppFlags.enabled) {
                        responseString = AesStringCrypto.unwrapResponseJson(responseString);
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                responseTable.put("exception_type", ex);

                responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(ex, statusCode)));


            }

        } catch (Exception e) {

            responseTable.put("exception_type", e);

            responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(e, statusCode)));


        }


        if (statusCode == HttpsURLConnection.HTTP_FORBIDDEN) {
            /*delete token from shared prefrence when 403 status code received */
            AppPreferences.getInstance().remove("token");


            GuestApiClient apiClient = GuestApiClient.getInstance();
            apiClient.reset();
            AppUtils.clearServerUrls();


        }


        responseTable.put(AppConstants.responseCodeKey, statusCode);
        responseTable.put(AppConstants.responseStringKey, responseString);

        return responseTable;

    }

    /**
     * Same token gate, body wrapping and method codes as sendApiRequest, but the call runs on
     * TokenApiClient. That client is reset after every outcome: success, failed status, I/O error
     * or other exception.
     */
    public static Hashtable<String, Object> sendApiRequestWithRetry(String url, String body, final int method) {
        Hashtable<String, Object> responseTable = new Hashtable<String, Object>();
        String responseString = "";


        if (url.contains("/Account/MPinSignIn") || AppPreferences.getInstance().hasPreference("token")) {
            //do nothing
        } else {
            GuestApiClient apiClient = GuestApiClient.getInstance();
            apiClient.reset();
            AppUtils.clearServerUrls();
            return responseTable;
        }

        if (AppFlags.enabled) {


            try {

                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.has("requestJSON")) {


                    body = AesStringCrypto.wrapRequestJson(jsonObject.get("requestJSON").toString());

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        int statusCode = 0;
        try {

            Request.Builder requestBuilder = new Request.Builder();
            if (!url.contains("/Account/MPinSignIn")) {
                requestBuilder.addHeader("Accept-Encoding", "gzip");
            }

            requestBuilder.addHeader("api-version", "v1");
            requestBuilder.addHeader("Accept", "text/json");
            requestBuilder.addHeader("Content-type", "application/json");
            requestBuilder.addHeader("Connection", "close");
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);


            requestBuilder.url(url);

            switch (method) {
                case 2:
                    requestBuilder.post(requestBody);
                    break;
                case 3:
                    requestBuilder.put(requestBody);
                    break;
                default:
                    break;
            }

            Request request = requestBuilder.build();
            try {

                TokenApiClient apiClient = TokenApiClient.getInstance();
                apiClient.setApiTag(new ApiTag() {
                });

                Response response = apiClient.getClient().newCall(request).execute();


                // On a failed status only the reason phrase is kept and the body is not read,
                // unlike the guest-client methods.
                if (response != null && !response.isSuccessful()) {
                    statusCode = response.code();
                    responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(null, statusCode)));

                    responseString = response.message();


                    apiClient.reset();


                } else if (response != null) {

                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        responseString = responseBody.string();

                    }
                    statusCode = response.code();


                    FileLog.writeFieldSalesLogSafely(url, responseString);

                    if (AppFlags.enabled) {
                        responseString = AesStringCrypto.unwrapResponseJson(responseString);
                    }
                    apiClient.reset();
                }
            } catch (IOException ex) {
                ex.printStackTrace();

                responseTable.put("exception_type", ex);
                responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(ex, statusCode)));
                TokenApiClient.getInstance().reset();
            }

        } catch (Exception e) {

            responseTable.put("exception_type", e);

            responseTable.put("techMsgKey", StringUtils.sanitize(getErrorMessage(e, statusCode)));
            TokenApiClient.getInstance().reset();

        }


        // Clears the token and server URLs through the same steps as the guest methods, but resets
        // the token client instead.
        if (statusCode == HttpsURLConnection.HTTP_FORBIDDEN) {
            /*delete token from shared prefrence when 403 status code received */
            AppPreferences.getInstance().remove("token");


            TokenApiClient.getInstance().reset();
            clearServerUrls();


        }


        responseTable.put(AppConstants.responseCodeKey, statusCode);
        responseTable.put(AppConstants.responseStringKey, responseString);

        return responseTable;

    }


    /**
     * check if apk can draw over the screen
     *
     * @param context context instance
     * @return status of whether overlay permission is granted
     */
    public static boolean canDrawOverlays(Context context) {
        // Below Android M the overlay permission is granted at install, so true is returned
        // without asking the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Parses the colour text with Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot read. This changes the view's background drawable in place without
     * mutate(). A null view is ignored.
     */
    public static void setBackgroundColorFromHex(ImageView imageView, String color) {
        if (null != imageView) {
            Drawable drawable = imageView.getBackground();
            if (drawable instanceof ShapeDrawable) {
                ((ShapeDrawable) drawable).getPaint().setColor(Color.parseColor(color));
            } else if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(Color.parseColor(color));
            } else if (drawable instanceof ColorDrawable) {
                ((ColorDrawable) drawable).setColor(Color.parseColor(color));
            }
        }
    }


    /**
     * The package lookup either succeeds or throws NameNotFoundException; the exception is the
     * only path to false.
     */
    public static boolean isPackageInstalled(Context context, String packagename) {

        PackageManager packageManager = context.getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {

            app_installed = false;
        }

        return app_installed;

    }


    /**
     * distanceTo gives metres, so 1500 m becomes 1.5 km. Either point being null returns 0, which
     * callers cannot tell apart from identical points.
     */
    public static double distanceKm(LatLng firstLatLng, LatLng secondLatLng) {
        if (firstLatLng != null && secondLatLng != null) {
            Location locationA = new Location("point A");

            locationA.setLatitude(firstLatLng.latitude);
            locationA.setLongitude(firstLatLng.longitude);

            Location locationB = new Location("point B");

            locationB.setLatitude(secondLatLng.latitude);
            locationB.setLongitude(secondLatLng.longitude);

            float distance = locationA.distanceTo(locationB);
            return distance / 1000;

        }
        return 0;
    }

    /**
     * Concatenates installation id, user id, the given number, current time and a 10-digit random
     * number, then returns the String hash. The hash may be negative.
     */
    public static int generateHash(int randomNof) {
        String currTimeInMills = InstallationId.getInstallationId(MonefsmApp.getInstance().getApplicationContext()) + AppUtils.getUserIdString()
                + randomNof + DateTimeUtils.getNow() + AppUtils.randomNumber(10);
        return currTimeInMills.hashCode();
    }

    /**
     * On Lollipop and later, nextLong excludes Max, so a length of 3 gives a value from 100 to
     * 999. Older versions use Random over the int range from minInt to maxInt inclusive.
     */
    public static long randomNumber(int lenght) {
        long Min = (long) (Math.pow(10, lenght - 1));
        long Max = 10L * Min;
        long randomNum;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            randomNum = ThreadLocalRandom.current().nextLong(Min, Max);
        } else {
            int minInt = (int) (Math.pow(10, lenght - 1));
            int maxInt = (int) (Math.pow(10, lenght)) - 1;
            Random rand = new Random();
            randomNum = minInt + rand.nextInt((maxInt - minInt) + 1);
        }
        return randomNum;
    }

    /**
     * Maps action codes 1 to 11 to their string resources. Any other value gives an empty string.
     */
    public static String getActionLabel(int actionValue, Context context) {
        String action = "";

        switch (actionValue) {
            case 1:
                action = context.getResources().getString(R.string.lbl_edit_retailer);
                break;
            case 2:
                action = context.getResources().getString(R.string.fab_update_location);
                break;
            case 3:
                action = context.getResources().getString(R.string.fab_place_order);
                break;
            case 4:
                action = context.getResources().getString(R.string.lbl_noorder);
                break;
            case 5:
                action = context.getResources().getString(R.string.lbl_complain);
                break;
            case 6:
                action = context.getResources().getString(R.string.lbl_survey);
                break;
            case 7:
                action = context.getResources().getString(R.string.lbl_outstanding);
                break;
            case 8:
                action = context.getResources().getString(R.string.self_product_info);
                break;
            case 9:
                action = context.getResources().getString(R.string.fab_competitors_info);
                break;
            case 10:
                action = context.getResources().getString(R.string.update_stock_btn_update);
                break;
            case 11:
                action = context.getResources().getString(R.string.lbl_update_order_status);
                break;


        }
        return action;
    }

    /**
     * Reverse-geocodes with an English-locale Geocoder, asking for at most one result. The address
     * lines are joined with ", ", then locality, postal code, country and feature name are
     * appended when not empty and not already in the text. Returns null on an I/O error or when
     * nothing is found.
     */
    public static String getAddressFromLocation(Context mContext, double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(mContext, Locale.ENGLISH);
        String outputAddress = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);

            if (addresses.size() > 0) {
                Address address = addresses.get(0);

                if (address != null) {

                    StringBuilder attendanceaddress = new StringBuilder();

                    if (!StringUtils.sanitize(address.getAddressLine(0)).equalsIgnoreCase(""))
                        attendanceaddress.append(address.getAddressLine(0));
                    for (int i = 0; i < address.getMaxAddressLineIndex(); i++) {
                        if (!StringUtils.sanitize(address.getAddressLine(i)).equalsIgnoreCase("")) {
                            attendanceaddress.append(", ");
                            attendanceaddress.append(address.getAddressLine(i));
                        }
                    }

                    // The contains check keeps a locality already present in an address line from
                    // appearing twice.
                    if (!StringUtils.sanitize(address.getLocality()).equalsIgnoreCase("") && !attendanceaddress.toString().contains(address.getLocality())) {
                        attendanceaddress.append(", ");
                        attendanceaddress.append(address.getLocality());
                    }
                    if (!StringUtils.sanitize(address.getPostalCode()).equalsIgnoreCase("") && !attendanceaddress.toString().contains(address.getPostalCode())) {
                        attendanceaddress.append(", ");
                        attendanceaddress.append(address.getPostalCode());
                    }

                    if (!StringUtils.sanitize(address.getCountryName()).equalsIgnoreCase("") && !attendanceaddress.toString().contains(address.getCountryName())) {
                        attendanceaddress.append(", ");
                        attendanceaddress.append(address.getCountryName());
                    }

                    if (!StringUtils.sanitize(address.getFeatureName()).equalsIgnoreCase("") && !attendanceaddress.toString().contains(address.getFeatureName())) {

                        attendanceaddress.append(", ");
                        attendanceaddress.append(address.getFeatureName());
                    }

                    outputAddress = attendanceaddress.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outputAddress;
    }

    /**
     * registerReceiver with a null receiver returns the last sticky battery intent without
     * registering anything. A level of 45 on a scale of 100 gives 0.45, then 45. Missing data
     * gives -1, which returns as -100.
     */
    public static float getBatteryPercent(Context context) {
        // Get current battery percentage.
        Intent intent  = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level      = null != intent ? intent.getIntExtra (BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale      = null != intent ? intent.getIntExtra (BatteryManager.EXTRA_SCALE, -1) : -1;
        float batteryLevel = level >= 0 && scale > 0 ? (float) level / (float) scale : -1.0f;
        return (int)(batteryLevel * 100);
    }

    /**
     * Returns an empty string instead of null when no currency is saved.
     */
    public static String getCurrency() {
        String currency = AppPreferences.getInstance().getStringFrom("mivavan_shared_pref", "key_currency");
        if (!TextUtils.isEmpty(currency)) {
            return currency;
        }
        return "";
    }

    /**
     * A missing user id becomes "0".
     */
    public static String getUserIdString() {
        return "" + AppPreferences.getInstance().getIntOrDefault("userId", 0);
    }

    public static int getUserId() {
        return AppPreferences.getInstance().getIntOrDefault("userId", 0);
    }

    /**
     * Throwable checks come first, so a non-null exception always decides the message.
     * SocketTimeoutException and MalformedJsonException are both IOExceptions, so they must be
     * tested before the general IOException branch. Status codes are only used when there is no
     * matching throwable; unlisted codes, including 0, give the unknown-error string.
     */
    public static String getErrorMessage(Throwable throwable, int statusCode) {
        if (throwable != null && throwable instanceof SocketTimeoutException) {
            return MonefsmApp.getInstance().getString(R.string.requestTimeOutError);
        } else if (throwable != null && throwable instanceof MalformedJsonException) {
            return MonefsmApp.getInstance().getString(R.string.responseMalformedJson);
        } else if (throwable != null && throwable instanceof IOException) {
            return MonefsmApp.getInstance().getString(R.string.networkError);
        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            return "Unauthorised User ";
        } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            return "Forbidden";
        } else if (statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return "Api Not Found";
        } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            return "Internal Server Error";
        } else if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            return "Bad Request";
        } else {
            return MonefsmApp.getInstance().getString(R.string.unknownError);
        }
    }


    /**
     * Returns null when the phone state permission is missing, before any id is read. From Android
     * Q on, the telephony id is skipped, and an empty or missing id falls back to
     * Settings.Secure.ANDROID_ID.
     */
    public static String getDeviceId(Context context) {

        final TelephonyManager tm = (TelephonyManager) MonefsmApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        String deviceId = tm != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q? tm.getDeviceId() :null;
        if (StringUtils.sanitize(deviceId).equalsIgnoreCase("")) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Tries to turn off external general and parameter entities; a parser that rejects those
     * features is still used with its defaults. Any parse or configuration error returns null. The
     * string is converted to bytes with the platform default charset.
     */
    public static Document parseXml(String xmlString) {
        DocumentBuilderFactory dbFactory;
        DocumentBuilder dBuilder;
        Document doc = null;
        dbFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities where the parser supports turning them off.
        try {
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
        }
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(new ByteArrayInputStream(xmlString.getBytes()));
        } catch (ParserConfigurationException e) {
            e.getMessage();
        } catch (SAXException e) {
            e.getMessage();
        } catch (IOException e) {
            e.getMessage();
        }
        return doc;
    }

    /**
     * Uses US symbols, at least two integer digits, exactly two fraction digits and FLOOR
     * rounding, so 5.678 gives "05.67" and -1.234 gives "-01.24". If formatting throws, the plain
     * String.valueOf text is returned.
     */
    public static String formatDecimal(double decimal) {
        try {
            DecimalFormat df = new DecimalFormat("#00.00", new DecimalFormatSymbols(Locale.US));
            df.setRoundingMode(RoundingMode.FLOOR);
            return df.format(decimal);
        } catch (Throwable e) {
        }
        return String.valueOf(decimal);
    }

    /**
     * Uses the default locale's symbols and DecimalFormat's default HALF_EVEN rounding, with at
     * least two integer digits and two fraction digits.
     */
    public static String formatIndianDecimal(double decimal) {
        DecimalFormat df = new DecimalFormat("#,##,#00.00");
        return df.format(decimal);
    }


    /**
     * With case ordering on and a product code other than 9, splits the quantity into whole cases
     * and leftover units. For example, caseqty 12 and requiredQty 29 give "2 Case 5 Unit ".
     * Otherwise, or when caseqty is 0 or less, all units show as units. A zero quantity gives an
     * empty string.
     */
    public static String formatCaseUnitText(int caseqty, long requiredQty, int PCode) {
        boolean isCaseSupported = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowCaseOrdering");
        /**
         * isCaseSupported =true
         * display by Case,Unit >> 9 case, 5 Unit
         */

        /**
         * isCaseSupported =false
         * display total units
         */
        long casecount = 0;
        String unitText = "";
        String caseText = "";

        if (isCaseSupported && PCode != 9) {
            if (caseqty > 0) {
                casecount = requiredQty / caseqty;
                requiredQty = requiredQty % caseqty;
            }

            if (casecount == 1) {
                caseText = casecount + " Case ";
            } else if (casecount > 1) {
                caseText = casecount + " Case ";
            }

            if (requiredQty == 1) {
                unitText = requiredQty + " Unit ";
            } else if (requiredQty > 1) {
                unitText = requiredQty + " Unit ";
            }

            return caseText + unitText;

        } else {
            if (requiredQty == 1) {
                unitText = requiredQty + " Unit ";
            } else if (requiredQty > 1) {
                unitText = requiredQty + " Unit ";
            }

            return caseText + unitText;
        }

    }

    /**
     * Alpha is fixed at 255, so the colour is always opaque; each channel is drawn from 0 to 255.
     */
    public static Integer randomArgbColor() {
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }

    public static boolean intToBoolean(int value) {
        return isNonZero(value);
    }

    /**
     * Removes every '0' before matching Patterns.PHONE, so an all-zero or empty input is invalid.
     * For example, "080-1234" is checked as "8-1234".
     */
    public static boolean isValidPhone(final String phone) {
        boolean check = false;
        if (!TextUtils.isEmpty(phone)) {
            String replace = phone.replace("0", "");
            if (!TextUtils.isEmpty(replace)) {
                Pattern p = Patterns.PHONE;
                Matcher matcher = p.matcher(replace);
                return matcher.matches();
            } else {
                check = false;
            }
        }
        return check;
    }

    /**
     * NEW_TASK is set so the installer can start from a non-activity context. On Android N and
     * later the file goes through the FileProvider authority with a read grant; older versions get
     * a file URI directly.
     */
    public static void installApk(Context context, String localPath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, the file is shared through the FileProvider authority
        // "<package>.provider"; older installers take a file uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(FileProvider.getUriForFile(context, AppConstants.packageName + ".provider", new File(localPath)), "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(new File(localPath)), "application/vnd.android.package-archive");
        }
        context.startActivity(install);
    }

}
