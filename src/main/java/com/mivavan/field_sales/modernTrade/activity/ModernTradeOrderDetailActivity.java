/*
 * Shows one stored modern-trade order from the local database and lets the user repeat it or share
 * it as a text message. onCreate restores the order id and the optional route and retailer values,
 * loads the order, its line items, its melvero and its retailer, fills the header, invoice, PO and
 * total views, and binds the items to a list. The repeat button runs repeatOrder, which reprices
 * the non-free items and hands them to placeRepeatOrder; that rebuilds the temporary order tables
 * and opens the order summary screen for a result. Sharing runs buildShareMessage, which uses
 * buildAddress, and passes the text to shareToWhatsApp. A RESULT_OK from the summary sets
 * orderChanged, which is returned to the caller on back press.
 */
package com.mivavan.field_sales.modernTrade.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.PlaceOrderSummaryActivity;
import com.mivavan.field_sales.adapter.OrderDetailAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.modernTrade.model.ModernTradeRetailer;
import com.mivavan.field_sales.melvero.domain.model.Melvero;

import app.database.DatabaseHelper;
import app.base.BaseLocationActivity;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DebouncedClickListener;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Repeat and share both depend on the order, retailer and melvero fields filled in onCreate; when
 * no order is found, all three stay null and the list of items stays empty.
 */
public class ModernTradeOrderDetailActivity extends BaseLocationActivity {

    public String tag = ModernTradeOrderDetailActivity.class.getSimpleName();

    @BindView(R.id.aodToolbar)
    public Toolbar toolbar;
    @BindView(R.id.aodRVSummary)
    public RecyclerView lvOrderDetail;
    @BindView(R.id.tv_orderDate)
    public  CustomTextView tvOrderDate;
    @BindView(R.id.tv_order_status)
    public  CustomTextView tvOrderStatus;
    @BindView(R.id.tv_orderStockiestName)
    public  CustomTextView tv_orderStockiestName;
    @BindView(R.id.tv_billDate)
    public  CustomTextView tvBillDate;
    @BindView(R.id.tv_PONumber)
    public  CustomTextView tvPONumber;
    @BindView(R.id.tv_POValue)
    public CustomTextView tv_POValue;
    @BindView(R.id.tv_orderBillValue)
    public CustomTextView tvOrderBillValue;
    @BindView(R.id.ordersummary_btn_ll)
    public LinearLayout llRepeatOrder;

    @BindView(R.id.tv_retailerName)
    public CustomTextView tv_retailerName;
    /**
     * Melvero of the loaded order, looked up by the order's melvero id; placeRepeatOrder and
     * shareToWhatsApp stop with a toast while it is null.
     */
    public Melvero melvero;
    @BindView(R.id.aodCTVTotalAmount)
    public TextView txtTotalValue;
    @BindView(R.id.aodCTVRemarks)
    public TextView txtRemark;
    @BindView(R.id.aodBtnRepeat)
    public Button btn_repeat;
    /**
     * Created empty in onCreate and filled only when the order exists; the adapter, repeatOrder
     * and buildShareMessage all read this same list instance.
     */
    public ArrayList<OrdersDetails> orderDetails;
    public DatabaseHelper database;
    @BindView(R.id.rl_POInfo)
    public LinearLayout rlPOInfo;
    @BindView(R.id.rl_invoicInfo)
    public LinearLayout rlInvoicInfo;
    @BindView(R.id.rel_actualTotal)
    public RelativeLayout rel_actualTotal;
    /**
     * Null when no stored order matches orderId; updateTotals reads it without a check and is
     * called only from the branch where it was found.
     */
    public Orders order;
    public  ModernTradeRetailer retailer;
    /**
     * Set by onActivityResult when the summary screen returns RESULT_OK, and sent back to the
     * caller under the extra key "R" on back press.
     */
    public boolean orderChanged = false;
    /**
     * Zero for routeId and retailerId means not supplied: onSaveInstanceState skips zero values,
     * and a zero routeId is replaced by the order's own route id.
     */
    public int orderId;
    public int routeId;
    public int retailerId;
    public String routeName;
    public Context context;
    /**
     * Kept after the menu is built; onCreateOptionsMenu hides it right away.
     */
    public MenuItem whatsappShareItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound first, because everything below writes into
        // the bound views.
        setContentView(R.layout.activity_modern_trade_order_detail);
        ButterKnife.bind(this);
        context = this;
        // Saved state is checked before the intent, so a recreated screen keeps the values it
        // saved; the id is read from AppConstants.orderIdKey here but from the "orderId" extra on
        // a fresh start.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getInt(AppConstants.orderIdKey);
            if (savedInstanceState.containsKey("routeId")) { routeId = savedInstanceState.getInt("routeId"); setRouteId(routeId); }
            if (savedInstanceState.containsKey("routename")) { routeName = savedInstanceState.getString("routename"); }
            if (savedInstanceState.containsKey("retailerId")) { retailerId = savedInstanceState.getInt("retailerId"); setRetailerId(retailerId); }
        } else {
            // With no extras, orderId stays 0 and the lookup below runs with 0.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                orderId = bundle.getInt("orderId");
                if (bundle.containsKey("routeId")) { routeId = bundle.getInt("routeId"); setRouteId(routeId); }
                if (bundle.containsKey("routename")) { routeName = bundle.getString("routename"); }
                if (bundle.containsKey("retailerId")) { retailerId = bundle.getInt("retailerId"); setRetailerId(retailerId); }
            }
        }

        database = MonefsmApp.getDataManager();
        orderDetails = new ArrayList<>();
        // On null the else branch only sets a generic title; the detail views keep their layout
        // defaults and both visibility helpers do nothing.
        order=database.getOrderDetail(orderId,"orders.orderNO",1);
        if (order!=null){
            // Values from the launcher win; the order's route fills them only when missing, so
            // placeRepeatOrder can pass them on to the summary screen.
            if (routeId == 0) routeId = order.getRouteId();
            if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) routeName = order.getRouteName();
            // Line items are fetched by the app order number, not by the numeric orderId.
            orderDetails.addAll(database.findOrderDetails(order.getAppOrderNo(),false,1));

            // Each line whose product is missing or inactive hides both repeat controls; one such
            // line is enough, and later active lines never make them visible again.
            if (orderDetails != null && !orderDetails.isEmpty()) {
                for (OrdersDetails orderDetail : orderDetails) {
                    Product product = orderDetail.getProduct();
                    if (product != null && product.getIsActive()) {
                        // Active product
                    } else {
                        llRepeatOrder.setVisibility(View.GONE);
                        btn_repeat.setVisibility(View.GONE);
                    }
                }
            }

            // Both results are kept in fields, since repeat, share and the message builder read
            // them later.
            melvero = database.findMelvero(order.getMelveroId(), "id");
            retailer = database.getModernTradeRetailerById(order.getModernTradeRetailerId());

            // Repeat and share both need the retailer and the melvero, so the button is hidden
            // when either lookup fails.
            if(retailer == null || melvero == null)
                btn_repeat.setVisibility(View.GONE);

            // An empty remark shows " - " instead of a blank field.
            if (!order.getRemark().equals(""))
                txtRemark.setText(order.getRemark());
            else
                txtRemark.setText(" - ");

            // The retailer record's name is preferred; the name stored on the order is the
            // fallback, and otherwise the field is left blank.
            String retailerName = "";
            if (retailer != null && !StringUtils.sanitize(retailer.getName()).equalsIgnoreCase("")) {
                retailerName = retailer.getName();
            } else if (!StringUtils.sanitize(order.getModernTradeRetailerName()).equalsIgnoreCase("")) {
                retailerName = StringUtils.sanitize(order.getModernTradeRetailerName());
            }

            tv_retailerName.setText(StringUtils.sanitize(retailerName));

            // The stored 12-hour timestamp with seconds is reformatted to day, short month and
            // year, reading and writing in the default time zone.
            String orderDate = DateTimeUtils.convertDateFormat("dd MMM yyyy hh:mm:ss a",
                    DateTimeUtils.getDefaultTimeZone(),
                    "dd MMM yyyy",
                    DateTimeUtils.getDefaultTimeZone(),
                    StringUtils.sanitize(order.getOrderDateTime()));

            tvOrderDate.setText(orderDate);

            // The status text is placed into the order_contact format string.
            tvOrderStatus.setText(String.format(getString(R.string.order_contact),order.getOrderStatus().getStatus()));

            tvPONumber.setText(order.getPoNo());

            // Bill date and bill value are filled only when the invoice value is non-zero;
            // otherwise these views keep their layout defaults.
            if (order.getInvoiceValue() != 0){

                String bill_date = DateTimeUtils.convertDateFormat("yyyy-MM-dd HH:mm:ss",
                        DateTimeUtils.getDefaultTimeZone(),
                        "dd MMM yyyy",
                        DateTimeUtils.getDefaultTimeZone(),
                        StringUtils.sanitize(order.getBillDate()));

                // When the space-separated pattern yields an empty string, the same value is
                // retried as the T-separated form, so both stored layouts show the same way.
                if(StringUtils.sanitize(bill_date).equalsIgnoreCase("")) {
                    bill_date = DateTimeUtils.convertDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss",
                            DateTimeUtils.getDefaultTimeZone(),
                            "dd MMM yyyy",
                            DateTimeUtils.getDefaultTimeZone(),
                            StringUtils.sanitize(order.getBillDate()));
                }

                tvBillDate.setText(bill_date);

                // The invoice value is shown with a smaller currency prefix through setAmountText.
                setAmountText(AppUtils.getCurrency(),AppUtils.formatIndianDecimal(order.getInvoiceValue()),tvOrderBillValue);
            }

            lvOrderDetail.setLayoutManager(new LinearLayoutManager(this));
            lvOrderDetail.setNestedScrollingEnabled(false);

            // The adapter gets the same orderDetails list that repeatOrder and buildShareMessage
            // read later; 9 is passed as it stands.
            OrderDetailAdapter adapter = new OrderDetailAdapter(this, 9, orderDetails);


            lvOrderDetail.setAdapter(adapter);
            // updateTotals needs a non-null order, which this branch ensures.
            updateTotals();
            toolbar.setTitle("Order ID : " +  order.getId());
            setupToolbarBack(toolbar);
        }else {
            toolbar.setTitle("Order Detail");
            setupToolbarBack(toolbar);
        }

        // Both helpers run for either branch; updateInfoVisibility returns at once when no order
        // was found.
        updateInfoVisibility();
        setupListeners();

        super.onCreate(savedInstanceState);
    }

    /**
     * The invoice block hides only when the bill date is empty and the invoice value is 0
     * together. The PO block shows only when the PO number and the actual amount are both present;
     * with a PO number but an actual amount of 0 it stays hidden, although tvPONumber was filled.
     */
    public void updateInfoVisibility() {
        if (order == null)
            return;

        if (StringUtils.sanitize(order.getBillDate()).equalsIgnoreCase("") &&  order.getInvoiceValue() == 0)
            rlInvoicInfo.setVisibility(View.GONE);
        else
            rlInvoicInfo.setVisibility(View.VISIBLE);

        if (!StringUtils.sanitize(order.getPoNo()).equalsIgnoreCase("") &&  order.getActualAmount() != 0)
            rlPOInfo.setVisibility(View.VISIBLE);
        else
            rlPOInfo.setVisibility(View.GONE);
    }
    /**
     * Builds the prefix at the sp8 dimension and the value at the sp12 dimension, joined by one
     * space; prefix "Rs" and value "1500.00" give "Rs 1500.00" with the prefix smaller. It reads
     * the resources through context, so context must be set first, as onCreate does.
     */
    public final void setAmountText(String prefix, String value, TextView targetTextView) {

        int prefixTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp8);

        int valueTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp12);

        SpannableString spannablePrefix = new SpannableString(prefix);
        spannablePrefix.setSpan(new AbsoluteSizeSpan(prefixTextSize), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        SpannableString spannableValue = new SpannableString(value);
        spannableValue.setSpan(new AbsoluteSizeSpan(valueTextSize), 0, value.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        // TextUtils.concat keeps each part's span; the plain space between them carries no size
        // span.
        CharSequence combinedText = TextUtils.concat(spannablePrefix, " ", spannableValue);
        targetTextView.setText(combinedText);
    }
    /**
     * Same layout as setAmountText with the larger sp10 and sp16 dimensions; it is used only for
     * the order total.
     */
    public final void setTotalText(String prefix, String value, TextView targetTextView) {

        int prefixTextSize = getResources().getDimensionPixelSize(R.dimen.sp10);

        int valueTextSize = getResources().getDimensionPixelSize(R.dimen.sp16);

        SpannableString spannablePrefix = new SpannableString(prefix);
        spannablePrefix.setSpan(new AbsoluteSizeSpan(prefixTextSize), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        SpannableString spannableValue = new SpannableString(value);
        spannableValue.setSpan(new AbsoluteSizeSpan(valueTextSize), 0, value.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        CharSequence combinedText = TextUtils.concat(spannablePrefix, " ", spannableValue);
        targetTextView.setText(combinedText);
    }

    /**
     * Any request code counts; only the result code decides whether the order is marked changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            orderChanged = true;
        }
    }

    /**
     * The result is always RESULT_OK, so the caller has to read the "R" extra to learn whether a
     * repeat went through.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("R", orderChanged);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * The total amount goes to txtTotalValue in the larger style and the actual amount to the PO
     * value field in the smaller style.
     */
    public final void updateTotals() {
        double totalAmount = order.getTotalAmount();
        txtTotalValue.setVisibility(View.VISIBLE);
        setTotalText(AppUtils.getCurrency(),AppUtils.formatIndianDecimal(totalAmount),txtTotalValue);

        double actualAmount = order.getActualAmount();
        setAmountText(AppUtils.getCurrency(),AppUtils.formatIndianDecimal(actualAmount),tv_POValue);

        txtTotalValue.setVisibility(View.VISIBLE);
        rel_actualTotal.setVisibility(View.VISIBLE);

        // The melvero is looked up again here; if it is missing, the name stored on the order is
        // shown instead, or an empty string.
        Melvero melvero = database.findMelvero(order.getMelveroId(), "id");
        if (melvero != null){
            tv_orderStockiestName.setText(StringUtils.sanitize(melvero.getName()));
        } else {
            // An empty name shows a blank field rather than a placeholder.
            String melveroName = "";
            if(! StringUtils.sanitize(order.getMelveroName()).equalsIgnoreCase(""))
                melveroName = StringUtils.sanitize(order.getMelveroName());

            tv_orderStockiestName.setText(melveroName);
        }
    }

    /**
     * Asks for the package info with no extra flags; a NameNotFoundException, raised for a package
     * that is not installed, turns into false.
     */
    public final boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Only non-free lines are repeated. Each line's own product object is changed in place, and it
     * is the same object the adapter shows: both price and rsp are set to the current rsp from the
     * database, and quantity is copied from the line. A line with quantity 3 and a stored rsp of
     * 40 gives price 40 and quantity 3, so a later total of 120. An empty list does nothing and
     * shows no message.
     */
    public void repeatOrder() {

        if (orderDetails != null && !orderDetails.isEmpty()) {
            List<Product> products = new ArrayList<>();
            for (OrdersDetails orderDetail : orderDetails) {
                if (!orderDetail.isFree()) {
                    double rsp = database.getProductRsp(orderDetail.getProduct().getId());
                    orderDetail.getProduct().setRsp(rsp);
                    orderDetail.getProduct().setPrice(rsp);
                    orderDetail.getProduct().setQuantity(orderDetail.getQuantity());

                    Product product = orderDetail.getProduct();
                    products.add(product);
                }
            }

            // When every line is free, an error dialog replaces the repeat.
            if (products.size() == 0) {
                showErrorDialog(getString(R.string.error_alert),
                        getString(R.string.productlist_error_noproduct));
                return;
            } else {
                placeRepeatOrder(products);
            }
        }
    }

    /**
     * The retailer is checked before the melvero; each missing one gives its own toast, and no
     * temporary data is touched in that case.
     */
    public final void placeRepeatOrder(List<Product> products) {
        if(retailer == null) {
            CommonUtils.showToast(this,
                    getString(R.string.no_msg_found, getString(R.string.retailer)));
            return;
        } else if(melvero == null) {
            CommonUtils.showToast(this, getString(R.string.no_msg_found, getString(R.string.retailerdetails_lable_melvero)));
            return;
        }

        // The temporary order tables are cleared first, so the summary screen sees only the
        // products repeated here.
        MonefsmApp.getDataManager().clearTempOrderTables();

        // Each product is saved as a paid line with both totals equal to price times quantity, for
        // example 40 times 3 gives 120. The three scheme calls then run in this order after each
        // save, the middle one for the product just saved.
        for (Product product : products) {
            TempOrderDetail tempOrderDetail = new TempOrderDetail();
            tempOrderDetail.setOrderType(1);
            tempOrderDetail.setQuantity(product.getQuantity());
            tempOrderDetail.setMRP(product.getMrp());
            tempOrderDetail.setRsp(product.getRsp());
            tempOrderDetail.setProductId(product.getId());
            tempOrderDetail.setProductPrice(product.getPrice());
            tempOrderDetail.setActualTotal((product.getPrice() * (double) product.getQuantity()));
            tempOrderDetail.setTotal((product.getPrice() * (double) product.getQuantity()));
            tempOrderDetail.setFree(false);
            MonefsmApp.getDataManager().saveTempOrderDetail(tempOrderDetail);
            MonefsmApp.getDataManager().removeAppliedScheme(tempOrderDetail.getProductId());
            MonefsmApp.getDataManager().applyOrderSchemes(tempOrderDetail.getProductId());
            MonefsmApp.getDataManager().removeAppliedSchemes();
        }

        // Route values are added only when set. The retailer id comes from the order rather than
        // the retailerId field, and the result comes back through onActivityResult.
        Intent s = new Intent(this, PlaceOrderSummaryActivity.class);

        if (routeId != 0)
            s.putExtra("routeId", routeId);

        if (! StringUtils.sanitize(routeName).equalsIgnoreCase(""))
            s.putExtra("routename", routeName);
        s.putExtra("retailerId", order.getModernTradeRetailerId());

        s.putExtra("retailer_melvero_id", order.getMelveroId());
        s.putExtra("adhocorder", false);
        s.putExtra("fromScreen",10);

        startActivityForResult(s, AppConstants.galleryRequestCode);
    }

    /**
     * Runs the same retailer and melvero checks as placeRepeatOrder. The app under com.whatsapp is
     * preferred, and com.whatsapp.w4b is used when the first is missing.
     */
    public final void shareToWhatsApp(String message) {
        if(retailer == null) {
            CommonUtils.showToast(this,
                    getString(R.string.no_msg_found, getString(R.string.retailer)));
            return;
        } else if(melvero == null) {
            CommonUtils.showToast(this, getString(R.string.no_msg_found, getString(R.string.retailerdetails_lable_melvero)));
            return;
        }

        final PackageManager packageManager = context.getPackageManager();
        String appLink = "com.whatsapp";
        boolean whatsappInstalled    = isPackageInstalled("com.whatsapp", packageManager);
        boolean whatsbusinessInstalled    = isPackageInstalled("com.whatsapp.w4b", packageManager);
        // Returns without a message once isActivityAlive reports false, after the package checks
        // and before anything is started.
        if(!isActivityAlive()) return;
        // Fall back to WhatsApp Business when plain WhatsApp is missing
        if (!whatsappInstalled) {
            appLink = "com.whatsapp.w4b";
        }

        // A plain-text ACTION_SEND limited to the chosen package carries "Dear <melvero name>,"
        // and a newline ahead of the message. A toast is shown when neither app is installed or
        // nothing resolves the intent; other failures are only printed.
        if (whatsappInstalled || whatsbusinessInstalled) {
            final PackageManager pm = context.getPackageManager();
            String url = String.format(context.getString(R.string.whatsapp_redirct_without_number), "Dear " + melvero.getName() + ",\n" + message);
            try {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage(appLink);
                intent.putExtra(Intent.EXTRA_TEXT, "Dear " + melvero.getName() + ",\n" + message);
                if (intent.resolveActivity(pm) != null) {
                    context.startActivity(intent);
                }else {
                    CommonUtils.showToast(this, getString(R.string.whatsapp_not_installed));
                }
            } catch(Exception e){
                e.printStackTrace();
                String errorMessage = "Help Option No Activity to Handle Intent" + e.getMessage();
            }
        } else {
            CommonUtils.showToast(this, getString(R.string.whatsapp_not_installed));
        }
    }

    /**
     * Returns "" with a toast when the retailer is null. A non-empty stored SMS format is used as
     * a template with placeholders replaced; otherwise a fixed labelled layout is built. The
     * template path takes quantities from each line, and the fixed layout takes them from the
     * product objects.
     */
    public final String buildShareMessage() {
        if(retailer == null) {
            CommonUtils.showToast(this,
                    getString(R.string.no_msg_found, getString(R.string.retailer)));
            return  "";
        }

        String message = database.getSmsFormat();

        if (message != null && !TextUtils.isEmpty(message)) {

            // String.replace swaps every occurrence; with a null retailer name the placeholder
            // stays in the text.
            if (message.contains("[Retailer]") && retailer.getName() != null)
                message = message.replace("[Retailer]", retailer.getName());
            if (message.contains("[Address]")) {

                // An empty address removes the placeholder rather than leaving it in place.
                if (! StringUtils.sanitize(buildAddress()).equalsIgnoreCase(""))
                    message = message.replace("[Address]", buildAddress());
                else
                    message = message.replace("[Address]", "");
            }

            // One line per item as "short code - quantity"; items A1 with quantity 2 and B2 with
            // quantity 5 give "A1 - 2\nB2 - 5\n".
            StringBuilder productQuantities = new StringBuilder();

            for (OrdersDetails orderDetail : orderDetails) {
                productQuantities.append(orderDetail.getProduct().getShortCode()).append(" - ").append(orderDetail.getQuantity()).append("\n");
            }

            if (message.contains("[OrderDetails]"))
                message = message.replace("[OrderDetails]", productQuantities.toString());

            if (message.contains("[Remarks]")) {

                // With a null remark the [Remarks] placeholder stays in the message.
                if (order != null && order.getRemark() != null)
                    message = message.replace("[Remarks]", order.getRemark());
            }

            if (message.contains("[FO]")) {
                // The officer name comes from the "NAME" preference; when it is empty, [FO] stays
                // in the message.
                if (!StringUtils.sanitize(AppPreferences.getInstance().getPreferences().getString("NAME", "")).equalsIgnoreCase(""))
                    message = message.replace("[FO]", StringUtils.sanitize(AppPreferences.getInstance().getPreferences().getString("NAME", "")));
            }
        } else {

            // The fixed layout holds retailer, then address only when buildAddress returns text,
            // then order details and remarks; the remarks label is always present and is followed
            // by nothing when there is no remark.
            StringBuilder orders = new StringBuilder();

            for (OrdersDetails orderDetail : orderDetails) {
                Product product = orderDetail.getProduct();
                orders.append(product.getShortCode()).append(" - ").append(product.getQuantity()).append("\n");
            }

            if (! StringUtils.sanitize(buildAddress()).equalsIgnoreCase("")) {

                if (order != null && order.getRemark() != null)
                    message = getString(R.string.retailer) + " : " + retailer.getName() + "\n" + getString(R.string.lbl_address) + " : " + StringUtils.sanitize(buildAddress()) + "\n" + getString(R.string.lbl_orderdetails) + " : " + orders + "\n" + getString(R.string.lbl_remarks) + " : " + order.getRemark();

                else
                    message = getString(R.string.retailer) + " : " + retailer.getName() + "\n" + getString(R.string.lbl_address) + " : " + StringUtils.sanitize(buildAddress()) + "\n" + getString(R.string.lbl_orderdetails) + " : " + orders + "\n" + getString(R.string.lbl_remarks) + " : " ;

            } else {

                if (order != null && order.getRemark() != null)
                    message = getString(R.string.retailer) + " : " + retailer.getName() +"\n" + getString(R.string.lbl_orderdetails) + " : " + orders + "\n" + getString(R.string.lbl_remarks) + " : " + order.getRemark();
                else
                    message = getString(R.string.retailer) + " : " + retailer.getName() +"\n" + getString(R.string.lbl_orderdetails) + " : " + orders + "\n" + getString(R.string.lbl_remarks) + " : ";
            }
        }

        String messageLog = "message="+message;

        return message;
    }

    /**
     * Appends the address line, then the pin code behind the pin_code label, then "territory
     * name", each ending in a newline and each only when non-empty. With only a pin code set, the
     * result is "<label> - <pin>\n"; a null retailer or no parts gives "".
     */
    public final String buildAddress() {
        StringBuilder address = new StringBuilder();

        if (retailer != null && !StringUtils.sanitize(retailer.getAddressLine()).equalsIgnoreCase("")) {
            address.append(retailer.getAddressLine()).append("\n");
        }
        if (retailer != null && !StringUtils.sanitize(retailer.getPinCode()).equalsIgnoreCase("")) {
            address.append(CommonUtils.fromHtml("<font color='#90000000'>" + getString(R.string.pin_code) + "</font>"));
            address.append(" - ").append(retailer.getPinCode()).append("\n");
        }
        if (retailer != null&& retailer.getTerritories()!=null && !StringUtils.sanitize(retailer.getTerritories().getTerritoryName()).equalsIgnoreCase("")) {
            address.append(getString(R.string.territory)).append(" ").append(retailer.getTerritories().getTerritoryName()).append("\n");
        }

        String dripTextTrackingMessage = "address="+ address.toString();
        return address.toString();
    }

    /**
     * The repeat button is wired here rather than in the layout; clicks go through
     * DebouncedClickListener.
     */
    public final void setupListeners() {
        btn_repeat.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                repeatOrder();
            }
        });
    }

    /**
     * Mirrors the restore in onCreate: orderId is always saved, while route and retailer values
     * are saved only when set, which matches the containsKey checks there.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt(AppConstants.orderIdKey, orderId);
        if (routeId != 0) bundle.putInt("routeId", routeId);
        if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) { bundle.putString("routename", routeName); }
        if (retailerId != 0) bundle.putInt("retailerId", retailerId);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Inflates the order history menu and hides the share item. Returning true lets the menu be
     * shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.order_history_detail, menu);
        whatsappShareItem = menu.findItem(R.id.action_whatsapp_share);
        whatsappShareItem.setVisible(false);
        return true;
    }


    /**
     * Any exception from building or sending the share is caught and printed here. Home goes
     * through onBackPressed, so the orderChanged result is set on that path too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_whatsapp_share) {
            try {
                shareToWhatsApp(buildShareMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
