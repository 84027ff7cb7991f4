/*
 * Loads one invoice by the id passed in the launching intent, subtracts the sum of the payments
 * recorded against it from its final amount, and shows the invoice number, the resulting amount
 * and a label chosen by its sign. The same payments are then fetched again by loadPayments and
 * shown in a list through MelveroInvoiceHistoryAdapter. onCreate must bind the views and set
 * dataManager before any of this, since both the header and the list depend on them.
 */
package com.mivavan.field_sales.activity;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.MelveroInvoiceHistoryAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.database.DatabaseHelper;
import app.complain.OnItemClickListener;
import app.location.LocationJointVisitActivity;
import app.util.AppConstants;

import java.util.ArrayList;

/**
 * Shows the payments recorded against one melvero invoice, along with the amount still pending on
 * it. A negative remainder is labelled as credit.
 */
public class MelveroInvoiceHistroryListActivity extends LocationJointVisitActivity{

    @BindView(R.id.list_invoices)
    public RecyclerViewEmptySupport rclPaymentHistory;
    @BindView(R.id.empty)
    public TextView txtempty;
    @BindView(R.id.txt_retailer_name)
    public TextView txtRetailerNameLabel;
    @BindView(R.id.txtRetailerName)
    public TextView txtRetailerName;
    @BindView(R.id.lbl_invoice_number)
    public TextView txtInvoiceNumberLable;
    @BindView(R.id.txtInvoiceNumber)
    public TextView txtInvoiceNumber;
    @BindView(R.id.txtInvoiceAmount)
    public TextView txtInvoiceAmount;
    @BindView(R.id.tv_invoicePendingAmt)
    public CustomTextView txtInvoicePendingAmountLable;

    /**
     * Read from the extras with a default of 0; here it only feeds a debug message.
     */
    public int melveroId;
    public String melveroName;
    public DatabaseHelper dataManager;
    
    /**
     * Stays null when there are no extras or no matching invoice, and in that case neither the
     * amounts nor the payment list are shown.
     */
    public MelveroInvoice invoice = null;
    public ArrayList<MelveroPayment> payments;
    public String tag = MelveroInvoiceHistroryListActivity.class.getSimpleName();

    /**
     * Home navigation behaves exactly like the back button.
     */
    @Override
    public void openHome() {
        onBackPressed();
    }

    /**
     * Replaces the payments field with a fresh query for melveroInvoiceId, so the click listener
     * below indexes the same list the adapter was given. The Jackson serialization only builds a
     * message; on JsonProcessingException the stack trace is printed and json stays null, and the
     * list is still shown. The adapter, txtempty as the empty view and a vertical
     * LinearLayoutManager are then set on the RecyclerViewEmptySupport.
     */
    public final void loadPayments(int melveroInvoiceId){
        // debug messages are built but not logged
        String idMessage = "setDataToList() melveroId=" + melveroId;
        payments = dataManager.getMelveroPayments(melveroInvoiceId);
        String sizeMessage = "malPayment=" + payments.size();

        ObjectMapper objectMapper = new ObjectMapper();
        String json = null;
        try {
            json = objectMapper.writeValueAsString(payments);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        String jsonMessage = "json: " + json;

        MelveroInvoiceHistoryAdapter adapter = new MelveroInvoiceHistoryAdapter(this, payments, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MelveroPayment payment = payments.get(position);
            }
        });
        rclPaymentHistory.setAdapter(adapter);
        rclPaymentHistory.setEmptyView(txtempty);
        rclPaymentHistory.setLayoutManager(new LinearLayoutManager(this));
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history_list);
        // Must follow setContentView, because the views are looked up in the layout it inflates;
        // the text fields set just below would otherwise be null.
        ButterKnife.bind(this);

        // Needed before the invoice query below and before loadPayments.
        dataManager = MonefsmApp.getDataManager();
        Bundle bundle = getIntent().getExtras();

        txtRetailerNameLabel.setText(getString(R.string.retailer_name) + getString(R.string.define_with_colon));
        txtInvoiceNumberLable.setText(getResources().getString(R.string.invoice) + " " + getResources().getString(R.string.hash));

        if(bundle != null){
            // A missing melveroId key gives 0 and a missing melveroName gives an empty string; the
            // invoice id key has no explicit default, so getInt returns 0 when it is absent.
            melveroId = bundle.getInt("melveroId",0);
            melveroName = bundle.getString("melveroName","");
            int invoiceId = bundle.getInt(AppConstants.melveroInvoiceNoKey);

            invoice = dataManager.getMelveroInvoice(invoiceId);

            txtRetailerName.setText(melveroName);

            if(invoice != null){
                // This local list hides the payments field and is queried by getMelveroInvoiceNo,
                // the same number loadPayments uses later.
                ArrayList<MelveroPayment> payments = dataManager.getMelveroPayments(invoice.getMelveroInvoiceNo());
                // debug messages are built but not logged
                String sizeMessage = "malPayment=" + payments.size();
                // Worked example: a final amount of 500 with payments of 200 and 350 gives
                // totalCollected 550, so the final amount becomes -50. The change is made on the
                // loaded object in memory; nothing here writes it back.
                if(payments.size() > 0){
                    float totalCollected = 0;
                    for(MelveroPayment payment : payments){
                        totalCollected += payment.getPaymentCollected();
                    }
                    String totalMessage = "totalCollected=" + totalCollected;
                    String finalAmountMessage = "getFinalAmount=" + invoice.getFinalAmount();
                    String newFinalAmountMessage = "setFinalAmount=" + (invoice.getFinalAmount() - totalCollected);
                    invoice.setFinalAmount(invoice.getFinalAmount() - totalCollected);
                }
            }

            if(invoice != null) {
                txtInvoiceNumber.setText(invoice.getInvoiceNo());
                // Formatting a float with %s prints it as Float.toString does, so 150 shows as
                // "150.0" and -50 shows as "-50.0".
                txtInvoiceAmount.setText(String.format("%s",invoice.getFinalAmount()));

                // A remainder of exactly zero takes the pending-amount label, not the credit one.
                if(invoice.getFinalAmount() >= 0.0f){
                    txtInvoicePendingAmountLable.setText(getResources().getString(R.string.invoice_pending_amt_));
                }else{
                    txtInvoicePendingAmountLable.setText(getResources().getString(R.string.cr_amt_));
                }
            }
        }

        setupToolbar(getString(R.string.paymenthistory_titile));
        // Elevation is removed only when an action bar exists and the device runs Lollipop or
        // later.
        if (getSupportActionBar() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);
        }
        String idMessage = "melveroId=" + melveroId;
        String nameMessage = "melveroName=" + melveroName;
        // Runs only for a loaded invoice, so the list it shows is the same set of payments that
        // was summed above.
        if (invoice != null) {
            loadPayments(invoice.getMelveroInvoiceNo());
        }
    }
}
