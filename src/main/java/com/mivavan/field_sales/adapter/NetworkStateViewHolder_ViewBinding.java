/*
 * Fills and clears the three views of a NetworkStateViewHolder for ButterKnife. The constructor
 * finds the message text, retry button and progress bar by id and fails if any is missing or of
 * another type. unbind() nulls them along with the holder reference, and a second call throws
 * because that reference is already null.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class NetworkStateViewHolder_ViewBinding implements Unbinder {
   public NetworkStateViewHolder target;

   public NetworkStateViewHolder_ViewBinding(NetworkStateViewHolder target, View view) {
      this.target = target;
      target.errorMessageTextView = Utils.findRequiredViewAsType(view, R.id.errorMessageTextView, "field 'errorMessageTextView'", TextView.class);
      target.retryLoadingButton = Utils.findRequiredViewAsType(view, R.id.retryLoadingButton, "field 'retryLoadingButton'", Button.class);
      target.loadingProgressBar = Utils.findRequiredViewAsType(view, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
   }

   @Override
   public void unbind() {
      NetworkStateViewHolder target = this.target;
      if (target != null) {
         this.target = null;
         target.errorMessageTextView = null;
         target.retryLoadingButton = null;
         target.loadingProgressBar = null;
      } else {
         throw new IllegalStateException("Bindings already cleared.");
      }
   }
}
