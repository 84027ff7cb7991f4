/*
 * Connects a TerritoryAdapter.CategoryViewHolder to the four views of a group row and releases
 * them again. The constructor finds each view by id in the inflated row and stores it in the
 * holder's field; unbind nulls those fields and throws if it is called a second time.
 */
package com.mivavan.field_sales.territories;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mivavan.field_sales.R;

import butterknife.internal.Utils;

/**
 * ButterKnife.bind looks this class up by the holder's binary name plus _ViewBinding, so the two
 * names must stay paired.
 */
public class TerritoryAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  public TerritoryAdapter.CategoryViewHolder target;

  public TerritoryAdapter$CategoryViewHolder_ViewBinding(TerritoryAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.territory_adapter_txt_name, "field 'txtName'", TextView.class);
    target.ivExpandCollapse = Utils.findRequiredViewAsType(source, R.id.ivExpandCollapse, "field 'ivExpandCollapse'", ImageView.class);
    target.rlCategory = Utils.findRequiredViewAsType(source, R.id.rlCategory, "field 'rlCategory'", RelativeLayout.class);
    target.territorySelect = Utils.findRequiredViewAsType(source, R.id.territory_btn_select, "field 'territorySelect'", TextView.class);
  }

  @Override
  public void unbind() {
    TerritoryAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.ivExpandCollapse = null;
    target.rlCategory = null;
    target.territorySelect = null;
  }
}
