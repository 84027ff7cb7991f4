/*
 * Routes a tapped notification and then closes itself without showing a screen of its own. When
 * this activity is the root of its task, it starts the mobile login screen in a new task and
 * forwards the expense flag and report id. When the app already has screens open, only expense
 * notifications open the expense report detail screen directly.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing report id defaults to 0.
        boolean isExpenseNotification=getIntent().getBooleanExtra("ExpenseNotification",false);
        int expenseReportId=getIntent().getIntExtra("ExpenseReportId",0);

        if (isTaskRoot()) {
            Intent productActivityIntent = new Intent(this, LoginUsingMobileActivity.class);
            productActivityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if(isExpenseNotification) {
                productActivityIntent.putExtra("ExpenseNotification", true);
                productActivityIntent.putExtra("ExpenseReportId", expenseReportId);
            }
            productActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(productActivityIntent);
        }else{
            if(isExpenseNotification){
                Intent expenseIntent=new Intent(this,ExpenseReportDetailActivity.class);
                expenseIntent.putExtra("ExpenseReportId", expenseReportId);
                startActivity(expenseIntent);
            }
        }
        // Finishing in every branch keeps this activity out of the back stack.
        finish();
    }
}
