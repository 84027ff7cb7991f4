/*
 * Renders a loading-state row for a list, made of an optional message, a retry button and a
 * progress bar, each shown or hidden from a ResourceEvent. create() inflates the
 * item_network_state layout, and the constructor binds the views before attaching the retry click,
 * which forwards to the given ActionListener. bind() can be called again whenever the state
 * changes, because it sets the visibility of all three views on each call.
 */
package com.mivavan.field_sales.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivavan.field_sales.R;

import app.resource.ResourceEvent;
import app.resource.Status;
import app.fullscreen.ActionListener;
import app.util.StringUtils;

public class NetworkStateViewHolder extends RecyclerView.ViewHolder {
   @BindView(R.id.errorMessageTextView)
   public TextView errorMessageTextView;
   @BindView(R.id.loadingProgressBar)
   public ProgressBar loadingProgressBar;
   @BindView(R.id.retryLoadingButton)
   public Button retryLoadingButton;

   public NetworkStateViewHolder(View view, ActionListener listener) {
      super(view);
      ButterKnife.bind(this, view);
      this.retryLoadingButton.setOnClickListener(clicked -> listener.onAction());
   }

   public static NetworkStateViewHolder create(ViewGroup parent, ActionListener listener) {
      return new NetworkStateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_state, parent, false), listener);
   }

   public void bind(ResourceEvent event) {
      // The message is shown only when its sanitized form is non-empty, but the view receives the
      // raw, unsanitized message.
      if (!StringUtils.sanitize(event.getMessage()).equalsIgnoreCase("")) {
         this.errorMessageTextView.setVisibility(View.VISIBLE);
         this.errorMessageTextView.setText(event.getMessage());
      } else {
         this.errorMessageTextView.setVisibility(View.GONE);
      }

      int retryVisibility;
      if (event.getStatus() == Status.ERROR) {
         retryVisibility = View.VISIBLE;
      } else {
         retryVisibility = View.GONE;
      }

      this.retryLoadingButton.setVisibility(retryVisibility);
      // RUNNING and LOADING both show the progress bar; every other status hides it.
      if (event.getStatus() != Status.RUNNING && event.getStatus() != Status.LOADING) {
         this.loadingProgressBar.setVisibility(View.GONE);
      } else {
         this.loadingProgressBar.setVisibility(View.VISIBLE);
      }
   }
}
