/*
 * Starts app screens through explicit intents that carry the caller's bundle as extras. Each open
 * method picks a target activity and hands it to one of three launch helpers: a plain start, a
 * start that wipes the task and begins a new one, or a start from an Activity that reuses an
 * instance already in the back stack. All intent setup lives in the helpers, so an open method
 * only chooses a target and a launch mode.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.activities.LoginUsingMobileActivity;
import com.mivavan.field_sales.activities.OrderDetailActivity;
import com.mivavan.field_sales.activities.ProductInfoActivity;
import com.mivavan.field_sales.activities.RetailerDetailNewActivity;
import com.mivavan.field_sales.activities.RetailerListActivity;
import com.mivavan.field_sales.activity.ComplainActivity;
import com.mivavan.field_sales.activity.MapViewActivity;
import com.mivavan.field_sales.activity.OrderHistoryRetailerActivity;

/**
 * Simple class to help with navigation to different screens/activities
 */
public class Navigator {

    public static void startActivity(Context context, Bundle bundle, Class<?> clazz) {
        // No flags are added, so the new screen is pushed on top of the caller's current task.
        Intent intent = new Intent(context, clazz);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityNewTask(Context context, Bundle bundle, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the target task before the
        // new one starts, so Back cannot return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivityClearTask(Activity activity, Bundle bundle, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);
        // If the target is already in the back stack, CLEAR_TOP finishes the activities above it,
        // and SINGLE_TOP hands the intent to that instance through onNewIntent instead of
        // recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void openComplain(Context context, Bundle bundle) {
        startActivity(context, bundle, ComplainActivity.class);
    }

    public static void openHome(Context context, Bundle bundle) {
        startActivity(context, bundle, HomeActivity.class);
    }

    /**
     * Login opens on a fresh task, so screens left from an earlier session are cleared from the
     * back stack.
     */
    public static void openLoginUsingMobile(Context context, Bundle bundle) {
        startActivityNewTask(context, bundle, LoginUsingMobileActivity.class);
    }

    public static void openMapView(Context context, Bundle bundle) {
        startActivity(context, bundle, MapViewActivity.class);
    }

    public static void openOrderDetail(Context context, Bundle bundle) {
        startActivity(context, bundle, OrderDetailActivity.class);
    }

    public static void openOrderHistoryRetailer(Context context, Bundle bundle) {
        startActivity(context, bundle, OrderHistoryRetailerActivity.class);
    }

    public static void openProductInfo(Context context, Bundle bundle) {
        startActivity(context, bundle, ProductInfoActivity.class);
    }

    public static void openRetailerDetail(Context context, Bundle bundle) {
        startActivity(context, bundle, RetailerDetailNewActivity.class);
    }

    public static void openRetailerList(Context context, Bundle bundle) {
        startActivity(context, bundle, RetailerListActivity.class);
    }

    /**
     * Unlike openRetailerList, this returns to a retailer list already in the stack instead of
     * stacking another copy on top.
     */
    public static void openRetailerListFromActivity(Activity activity, Bundle bundle) {
        startActivityClearTask(activity, bundle, RetailerListActivity.class);
    }

}
