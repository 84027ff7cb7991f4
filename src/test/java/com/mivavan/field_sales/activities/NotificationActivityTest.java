package com.mivavan.field_sales.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped notification: with nothing of the app running, NotificationActivity starts the app
 * from the sign-in screen and hands the expense report on; it never stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void tappedExpenseNotificationStartsTheAppWithTheReport() {
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("ExpenseNotification", true).putExtra("ExpenseReportId", 42);
        // Only created: the screen must start the next one and finish within onCreate.
        NotificationActivity trampoline = Robolectric.buildActivity(NotificationActivity.class, tapped).create().get();

        Intent next = shadowOf(trampoline).getNextStartedActivity();
        // With nothing signed in, the next screen is the mobile login.
        assertEquals(LoginUsingMobileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ExpenseNotification", false));
        // The report id is passed on unchanged.
        assertEquals(42, next.getIntExtra("ExpenseReportId", 0));
        assertTrue(trampoline.isFinishing());
    }
}
