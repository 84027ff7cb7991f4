/*
 * Lets the user enter one expense item with a category, an amount and a description, and returns
 * it to the calling screen as an ExpenseDetail. The inner ViewHolder binds the views. Its text
 * watchers copy each amount and description edit into the activity's shared expenseDetail as the
 * user types. The category is filled in when the picker screen, started with request code 10,
 * returns. Saving checks the category, the amount and the stored expense policy for that category,
 * then finishWithResult hands the detail back with RESULT_OK and closes the screen.
 */
package com.mivavan.field_sales.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.httpmodel.ExpenseCategory;
import com.mivavan.field_sales.httpmodel.ExpenseDetail;
import com.mivavan.field_sales.httpmodel.ExpensePolicy;
import com.mivavan.field_sales.httpmodel.ExpensePolicyDetail;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.StringUtils;
import app.util.CommonUtils;
import app.util.KeyboardUtils;
import app.base.BaseLocationActivity;
import ui.textinput.TextInputHelper;

public class AddExpenseItemActivity extends BaseLocationActivity {
    /**
     * One detail object is edited in place by the watchers and onActivityResult, and this same
     * object is put into the result intent.
     */
    public ExpenseDetail expenseDetail = new ExpenseDetail();

    /**
     * Set in onCreate and null before it runs.
     */
    public ViewHolder viewHolder;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a missing result intent leaves the current category unchanged.
        if (data != null && resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // 10 is the request code that onClickSingleCategory uses to start the category
                // picker.
                case 10:
                    ExpenseCategory expenseCategory = data.getParcelableExtra("expense_category_detail");
                    // A missing category extra is ignored, so any earlier choice stays.
                    if (expenseCategory != null) {
                        expenseDetail.setExpenseCategoryId(expenseCategory.getExpenseCategoryId());
                        expenseDetail.setExpenseCategoryName(expenseCategory.getName());
                        viewHolder.mAeiTVCategory.setText(expenseCategory.getName());
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense_item);
        // Built after setContentView because binding looks the views up in the layout that was
        // just set.
        viewHolder = new ViewHolder(this);

        // Caps the description at the length stored in the integer resource.
        setupCharacterCounter(viewHolder.tilDescription,
                viewHolder.mAeiEdtDescription,
                getResources().getInteger(R.integer.description_data_length));

        setupToolbarBack(viewHolder.mToolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_expense, menu);
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        // Save and delete are both hidden, so the on-screen save button is the visible way to
        // save.
        menu.findItem(R.id.action_save).setVisible(false);
        itemDelete.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves without setting a result, so the caller receives the default
                // RESULT_CANCELED and no detail.
                KeyboardUtils.hideKeyboard(this);
                finish();
                return true;

            case R.id.action_save:
                KeyboardUtils.hideKeyboard(this);
                viewHolder.validateAndSave();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An inner, non-static class, so its handlers can call getString, getExpenseDetail and
     * startActivityForResult on the enclosing activity.
     */
    public class ViewHolder {
        @BindView(R.id.toolbar)
        public Toolbar mToolbar;
        @BindView(R.id.app_bar)
        public AppBarLayout mAppBar;
        @BindView(R.id.aeiTVCategory)
        public TextView mAeiTVCategory;
        @BindView(R.id.tilAmount)
        public TextInputLayout tilAmount;
        @BindView(R.id.aeiEdtAmount)
        public TextInputEditText mAeiEdtAmount;
        @BindView(R.id.aeiEdtDescription)
        public TextInputEditText mAeiEdtDescription;
        @BindView(R.id.tilDescription)
        public TextInputLayout tilDescription;
        @BindView(R.id.tvCategory)
        public CustomTextView tvCatregory;
        @BindView(R.id.farBtnSendRequest)
        public AppCompatButton btnSave;

        public ViewHolder(Activity activity) {
            // Binding must run first, because every later step uses the bound views.
            ButterKnife.bind(this, activity);
            TextInputHelper.setRequiredHint(getString(R.string.category), mAeiTVCategory);
            TextInputHelper.setupRequiredHint(getString(R.string.invoiceadd_lbl_amount),
                    tilAmount, mAeiEdtAmount);
            mAeiEdtAmount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The amount on the detail follows every edit; an empty field or a lone dot
                    // stores 0.0, which validateAndSave also rejects, so the parse here only sees
                    // filtered decimal text.
                    if (!TextUtils.isEmpty(s) && !s.toString().equals(".")) {
                        getExpenseDetail().setAmount(Double.parseDouble(s.toString()));
                    } else {
                        getExpenseDetail().setAmount(0.0);
                    }
                    // The hint changes only while the amount field is unfocused: empty text clears
                    // the hint and non-empty text restores the label. While the field has focus,
                    // the hint is left as it is.
                    if (!mAeiEdtAmount.hasFocus() && StringUtils.sanitize(s.toString().trim()).equalsIgnoreCase("")) {
                        tilAmount.setHint("");
                    } else if (!mAeiEdtAmount.hasFocus() && !StringUtils.sanitize(s.toString().trim()).equalsIgnoreCase("")) {
                        tilAmount.setHint(getString(R.string.invoiceadd_lbl_amount));
                    }
                }
            });

            mAeiEdtDescription.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows only when the text is not blank. The description is stored
                    // untrimmed, so text made only of spaces is still saved.
                    if (!TextUtils.isEmpty(mAeiEdtDescription.getText().toString().trim())) {
                        tilDescription.setCounterEnabled(true);
                    } else {
                        tilDescription.setCounterEnabled(false);
                    }
                    getExpenseDetail().setDescription(s.toString());
                }
            });

            // Limits the amount to at most 10 whole digits and 2 decimal digits on top of the
            // digit listener's own unsigned-decimal check.
            mAeiEdtAmount.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
                public int maxIntegerDigits = 10;
                public int maxFractionDigits = 2;

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Reads the field's current text, not dest, to build the text that would
                    // result from this edit.
                    String text = mAeiEdtAmount.getText().toString();

                    // Text with no dot gives indexOf of -1 and passes. If the dot sits at position
                    // 10 or later, every further edit is rejected.
                    if (text.indexOf(".") < maxIntegerDigits) {
                        StringBuilder stringBuilder = new StringBuilder(text);
                        System.out.println("string = " + stringBuilder);
                        // Inserts the typed characters at the cursor to get the text that would
                        // result.
                        stringBuilder.insert(dstart, source);

                        String currentText = stringBuilder.toString();

                        if (currentText.equals(".")) {
                            // Typing a dot into an empty field yields "0." rather than a bare dot.
                            return "0.";
                        } else if (!currentText.contains(".")) {
                            // With "1234567890" already entered, typing another digit gives 11
                            // digits, so it returns empty and the key is dropped.
                            if (currentText.length() > maxIntegerDigits) {
                                return "";
                            }
                        } else {
                            // "12.34" plus "5" gives "345" after the dot, which is 3 decimal
                            // digits, more than 2, so the digit is rejected.
                            int currentLength = currentText.substring(currentText.indexOf(".") + 1).length();
                            if (currentLength > maxFractionDigits) {
                                return "";
                            }
                        }

                        // Input that passes the limits is filtered once more by
                        // DigitsKeyListener(false, true), which allows only an unsigned decimal
                        // number.
                        return super.filter(source, start, end, dest, dstart, dend);
                    }

                    return "";
                }
            }});

        }

        @OnClick(R.id.farBtnSendRequest)
        public void onClickSaveButton() {
            validateAndSave();
        }

        /**
         * Checks run in order (category, then empty amount, then non-positive amount, then
         * policy), and the first failure shows a snackbar and stops.
         */
        public void validateAndSave() {
            String amountStr = StringUtils.sanitize(mAeiEdtAmount.getText().toString());
            // A category id of 0 counts as no category chosen.
            if (getExpenseDetail().getExpenseCategoryId() == 0) {
                CommonUtils.showSnackbar(mAeiEdtDescription,
                        getString(R.string.please_select_expense_category), 0);
                return;
            } else if (StringUtils.sanitize(mAeiEdtAmount.getText().toString()).equalsIgnoreCase("")) {
                CommonUtils.showSnackbar(mAeiEdtDescription,
                        getString(R.string.please_enter, getString(R.string.invoiceadd_lbl_amount)), 0);
                return;
            } else if (Double.parseDouble(amountStr) <= 0) {
                CommonUtils.showSnackbar(mAeiEdtDescription,
                        getString(R.string.amount_must_greater_than_zero), 0);
                return;
            }


            // The policy for the chosen category is read from the local database, and when none is
            // found no policy check applies.
            ExpensePolicy expensePolicy = MonefsmApp.getDatabaseHelper()
                    .getExpensePolicyByCategory(getExpenseDetail().getExpenseCategoryId());
            if (expensePolicy != null) {
                // Details are checked in turn, and the first rule broken stops the save. When the
                // policy allows violations, neither rule blocks anything.
                for (ExpensePolicyDetail expensePolicyDetail : expensePolicy.getDetails()) {
                    if (expensePolicyDetail.isDescriptionRequired() &&
                            TextUtils.isEmpty(mAeiEdtDescription.getText()) &&
                            !expensePolicy.isCanViolatePolicy()) {
                        CommonUtils.showSnackbar(mAeiEdtDescription,
                                getString(R.string.please_enter, getString(R.string.description)), 0);
                        return;
                    } else if (expensePolicyDetail.isMaxAmountApplied() &&
                            getExpenseDetail().getAmount() > expensePolicyDetail.getMaxAmount() &&
                            !expensePolicy.isCanViolatePolicy()) {
                        CommonUtils.showSnackbar(mAeiEdtDescription,
                                getString(R.string.entered_amount_exceeding_max_amount)+
                                        expensePolicyDetail.getMaxAmount(), 0);
                        return;
                    }
                }
            }

            // Reached only after every check has passed.
            finishWithResult();

        }

        @OnClick(R.id.aeiTVCategory)
        public void onClickSingleCategory() {
            Intent intent = new Intent(AddExpenseItemActivity.this, AddExpenseCategoryActivity.class);
            // The result comes back to onActivityResult under request code 10.
            startActivityForResult(intent, 10);
        }
    }

    private ExpenseDetail getExpenseDetail() {
        return expenseDetail;
    }

    public final void finishWithResult() {
        Intent data = new Intent();
        // The caller reads the detail from the "NEW_EXPENSE_DETAIL" extra.
        data.putExtra("NEW_EXPENSE_DETAIL", expenseDetail);
        setResult(RESULT_OK, data);
        KeyboardUtils.hideKeyboard(this);
        finish();
    }
}
