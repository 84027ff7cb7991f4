/*
 * Connects the views of an add-expense screen to the fields of AddExpenseActivity.ViewHolder and
 * routes their clicks and switch toggles to the holder's handler methods. The constructor looks up
 * each view by id in the source hierarchy and assigns it to the matching holder field. For views
 * that take input, it also attaches a listener that calls the holder back. The views that received
 * listeners are kept in this object's own fields so that unbind can detach them later. The
 * constructor must run first, and unbind may run only once, because a second call throws.
 */
package com.mivavan.field_sales.activities;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;
import static butterknife.internal.Utils.findRequiredViewAsType;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.RecyclerViewEmptySupport;
import com.mivavan.field_sales.spinnerEdittext.CustomDrawableCLickEventEditText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AddExpenseActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here is how unbind detects that the
   * bindings were already released.
   */
  public AddExpenseActivity.ViewHolder holder;

  /**
   * This field and the view fields below it exist only so unbind can remove the listeners attached
   * in the constructor; addNewItemView and reportLayoutView have no matching holder field at all.
   */
  public View expenseDateView;

  public View claimReimbursementView;

  public View multipleItemsView;

  public View categoryView;

  public View addNewReceiptView;

  public View reportView;

  public View sendExpenseView;

  public View deleteExpenseView;

  public View addNewItemView;

  public View reportLayoutView;

  public AddExpenseActivity$ViewHolder_ViewBinding(AddExpenseActivity.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mToolbar = findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    holder.mAppBar = findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
    View view;
    // The description names both the field and the handler, so the error ButterKnife raises when
    // the id is missing says which binding needed it; castView then checks that the view really is
    // a LinearLayout.
    view = findRequiredView(source, R.id.aeLLExpenseDate, "field 'mLLExpenseDate' and method 'onClickDate'");
    holder.mLLExpenseDate = castView(view, R.id.aeLLExpenseDate, "field 'mLLExpenseDate'", LinearLayout.class);
    expenseDateView = view;
    // DebouncingOnClickListener forwards to doClick only when no earlier click is still being
    // handled, so a fast double tap calls onClickDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickDate();
      }
    });
    holder.aeTVExpenseDate = findRequiredViewAsType(source, R.id.aeTVExpenseDate, "field 'aeTVExpenseDate'", TextView.class);
    // The same lookup-then-cast pattern is used here, but the listener below reacts to
    // checked-state changes instead of clicks.
    view = findRequiredView(source, R.id.aeClaimReimbursement, "field 'mSwitchClaimReimbursement' and method 'onCheckChangedClaimReimbursement'");
    holder.mSwitchClaimReimbursement = castView(view, R.id.aeClaimReimbursement, "field 'mSwitchClaimReimbursement'", SwitchCompat.class);
    claimReimbursementView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.onCheckChangedClaimReimbursement();
      }
    });
    view = findRequiredView(source, R.id.aeMultipleItems, "field 'mSwitchMultipleItems' and method 'onCheckChangedMultipleItems'");
    holder.mSwitchMultipleItems = castView(view, R.id.aeMultipleItems, "field 'mSwitchMultipleItems'", SwitchCompat.class);
    multipleItemsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.onCheckChangedMultipleItems();
      }
    });
    view = findRequiredView(source, R.id.aeTVCategory, "field 'mTVCategory' and method 'onClickSingleCategory'");
    holder.mTVCategory = castView(view, R.id.aeTVCategory, "field 'mTVCategory'", CustomTextView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickSingleCategory();
      }
    });
    // Views that only display data or take typed input get a typed lookup and no listener, so
    // unbind only has to null them.
    holder.tilAmount = findRequiredViewAsType(source, R.id.tilAmount, "field 'tilAmount'", TextInputLayout.class);
    holder.mEdtAmount = findRequiredViewAsType(source, R.id.aeEdtAmount, "field 'mEdtAmount'", TextInputEditText.class);
    holder.tilDescription = findRequiredViewAsType(source, R.id.tilDescription, "field 'tilDescription'", TextInputLayout.class);
    holder.mEdtDescription = findRequiredViewAsType(source, R.id.aeEdtDescription, "field 'mEdtDescription'", TextInputEditText.class);
    holder.mCVSingleItem = findRequiredViewAsType(source, R.id.aeCVSingleItem, "field 'mCVSingleItem'", LinearLayout.class);
    holder.mRVMultipleItems = findRequiredViewAsType(source, R.id.aeRVMultipleItems, "field 'mRVMultipleItems'", RecyclerViewEmptySupport.class);
    // findRequiredView without a type returns a plain View, which is why these divider-like fields
    // need no cast.
    holder.viewSingleItem = findRequiredView(source, R.id.viewCategory, "field 'viewSingleItem'");
    holder.viewAddMultipleItem = findRequiredView(source, R.id.viewAddMultipleItem, "field 'viewAddMultipleItem'");
    holder.viewAddMultipleItemShadow = findRequiredView(source, R.id.viewAddMultipleItemShadow, "field 'viewAddMultipleItemShadow'");
    holder.viewMultipleAddItemList = findRequiredView(source, R.id.viewMultipleAddItemList, "field 'viewMultipleAddItemList'");
    holder.rlAddMultipleItem = findRequiredViewAsType(source, R.id.rlAddMultipleItem, "field 'rlAddMultipleItem'", RelativeLayout.class);
    holder.mCVMulipleItem = findRequiredViewAsType(source, R.id.aeCVMulipleItem, "field 'mCVMulipleItem'", LinearLayout.class);
    holder.mLLPaidThrough = findRequiredViewAsType(source, R.id.aeLLPaidThrough, "field 'mLLPaidThrough'", LinearLayout.class);
    holder.rvReceipts = findRequiredViewAsType(source, R.id.rvReceipts, "field 'rvReceipts'", RecyclerView.class);
    view = findRequiredView(source, R.id.aeLLAddNewReceipt, "field 'mLLAddNewReceipt' and method 'onClickAddReceipt'");
    holder.mLLAddNewReceipt = castView(view, R.id.aeLLAddNewReceipt, "field 'mLLAddNewReceipt'", LinearLayout.class);
    addNewReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickAddReceipt();
      }
    });
    holder.mRlReceipts = findRequiredViewAsType(source, R.id.aeRlReceipts, "field 'mRlReceipts'", LinearLayout.class);
    holder.mTVTotalForMultiple = findRequiredViewAsType(source, R.id.aeTVTotalForMultiple, "field 'mTVTotalForMultiple'", TextView.class);
    holder.tilStartReading = findRequiredViewAsType(source, R.id.tilStartReading, "field 'tilStartReading'", TextInputLayout.class);
    holder.mEdtStartReading = findRequiredViewAsType(source, R.id.aeEdtStartReading, "field 'mEdtStartReading'", TextInputEditText.class);
    holder.tilEndReading = findRequiredViewAsType(source, R.id.tilEndReading, "field 'tilEndReading'", TextInputLayout.class);
    holder.mEdtEndReading = findRequiredViewAsType(source, R.id.aeEdtEndReading, "field 'mEdtEndReading'", TextInputEditText.class);
    holder.mLLReading = findRequiredViewAsType(source, R.id.aeLLReading, "field 'mLLReading'", LinearLayout.class);
    holder.mEdtDistance = findRequiredViewAsType(source, R.id.aeEdtDistance, "field 'mEdtDistance'", TextInputEditText.class);
    holder.mTilDistance = findRequiredViewAsType(source, R.id.tilDistance, "field 'mTilDistance'", TextInputLayout.class);
    holder.mTvRateCard = findRequiredViewAsType(source, R.id.aeTvRateCard, "field 'mTvRateCard'", TextView.class);
    holder.mEdtRefNo = findRequiredViewAsType(source, R.id.aeEdtRefNo, "field 'mEdtRefNo'", EditText.class);
    view = findRequiredView(source, R.id.aeTVReport, "field 'mTvReport' and method 'onClickReport'");
    // The report field is typed as the custom drawable-click edit text, so castView fails at bind
    // time if the layout uses a different widget for this id.
    holder.mTvReport = castView(view, R.id.aeTVReport, "field 'mTvReport'", CustomDrawableCLickEventEditText.class);
    reportView = view;
    // onClickReport is bound here and again on arLLReport further down, so tapping either the
    // field or its surrounding layout opens the same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickReport();
      }
    });
    // Both the send and delete buttons live inside rlAddUpdateExpense, which is bound separately
    // below without a listener.
    view = findRequiredView(source, R.id.addexpense_btn_SendExpense, "field 'btnSendExpense' and method 'onClickExpense'");
    holder.btnSendExpense = castView(view, R.id.addexpense_btn_SendExpense, "field 'btnSendExpense'", AppCompatButton.class);
    sendExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickExpense();
      }
    });
    holder.viewCenter = findRequiredView(source, R.id.view_center, "field 'viewCenter'");
    view = findRequiredView(source, R.id.addexpense_btn_delete_expense, "field 'btnDeleteExpense' and method 'onClickDelete'");
    holder.btnDeleteExpense = castView(view, R.id.addexpense_btn_delete_expense, "field 'btnDeleteExpense'", AppCompatButton.class);
    deleteExpenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickDelete();
      }
    });
    holder.viewReport = findRequiredView(source, R.id.viewReport, "field 'viewReport'");
    holder.rlAddUpdateExpense = findRequiredViewAsType(source, R.id.rl_addexpense_btn_SendExpense, "field 'rlAddUpdateExpense'", RelativeLayout.class);
    // This lookup only wires a method, so no holder field is assigned; the view is kept solely in
    // addNewItemView for unbind.
    view = findRequiredView(source, R.id.aeLLAddNewItem, "method 'onClickAddMultiCategory'");
    addNewItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickAddMultiCategory();
      }
    });
    view = findRequiredView(source, R.id.arLLReport, "method 'onClickReport'");
    reportLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickReport();
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so a repeated call reaches
    // the null check and throws instead of clearing the views twice.
    AddExpenseActivity.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // Nulling every holder field drops the holder's references to the views; this list must stay
    // in step with the assignments in the constructor.
    holder.mToolbar = null;
    holder.mAppBar = null;
    holder.mLLExpenseDate = null;
    holder.aeTVExpenseDate = null;
    holder.mSwitchClaimReimbursement = null;
    holder.mSwitchMultipleItems = null;
    holder.mTVCategory = null;
    holder.tilAmount = null;
    holder.mEdtAmount = null;
    holder.tilDescription = null;
    holder.mEdtDescription = null;
    holder.mCVSingleItem = null;
    holder.mRVMultipleItems = null;
    holder.viewSingleItem = null;
    holder.viewAddMultipleItem = null;
    holder.viewAddMultipleItemShadow = null;
    holder.viewMultipleAddItemList = null;
    holder.rlAddMultipleItem = null;
    holder.mCVMulipleItem = null;
    holder.mLLPaidThrough = null;
    holder.rvReceipts = null;
    holder.mLLAddNewReceipt = null;
    holder.mRlReceipts = null;
    holder.mTVTotalForMultiple = null;
    holder.tilStartReading = null;
    holder.mEdtStartReading = null;
    holder.tilEndReading = null;
    holder.mEdtEndReading = null;
    holder.mLLReading = null;
    holder.mEdtDistance = null;
    holder.mTilDistance = null;
    holder.mTvRateCard = null;
    holder.mEdtRefNo = null;
    holder.mTvReport = null;
    holder.btnSendExpense = null;
    holder.viewCenter = null;
    holder.btnDeleteExpense = null;
    holder.viewReport = null;
    holder.rlAddUpdateExpense = null;

    // Each listener is an anonymous class that captures holder, so it has to be detached from its
    // view; otherwise the view would keep the holder reachable after unbind.
    expenseDateView.setOnClickListener(null);
    expenseDateView = null;
    ((CompoundButton) claimReimbursementView).setOnCheckedChangeListener(null);
    claimReimbursementView = null;
    ((CompoundButton) multipleItemsView).setOnCheckedChangeListener(null);
    multipleItemsView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    addNewReceiptView.setOnClickListener(null);
    addNewReceiptView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    sendExpenseView.setOnClickListener(null);
    sendExpenseView = null;
    deleteExpenseView.setOnClickListener(null);
    deleteExpenseView = null;
    addNewItemView.setOnClickListener(null);
    addNewItemView = null;
    reportLayoutView.setOnClickListener(null);
    reportLayoutView = null;
  }
}
