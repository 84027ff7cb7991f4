/*
 * Reads the melvero id and name from the launching intent, then refreshInvoiceList loads that
 * melvero's invoices, lowers each one's final amount by the payments already collected against it
 * and hands the list to a new adapter. Tapping a row starts the payment screen for a result, and
 * the add button does the same for the invoice screen. onActivityResult reloads the whole list
 * when either returns RESULT_OK. The melveroId and melveroName fields feed both the loading step
 * and both outgoing intents, so they are set before refreshInvoiceList first runs.
 */
package com.mivavan.field_sales.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.MelveroInvoiceAdapter;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.emptystate.StatefulLayout;
import com.mivavan.field_sales.httpmodel.MelveroInvoice;
import com.mivavan.field_sales.httpmodel.MelveroPayment;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.database.DatabaseHelper;
import app.complain.OnItemClickListener;
import app.location.LocationJointVisitActivity;
import app.util.AppConstants;
import ui.textinput.SpacingItemDecoration;

import java.util.ArrayList;

/**
 * Lists one melvero's invoices with the amount still due on each, and opens either payment entry
 * or invoice creation. A successful return from either screen reloads the list.
 */
public class MelveroInvoiceListActivity extends LocationJointVisitActivity {

	public String TAG = MelveroInvoiceListActivity.class.getSimpleName();

	@BindView(R.id.list_invoices) public RecyclerViewEmptySupport rclInvoice;
	@BindView(R.id.empty) public TextView txtempty;
	@BindView(R.id.btnAddInvoice) public Button btnAddInvoice;

	public DatabaseHelper dataManager;

	public int melveroId;
	public String melveroName;
	/**
	 * The list last loaded by refreshInvoiceList; the row click listener looks rows up in it by
	 * adapter position, so it must be the same list the adapter was given.
	 */
	public ArrayList<MelveroInvoice> invoices;

	/**
	 * Request codes for startActivityForResult; onActivityResult handles both the same way, by
	 * reloading the list.
	 */
	public int paymentRequestCode = 100;
	public int addInvoiceRequestCode = 101;

	@BindView(R.id.stateful) public StatefulLayout stateful;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoicelist);
		ButterKnife.bind(this);
		dataManager = MonefsmApp.getDataManager();

		// Without extras, melveroId stays 0 and melveroName stays null. With extras, a missing
		// key falls back to 0 or "".
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			melveroId = bundle.getInt("melveroId",0);
			melveroName = bundle.getString("melveroName","");
		}

		stateful.showContent();
		setupToolbar(getString(R.string.stockistinvoice_titile));

		refreshInvoiceList();
	}

	/**
	 * Rebuilds the screen's data from scratch: it fetches the invoices again, adjusts their
	 * amounts and replaces the adapter, so it can be called again after any change.
	 */
	public final void refreshInvoiceList() {

		invoices = dataManager.getMelveroInvoices(melveroId);

		ObjectMapper mapper = new ObjectMapper();
		String jsonInString = null;
		try {
			jsonInString = mapper.writeValueAsString(invoices);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}

		// For each invoice the collected payments are summed and taken off its final amount; a
		// null or empty payment list leaves the amount unchanged. Example: a final amount of 500
		// with payments of 120 and 80 becomes 300, and that reduced figure is what the row and the
		// payment screen receive.
		for (MelveroInvoice invoice: invoices){
			ArrayList<MelveroPayment> malPayment = dataManager.getMelveroPayments(invoice.getMelveroInvoiceNo());
			if (malPayment != null) {
				if (malPayment.size() > 0) {
					float totalCollected = 0;
					for (MelveroPayment payment : malPayment) {
						totalCollected = totalCollected + payment.getPaymentCollected();
					}
					invoice.setFinalAmount(invoice.getFinalAmount() - totalCollected);
				}
			}
		}

		MelveroInvoiceAdapter mAdapter = new MelveroInvoiceAdapter(MelveroInvoiceListActivity.this, invoices, new OnItemClickListener() {
			@Override
			public void onItemClick(final int position) {
				// The invoice passed on already has its amount reduced by collected payments; its
				// invoice number is also sent as a separate int extra.
				final MelveroInvoice melveroInvoice = invoices.get(position);
				Bundle bundle = new Bundle();
				bundle.putInt("melveroId", melveroId);
				bundle.putString("melveroName", melveroName);
				bundle.putParcelable(AppConstants.invoiceKey, melveroInvoice);
				bundle.putInt(AppConstants.melveroInvoiceNoKey, melveroInvoice.getMelveroInvoiceNo());
				Intent invoiceDtlIntent = new Intent(MelveroInvoiceListActivity.this, MelveroInvoiceEntry_PaymentActivity.class);
				invoiceDtlIntent.putExtras(bundle);
				startActivityForResult(invoiceDtlIntent, paymentRequestCode);
			}
		});


		rclInvoice.setLayoutManager(new LinearLayoutManager(this));
		// This method runs on every refresh, so the spacing decoration is added only the first
		// time; adding it again would stack extra spacing between rows.
		if (rclInvoice.getItemDecorationCount() == 0) {
			rclInvoice.addItemDecoration(new SpacingItemDecoration(this));
		}
		rclInvoice.setStatefulLayout(stateful);

		// The empty state shows ic_empty_data, the no-data title with the invoice title string
		// filled in, and the empty invoice list message.
		rclInvoice.setEmptyState(R.drawable.ic_empty_data,
				getString(R.string.empty_noDataTitle, getString(R.string.invoice_titile)),
				getString(R.string.empty_invoiceList_message));


		rclInvoice.setAdapter(mAdapter);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("parentId", 0);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled return leaves the list as it was; only an OK result for one of the two
		// request codes above reloads it.
		if (resultCode == RESULT_OK) {
			if (requestCode == paymentRequestCode || requestCode == addInvoiceRequestCode) {
				refreshInvoiceList();
			}
		}
	}

	@OnClick(R.id.btnAddInvoice)
	public void onClickAddInvoice() {
		// Passes the melvero id and name under the same keys this screen reads its own extras
		// from.
		Bundle bundle = new Bundle();
		bundle.putInt("melveroId", melveroId);
		bundle.putString("melveroName", melveroName);

		Intent invoiceDtlIntent = new Intent(MelveroInvoiceListActivity.this,MelveroInvoiceAddActivity.class);
		invoiceDtlIntent.putExtras(bundle);
		startActivityForResult(invoiceDtlIntent, addInvoiceRequestCode);
	}

	@Override
	public void openHome(){
		// The toolbar's home action is handled as a back press.
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
