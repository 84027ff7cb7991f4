/*
 * Binds the single text view of a CardScanDetailBottomSheetAdapter row and clears it on unbind.
 * The lookup throws if the row has no view with that id or the view is not a CustomTextView. A
 * second unbind throws IllegalStateException because the target reference is already null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.customview.CustomTextView;

public class CardScanDetailBottomSheetAdapter$ViewHolderAttendanceList_ViewBinding implements Unbinder {

    public CardScanDetailBottomSheetAdapter.ViewHolderAttendanceList target;

    public CardScanDetailBottomSheetAdapter$ViewHolderAttendanceList_ViewBinding(CardScanDetailBottomSheetAdapter.ViewHolderAttendanceList target, View source) {
        this.target = target;
        target.imgText = Utils.findRequiredViewAsType(source, R.id.tv_OtherCardInfo, "field 'imgText'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        CardScanDetailBottomSheetAdapter.ViewHolderAttendanceList target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.imgText = null;
        }
    }
}
