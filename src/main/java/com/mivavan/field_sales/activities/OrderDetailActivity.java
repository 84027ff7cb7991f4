/*
 * Shows one stored order: its paid and free lines, scheme discount, totals, retailer, melvero,
 * remarks and how the order was taken. It also lets the user repeat the order or share it over
 * WhatsApp. onCreate reads the order id from saved state or the launch intent, loads the order and
 * its lines through the database helper, fills the views and then calls updateTotals. Repeating
 * copies the paid lines into the temporary order tables and opens the order summary for a result.
 * A RESULT_OK from that screen marks the order as updated, and the flag goes back to the caller on
 * back.
 */
package com.mivavan.field_sales.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Pair;
import android.view.Menu;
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
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.OrderDetailAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.OrdersDetails;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.Retailer;
import com.mivavan.field_sales.httpmodel.TempOrderDetail;
import com.mivavan.field_sales.scheme.domain.model.Scheme;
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
 * Uses these members of the location base activity: setRouteId, setRetailerId, setupToolbarBack,
 * showErrorDialog and isActivityAlive.
 */
public class OrderDetailActivity extends BaseLocationActivity {
    public String logTag = OrderDetailActivity.class.getSimpleName();
    @BindView(R.id.aodRVSummary)
    public RecyclerView lvOrderDetail;
    /**
     * Holds paid lines first, then free lines. It stays empty when the order is not found, which
     * makes repeatOrder return at once.
     */
    public ArrayList<OrdersDetails> orderDetails;
    public Orders order;
    /**
     * Set by onActivityResult when the summary screen returns RESULT_OK, and sent back as the
     * extra "R" by onBackPressed.
     */
    public boolean orderUpdated = false;
    /**
     * Zero means no route was given; when the order is found, the route then falls back to the
     * order's own route.
     */
    public int currentRouteId;
    public int currentRetailerId;
    public String routeName;
    /**
     * onCreate matches this value against the orders.orderNO column, not a row id.
     */
    public int orderId;
    @BindView(R.id.tv_orderDate)
    public CustomTextView tvOrderDate;
    @BindView(R.id.tv_order_status)
    public CustomTextView tvOrderStatus;
    public DatabaseHelper dataManager;
    @BindView(R.id.tvOrderTakenType)
    public CustomTextView tvOrderTakenType;
    @BindView(R.id.aodCTVTotalAmount)
    public TextView txtTotalValue;
    @BindView(R.id.aodCTVDiscountTotalAmount)
    public TextView txtDiscountValue;
    @BindView(R.id.tv_OrderTotalDiscountLbl)
    public TextView tv_OrderTotalDiscountLbl;
    @BindView(R.id.tv_SchemeName)
    public CustomTextView tv_SchemeName;
    @BindView(R.id.tv_retailerName)
    public CustomTextView tv_retailerName;
    @BindView(R.id.tv_orderStockiestName)
    public CustomTextView tv_orderStockiestName;
    @BindView(R.id.tv_finalTotalAmount)
    public CustomTextView tv_finalTotalAmount;
    @BindView(R.id.aodCTVRemarks)
    public TextView txtRemark;
    @BindView(R.id.aodBtnRepeat)
    public Button btn_repeat;
    @BindView(R.id.aodBtnResend)
    public Button btn_resend;
    @BindView(R.id.rel_actualTotal)
    public RelativeLayout rel_actualTotal;
    @BindView(R.id.aodMainLayout)
    public RelativeLayout aodMainLayout;
    @BindView(R.id.ordersummary_btn_ll)
    public LinearLayout llRepeatOrder;
    @BindView(R.id.aodToolbar)
    public Toolbar toolbar;
    /**
     * Loaded in onCreate from the order's melvero id and may be null. A null value hides the
     * repeat button and blocks sharing and repeating.
     */
    public Melvero melvero;
    /**
     * Loaded in onCreate from the order's retailer id and may be null, with the same effect as a
     * null melvero.
     */
    public Retailer retailer;

    public Context context;
    /**
     * Null until onCreateOptionsMenu runs, so calls to updateMenuVisibility before that leave the
     * menu alone.
     */
    public MenuItem whatsappMenuItem;

    /**
     * Fills the discount, scheme name, totals and melvero name views from the order and its scheme
     * discount row. It expects order, orderDetails and dataManager to be set, so onCreate calls it
     * only after the order was found.
     */
    public final void updateTotals() {
        // A stored actual amount of zero is replaced by the sum of the grand totals of every line,
        // free lines included. For lines of 250 and 150, the order ends with 400.
        if (order.getActualAmount() == 0) {
            double actualTotal = 0;
            for (OrdersDetails od : orderDetails) {
                actualTotal += od.getGrandTotal();
                order.setActualAmount(actualTotal);
            }
        }
        // first: scheme id; second: (percentage flag, (discount amount, discount percentage))
        Pair<Integer, Pair<Boolean, Pair<Double, Double>>> orderSchemeDiscount = dataManager.getOrderSchemeDiscount(order.getAppOrderNo());
        // A discount amount above zero shows the scheme name and the amount. A scheme id with no
        // positive discount shows only the name. Otherwise the name is hidden.
        if (orderSchemeDiscount.second != null
                && orderSchemeDiscount.second.second.first > 0) {
            tv_SchemeName.setVisibility(View.VISIBLE);
            tv_OrderTotalDiscountLbl.setVisibility(View.VISIBLE);
            Scheme scheme = MonefsmApp.getDatabaseHelper().getSchemeById(orderSchemeDiscount.first);
            if (scheme != null) {
                tv_SchemeName.setText(StringUtils.sanitize(scheme.getName()));
            }
            // The percentage label appears only when the percentage flag is true and the
            // percentage is non-zero. With (true, (100.0, 10.0)) the label reads "10.0 % Discount
            // Given" and 100 is shown as the amount; in any other case only the amount is shown.
            if (orderSchemeDiscount.second.second.second != 0 && orderSchemeDiscount.second.first) {
                txtDiscountValue.setVisibility(View.VISIBLE);
                txtDiscountValue.setText(AppUtils.formatIndianDecimal(orderSchemeDiscount.second.second.first));
                tv_OrderTotalDiscountLbl.setText(String.format("%s %% Discount Given ", orderSchemeDiscount.second.second.second));
            }else{
                tv_OrderTotalDiscountLbl.setVisibility(View.GONE);
                txtDiscountValue.setVisibility(View.VISIBLE);
                txtDiscountValue.setText(AppUtils.formatIndianDecimal(orderSchemeDiscount.second.second.first));
            }
        } else if (orderSchemeDiscount.first > 0) {
            txtDiscountValue.setVisibility(View.GONE);
            tv_OrderTotalDiscountLbl.setVisibility(View.GONE);
            tv_SchemeName.setVisibility(View.VISIBLE);
            // dataManager holds the same helper as MonefsmApp.getDatabaseHelper(), since onCreate
            // sets it from that call.
            Scheme scheme = dataManager.getSchemeById(orderSchemeDiscount.first);
            if (scheme != null) {
                tv_SchemeName.setText(StringUtils.sanitize(scheme.getName()));
            }
        } else {
            tv_SchemeName.setVisibility(View.GONE);
        }

        // The order total is treated as the amount after discount, and the discount is added back
        // to give the figure before it. With a total of 900 and a discount of 100, the total line
        // shows 1000 and the final total shows 900. A negative total counts as 0.
        double total = (order.getTotalAmount() > 0) ? order.getTotalAmount() : 0;
        double totalDiscount = (orderSchemeDiscount.second != null) ? orderSchemeDiscount.second.second.first : 0;
        double actualTotalwithgst = totalDiscount + total;

        txtTotalValue.setVisibility(View.VISIBLE);
        txtTotalValue.setText(AppUtils.formatIndianDecimal(actualTotalwithgst));

        // showTotalAmount draws the final amount with a small currency label and a larger figure.
        showTotalAmount(AppUtils.getCurrency(), AppUtils.formatIndianDecimal(total));


        txtTotalValue.setVisibility(View.VISIBLE);
        rel_actualTotal.setVisibility(View.VISIBLE);


        String melveroName = "";
        // The melvero name comes from the local table first, and the name stored on the order is
        // the fallback. If neither is found, it is left blank.
        Melvero melveroFound = dataManager.findMelvero(order.getMelveroId(), "id");
        if (melveroFound != null) {
            melveroName = StringUtils.sanitize(melveroFound.getName());
        } else if (!StringUtils.sanitize(order.getMelveroName()).equalsIgnoreCase("")) {
            melveroName = StringUtils.sanitize(order.getMelveroName());
        }

        tv_orderStockiestName.setText(melveroName);
    }

    /**
     * Builds the text for the WhatsApp share. When the database holds an SMS format, it fills the
     * placeholders in that template; otherwise it builds a fixed labelled layout. When the
     * retailer is missing it shows a toast and returns an empty string.
     */
    public final String buildShareMessage() {
        if (retailer == null) {
            CommonUtils.showToast(this, getString(R.string.no_msg_found, getString(R.string.retailer)));
            return "";
        }
        String msg = dataManager.getSmsFormat();
        if (msg != null && !TextUtils.isEmpty(msg)) {
            // Each placeholder is replaced only when its value exists. A null retailer name, a
            // null remark or a blank stored user name leaves that placeholder's text in the
            // message.
            if (msg.contains("[Retailer]") && retailer.getName() != null) {
                msg = msg.replace("[Retailer]", retailer.getName());
            }
            // A blank address removes the placeholder instead of leaving it in the text.
            if (msg.contains("[Address]")) {
                if (!StringUtils.sanitize(buildRetailerAddress()).equalsIgnoreCase("")) {
                    msg = msg.replace("[Address]", buildRetailerAddress());
                } else {
                    msg = msg.replace("[Address]", "");
                }
            }

            // Writes one line per order line, free lines included, as "short code - quantity". A
            // product with short code ABC and quantity 5 gives "ABC - 5" followed by a newline.
            StringBuilder orderDetailsBuilder = new StringBuilder();
            for (OrdersDetails od : orderDetails) {
                Product product = od.getProduct();
                orderDetailsBuilder.append(product.getShortCode());
                orderDetailsBuilder.append(" - ");
                orderDetailsBuilder.append(od.getQuantity());
                orderDetailsBuilder.append("\n");
            }

            if (msg.contains("[OrderDetails]")) {
                msg = msg.replace("[OrderDetails]",
                        orderDetailsBuilder.toString());
            }

            if (msg.contains("[Remarks]")) {
                if (order != null && order.getRemark() != null)
                    msg = msg.replace("[Remarks]", order.getRemark());
            }
            if (msg.contains("[FO]")) {
                // The user's name is read from the NAME preference and passed through sanitize
                // before it replaces [FO].
                if (!StringUtils.sanitize(AppPreferences.getInstance().getPreferences().getString("NAME", "")).equalsIgnoreCase("")) {
                    msg = msg.replace("[FO]", StringUtils.sanitize(AppPreferences.getInstance().getPreferences().getString("NAME", "")));
                }
            }

        } else {
            StringBuilder orderDetailsBuilder = new StringBuilder();
            for (OrdersDetails ordersDetails : orderDetails) {
                Product product = ordersDetails.getProduct();
                orderDetailsBuilder.append(product.getShortCode());
                orderDetailsBuilder.append(" - ");
                orderDetailsBuilder.append(ordersDetails.getQuantity());
                orderDetailsBuilder.append("\n");
            }
            // Without a template, the address line is included only when the address is not blank.
            // The remarks label always appears, left empty when there is no remark.
            if (!StringUtils.sanitize(buildRetailerAddress()).equalsIgnoreCase("")) {
                if (order != null && order.getRemark() != null) {
                    msg = getString(R.string.retailer) + " : " + retailer.getName() + "\n" + getString(R.string.lbl_address) + " : " + StringUtils.sanitize(buildRetailerAddress()) + "\n" + getString(R.string.lbl_orderdetails) + " : " + orderDetailsBuilder +
                            "\n" + getString(R.string.lbl_remarks) + " : " + order.getRemark();
                } else {
                    msg = getString(R.string.retailer) + " : " + retailer.getName() + "\n" + getString(R.string.lbl_address) + " : " + StringUtils.sanitize(buildRetailerAddress()) + "\n" + getString(R.string.lbl_orderdetails) + " : " + orderDetailsBuilder +
                            "\n" + getString(R.string.lbl_remarks) + " : ";
                }
            } else {
                if (order != null && order.getRemark() != null) {
                    msg = getString(R.string.retailer) + " : " + retailer.getName() + "\n" + getString(R.string.lbl_orderdetails) + " : " + orderDetailsBuilder +
                            "\n" + getString(R.string.lbl_remarks) + " : " + order.getRemark();
                } else {
                    msg = getString(R.string.retailer) + " : " + retailer.getName() + "\n" + getString(R.string.lbl_orderdetails) + " : " + orderDetailsBuilder +
                            "\n" + getString(R.string.lbl_remarks) + " : ";
                }
            }
        }
        String log = "message=" + msg;
        return msg;
    }


    /**
     * Joins the retailer's address lines, pin code and territory, each followed by a newline and
     * each skipped when blank. Returns an empty string when the retailer is null.
     */
    public final String buildRetailerAddress() {
        StringBuilder sb = new StringBuilder();
        if (retailer != null && !StringUtils.sanitize(retailer.getAddressLine1()).equalsIgnoreCase("")) {
            sb.append(retailer.getAddressLine1());
            sb.append("\n");
        }
        if (retailer != null && !StringUtils.sanitize(retailer.getAddressLine2()).equalsIgnoreCase("")) {
            sb.append(retailer.getAddressLine2());
            sb.append("\n");
        }
        if (retailer != null && !StringUtils.sanitize(retailer.getPinCode()).equalsIgnoreCase("")) {
            // The pin code label is wrapped in a font tag and turned into styled text by
            // CommonUtils.fromHtml before it is appended.
            String pinCode = "<font color='#90000000'>" +
                    getString(R.string.pin_code) +
                    "</font>";
            sb.append(CommonUtils.fromHtml(pinCode));
            sb.append(" - ");
            sb.append(retailer.getPinCode());
            sb.append("\n");
        }
        if (retailer != null && retailer.getTerritories() != null && !StringUtils.sanitize(retailer.getTerritories().getTerritoryName()).equalsIgnoreCase("")) {
            sb.append(getString(R.string.territory));
            sb.append(" ");
            sb.append(retailer.getTerritories().getTerritoryName());
            sb.append("\n");
        }
        String addressLog = "address=" + sb.toString();
        return sb.toString();
    }

    /**
     * Refills the temporary order tables from the products and opens the order summary. Both the
     * retailer and the melvero are required before anything is cleared.
     */
    public final void placeOrder(final List<Product> productList) {

        if (retailer == null) {
            CommonUtils.showToast(this, getString(R.string.no_msg_found, getString(R.string.retailer)));
            return;
        } else if (melvero == null) {
            CommonUtils.showToast(this, getString(R.string.no_msg_found, getString(R.string.retailerdetails_lable_melvero)));
            return;
        }

        MonefsmApp.getDatabaseHelper().clearTempOrderTables();

        // Stores app-wide the scheme product categories available for this retailer, its territory
        // and its retailer types, before any line is saved or any scheme call runs.
        MonefsmApp.setIdPairs(dataManager.getAvailableSchemeProductCategories(retailer.getRetailerId(), retailer.getTerritoryId(), retailer.getRetailerTypeList()));

        for (Product product : productList) {
            // Each product becomes an ordinary line: order type 0, not free, with actual total and
            // total both starting at price times quantity. For example, a price of 12.5 and a
            // quantity of 4 give 50.
            TempOrderDetail todTemp = new TempOrderDetail();
            todTemp.setOrderType(0);
            todTemp.setQuantity(product.getQuantity());
            todTemp.setMRP(product.getMrp());
            todTemp.setRsp(product.getRsp());
            todTemp.setProductId(product.getId());
            todTemp.setProductPrice(product.getPrice());
            todTemp.setActualTotal(product.getPrice() * product.getQuantity());
            todTemp.setTotal(product.getPrice() * product.getQuantity());
            todTemp.setFree(false);

            // The line is saved before the scheme calls, which take its product id. The three
            // scheme calls run in this order for every product.
            MonefsmApp.getDatabaseHelper().saveTempOrderDetail(todTemp);
            MonefsmApp.getDatabaseHelper().removeAppliedScheme(todTemp.getProductId());
            MonefsmApp.getDatabaseHelper().applyOrderSchemes(todTemp.getProductId());
            MonefsmApp.getDatabaseHelper().removeAppliedSchemes();
        }


        Intent placeOrderIntent = new Intent(this, PlaceOrderSummaryActivity.class);


        // The route id and route name are passed only when set, so the summary screen gets no key
        // for a missing route.
        if (currentRouteId != 0)
            placeOrderIntent.putExtra("routeId", currentRouteId);
        if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
            placeOrderIntent.putExtra("routename", routeName);
        }
        // The retailer and melvero ids come from the order itself, not from the loaded retailer
        // and melvero objects.
        placeOrderIntent.putExtra("retailerId", order.getRetailerId());
        placeOrderIntent.putExtra("retailer_melvero_id", order.getMelveroId());
        placeOrderIntent.putExtra("adhocorder", false);
        placeOrderIntent.putExtra("fromScreen", 5);
        // Started for a result so that onActivityResult can mark the order as updated.
        OrderDetailActivity.this.startActivityForResult(placeOrderIntent, AppConstants.galleryRequestCode);

    }

    /**
     * Asks the package manager for the package info. A NameNotFoundException means the package is
     * absent and gives false.
     */
    public final boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Rebuilds a product list from this order's lines and hands it to placeOrder. Free lines are
     * skipped, so only paid quantities are ordered again.
     */
    public void repeatOrder() {
        // orderDetails is empty when the order was not found, so this return keeps placeOrder,
        // which reads order, from being reached.
        if (orderDetails == null || orderDetails.isEmpty()) {
            return;
        }

        List<Product> productList = new ArrayList<>();

        // With editable prices, the value in the old line's MRP field becomes the price; otherwise
        // the product's current RSP from the database is used. The RSP is refreshed in both cases.
        boolean isEditable = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsPriceEditable");


        for (int i = 0; i < orderDetails.size(); i++) {
            if (orderDetails.get(i).isFree()) {
                continue;
            }

            double rsp = dataManager.getProductRsp(orderDetails.get(i).getProduct().getId());

            Product product = orderDetails.get(i).getProduct();

            if (product != null) {
                product.setRsp(rsp);
                if (isEditable) {
                    product.setPrice(orderDetails.get(i).getMRP());
                } else {
                    product.setPrice(rsp);
                }
                product.setQuantity(orderDetails.get(i).getQuantity());
                productList.add(product);
            }

        }

        // If every line was free or had no product, nothing is ordered and an error dialog is
        // shown instead.
        if (productList.size() == 0) {
            showErrorDialog(getString(R.string.error_alert), getString(R.string.productlist_error_noproduct));
        } else {
            placeOrder(productList);
        }
    }

    /**
     * Shares the order details to WhatsApp if the app is installed.
     * Otherwise, it shows a toast message.
     *
     * @param msg The message to share.
     */
    public final void shareToWhatsApp(final String msg) {

        // Both records are required because the message greets the melvero by name.
        if (retailer == null) {
            CommonUtils.showToast(this, getString(R.string.no_msg_found, getString(R.string.retailer)));
            return;
        } else if (melvero == null) {
            CommonUtils.showToast(this, getString(R.string.no_msg_found, getString(R.string.retailerdetails_lable_melvero)));
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        boolean isAppInstalled = isPackageInstalled("com.whatsapp", packageManager);
        boolean isAppWAInstalled = isPackageInstalled("com.whatsapp.w4b", packageManager);
        // Stops when the activity is no longer alive, so no share is started from a screen that is
        // going away.
        if (!isActivityAlive())
            return;
        // The standard app is preferred; the business app is used only when the standard one is
        // missing.
        String app = "com.whatsapp";
        if (!isAppInstalled) {
            app = "com.whatsapp.w4b";
        }

        if (isAppInstalled || isAppWAInstalled) {
            packageManager = context.getPackageManager();
            String.format(context.getString(R.string.whatsapp_redirct_without_number), "Dear " + melvero.getName() + ",\n" + msg);
            try {
                // Sends plain text through ACTION_SEND limited to the chosen package.
                // resolveActivity confirms that package can handle it before it starts. For a
                // melvero named X, the text begins "Dear X," and a newline, then the built
                // message.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage(app);

                String message = "Dear " + melvero.getName() + ",\n" + msg;
                intent.putExtra(Intent.EXTRA_TEXT, message);
                if (intent.resolveActivity(packageManager) != null) {
                    context.startActivity(intent);
                } else {
                    CommonUtils.showToast(this, getString(R.string.please_enter, context.getString(R.string.message)));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                String output = "Help Option" +
                        " No Activity to Handle Intent" +
                        e.getMessage();
            }
        } else {
            CommonUtils.showToast(this, getString(R.string.whatsapp_not_installed));
        }
    }

    /**
     * Any RESULT_OK marks the order as updated, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            orderUpdated = true;
        }
    }

    /**
     * Always returns RESULT_OK. The caller reads the boolean extra "R" to learn whether the
     * summary screen came back with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("R", orderUpdated);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Sends taps through DebouncedClickListener.onDebouncedClick into repeatOrder.
     */
    public final void setupRepeatButton() {
        btn_repeat.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                repeatOrder();
            }
        });
    }

    /**
     * Shows or hides the WhatsApp share menu item based on whether retailer and melvero data are available.
     * If either retailer or melvero data is missing, the menu item is hidden.
     */
    public void updateMenuVisibility() {
        if (whatsappMenuItem != null) {
            if (retailer == null || melvero == null) {
                whatsappMenuItem.setVisible(false);
            } else {
                whatsappMenuItem.setVisible(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views bound first, because every later step writes to bound
        // views.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        context = this;
        // Saved state takes priority over the launch intent. The order id is stored under
        // AppConstants.orderIdKey in saved state but read as "orderId" from the intent. Route and
        // retailer ids are also passed to the base class.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getInt(AppConstants.orderIdKey);
            if (savedInstanceState.containsKey("routeId")) {
                currentRouteId = savedInstanceState.getInt("routeId");
                setRouteId(currentRouteId);
            }
            if (savedInstanceState.containsKey("routename")) {
                routeName = savedInstanceState.getString("routename");
            }
            if (savedInstanceState.containsKey("retailerId")) {
                currentRetailerId = savedInstanceState.getInt("retailerId");
                this.setRetailerId(currentRetailerId);
            }
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                orderId = extras.getInt("orderId");
                if (extras.containsKey("routeId")) {
                    currentRouteId = extras.getInt("routeId");
                    setRouteId(currentRouteId);
                }
                if (extras.containsKey("routename")) {
                    routeName = extras.getString("routename");
                }
                if (extras.containsKey("retailerId")) {
                    currentRetailerId = extras.getInt("retailerId");
                    this.setRetailerId(currentRetailerId);
                }
            }
        }


        dataManager = MonefsmApp.getDatabaseHelper();

        orderDetails = new ArrayList<>();
        // Looks the order up by order number. A null result leaves only a generic title, with no
        // details, totals or lines.
        order = dataManager.getRetailerOrderDetail(orderId, "orders.orderNO", 0);
        if (order == null) {
            toolbar.setTitle("Order Detail");
            setupToolbarBack(toolbar);
        } else {
            // The route id and route name fall back to the order's own values when the caller did
            // not supply them.
            if (currentRouteId == 0) {
                currentRouteId = order.getRouteId();
            }
            if (StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
                routeName = order.getRouteName();
            }
            // Paid lines (flag false) are loaded and checked first, and free lines (flag true) are
            // appended afterwards. The adapter therefore lists paid lines above free ones.
            List<OrdersDetails> paidOrderDetails = dataManager.findOrderDetails(order.getAppOrderNo(), false, 0);
            orderDetails.addAll(paidOrderDetails);
            if (orderDetails != null && !orderDetails.isEmpty()) {
                for (OrdersDetails orderDetail : orderDetails) {
                    Product product = orderDetail.getProduct();
                    // an inactive or missing product prevents repeating the order
                    if (product == null || !product.getIsActive()) {
                        llRepeatOrder.setVisibility(View.GONE);
                        btn_repeat.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            List<OrdersDetails> ods = dataManager.findOrderDetails(order.getAppOrderNo(), true, 0);
            if (ods != null && !ods.isEmpty()) {
                orderDetails.addAll(ods);
            }
            melvero = dataManager.findMelvero(order.getMelveroId(), "id");

            retailer = dataManager.getAssignedRetailerById(order.getRetailerId());

            // Repeating or sharing needs both the retailer and the melvero. The menu item may not
            // exist yet at this point, in which case updateMenuVisibility does nothing.
            if (retailer == null || melvero == null) {
                btn_repeat.setVisibility(View.GONE);
                updateMenuVisibility();
            }

            if (order.getRemark() != null && !order.getRemark().equals("")) {
                txtRemark.setText(order.getRemark());
            } else {
                txtRemark.setText(" - ");
            }
            String retailerName = "";
            if (retailer != null && !StringUtils.sanitize(retailer.getName()).equalsIgnoreCase("")) {
                retailerName = retailer.getName();
            } else if (!StringUtils.sanitize(order.getRetailerName()).equalsIgnoreCase("")) {
                retailerName = StringUtils.sanitize(order.getRetailerName());
            }
            tv_retailerName.setText(StringUtils.sanitize(retailerName));
            // Shows the stored date-time, which includes the time of day, as day, short month and
            // year only, in the default time zone.
            tvOrderDate.setText(DateTimeUtils.convertDateFormat("dd MMM yyyy hh:mm:ss a", DateTimeUtils.getDefaultTimeZone(), "dd MMM yyyy", DateTimeUtils.getDefaultTimeZone(), StringUtils.sanitize(order.getOrderDateTime())));
            // order_contact is a format string filled with the order's status text.
            tvOrderStatus.setText(String.format(getString(R.string.order_contact), order.getOrderStatus().getStatus()));
            lvOrderDetail.setLayoutManager(new LinearLayoutManager(this));
            lvOrderDetail.setNestedScrollingEnabled(false);
            // The adapter receives the same orderDetails list that the totals and repeating use,
            // so all three work on the same paid and free lines.
            OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(this, 4, orderDetails);

            lvOrderDetail.setAdapter(orderDetailAdapter);
            updateTotals();
            // A null phone-order flag leaves the taken-type view unchanged.
            if (order != null && order.getIsPhoneOrder() != null)
                tvOrderTakenType.setText(order.getIsPhoneOrder() ? "On Phone" : "Face to Face");
            toolbar.setTitle("Order ID : " + order.getId());
            setupToolbarBack(toolbar);

        }

        // The repeat listener is attached even when the order was not found. In that case
        // repeatOrder returns at once because orderDetails is empty.
        setupRepeatButton();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order_history_detail, menu);
        // Kept so that updateMenuVisibility can show or hide the share item later.
        whatsappMenuItem = menu.findItem(R.id.action_whatsapp_share);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_whatsapp_share) {
            // Building and sending the message run inside a try, so an exception from the database
            // or from string building is printed instead of ending the activity.
            try {
                shareToWhatsApp(buildShareMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Zero ids and blank route names are not saved. On restore those keys are absent, so the
        // fields keep their defaults.
        outState.putInt(AppConstants.orderIdKey, orderId);
        if (currentRouteId != 0)
            outState.putInt("routeId", currentRouteId);
        if (!StringUtils.sanitize(routeName).equalsIgnoreCase("")) {
            outState.putString("routename", routeName);
        }
        if (currentRetailerId != 0)
            outState.putInt("retailerId", currentRetailerId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only warns, with a toast, when the melvero or its contact number is missing.
     */
    @OnClick(R.id.aodBtnResend)
    public void resendSMS() {
        if (melvero == null || TextUtils.isEmpty(melvero.getContact())) {
            CommonUtils.showToast(this, "Stockiest contact number is not available");
        }
    }

    /**
     * Sizes the label and the amount separately, using absolute pixel spans from the sp10 and sp18
     * dimensions, and joins them with a space. For example, the currency label appears in small
     * text followed by the formatted total in larger text.
     */
    public final void showTotalAmount(String labelAmount, String amount) {
        int labelTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp10);
        int amountTextSize = context.getResources().getDimensionPixelSize(R.dimen.sp18);
        SpannableString label = new SpannableString(labelAmount);
        label.setSpan(new AbsoluteSizeSpan(labelTextSize), 0, labelAmount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableString amt = new SpannableString(amount);
        amt.setSpan(new AbsoluteSizeSpan(amountTextSize), 0, amount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_finalTotalAmount.setText(TextUtils.concat(label, " ", amt));
    }

}
