/*
 * Fills the version-name and version-history TextViews of a VersionHistoryAdapter row holder and
 * clears them on unbind. Each checked lookup throws if the layout lacks the id or the view is not
 * a TextView, so both ids must exist in the row layout.
 */
package com.mivavan.field_sales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivavan.field_sales.R;

public class VersionHistoryAdapter$ViewHolderAttendanceList_ViewBinding implements Unbinder {
	public VersionHistoryAdapter.ViewHolderAttendanceList target;

	public VersionHistoryAdapter$ViewHolderAttendanceList_ViewBinding(VersionHistoryAdapter.ViewHolderAttendanceList target, View source) {
		this.target = target;

		target.tv_versionName = Utils.findRequiredViewAsType(source, R.id.tv_versionName, "field 'tv_versionName'", TextView.class);
		target.tv_versionHistory = Utils.findRequiredViewAsType(source, R.id.tv_versionHistory, "field 'tv_versionHistory'", TextView.class);
	}

	@Override
	public void unbind() {
		VersionHistoryAdapter.ViewHolderAttendanceList target = this.target;
		// Clearing target first means a repeated unbind fails here instead of running again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_versionName = null;
		target.tv_versionHistory = null;
	}
}
