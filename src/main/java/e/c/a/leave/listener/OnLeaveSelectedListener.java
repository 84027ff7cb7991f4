/*
 * Callback that receives the single leave the user chose.
 */
package e.c.a.leave.listener;

import com.mivavan.field_sales.leave.model.Leave;

public interface OnLeaveSelectedListener {
    void onLeaveSelected(Leave leave);
}
