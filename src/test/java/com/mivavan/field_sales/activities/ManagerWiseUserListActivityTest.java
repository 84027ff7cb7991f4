/*
 * Seeds six users into UserDetailStore and opens ManagerWiseUserListActivity with the retailer,
 * route and joint visit extras it reads. The test waits for the adapter to fill, then ticks every
 * row's checkbox to check the limit on picks. After each test the data manager, database helper
 * and user store are closed or reset, so the next test starts from new instances.
 */
package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.UserDetail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.user.store.UserDetailStore;

/**
 * After a joint visit is added (StartVisitDialog), the manager picks its participants from the
 * users under them: the stored users are listed, and no more than five can be picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MonefsmApp.class)
public class ManagerWiseUserListActivityTest {

    @After
    public void closeDatabase() {
        // All four singletons are dropped so the next test builds fresh ones instead of reusing
        // handles tied to a closed database.
        MonefsmApp.getDataManager().close();
        DatabaseHelper.releaseHelper();
        MonefsmApp.clearDataManager();
        UserDetailStore.resetInstance();
    }

    @Test
    public void listsTheUsersAndTakesAtMostFive() {
        List<UserDetail> users = new ArrayList<>();
        // Six users is one more than the five allowed, so the sixth click shows whether the limit
        // holds; ids run from 101 to 106.
        for (int i = 1; i <= 6; i++) {
            UserDetail user = new UserDetail();
            user.setId(100 + i);
            user.setName("Field officer " + i);
            user.setUserRoleName("FO");
            user.setContactNumber("98000000" + i);
            user.setEmailAddress("fo" + i + "@example.com");
            users.add(user);
        }
        // Saved before the activity is built, since the list is filled from the store once the
        // screen opens.
        UserDetailStore.getInstance().saveAll(users);

        Intent intent = new Intent(MonefsmApp.getInstance(), ManagerWiseUserListActivity.class)
                .putExtra("retailerId", 42).putExtra("routeId", 3).putExtra("joint_visit_id", 900);
        ManagerWiseUserListActivity activity =
                Robolectric.buildActivity(ManagerWiseUserListActivity.class, intent).setup().get();
        // The stored users are read on the disk executor and handed to the main thread.
        for (int i = 0; i < 50 && activity.adapter.getItemCount() < 6; i++) {
            // Up to 50 rounds of a real 20 ms sleep give the disk executor time to run, and each
            // main looper idle delivers its result; the whole wait is about one second at most.
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, activity.adapter.getItemCount());
        // The joint_visit_id extra of 900 must reach currentJointVisitId.
        assertEquals(900, activity.currentJointVisitId);

        RecyclerView list = activity.findViewById(R.id.mwulRvUsers);
        // A RecyclerView has no size in a test; measuring it at exactly 480 by 4000 and laying it
        // out binds all six rows, so findViewHolderForAdapterPosition is non-null for each.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < 6; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            ((CheckBox) row.findViewById(R.id.retailer_dialog_adapter_cb)).performClick();
        }
        // Six clicks give five selected users: the sixth is refused and its box is left unchecked.
        assertEquals(5, activity.adapter.getSelectedUsers().size());
        CheckBox sixth = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.retailer_dialog_adapter_cb);
        assertEquals(false, sixth.isChecked());
    }
}
