/*
 * Int codes for how a leave list is filtered: none, by status, by type or by date, numbered 0 to
 * 3.
 */
package com.mivavan.field_sales.leave.model;

public interface LeaveFilter {

    public static final int LEAVE_FILTER_BY_NONE = 0;
    public static final int LEAVE_FILTER_BY_STATUS = 1;
    public static final int LEAVE_FILTER_BY_TYPE = 2;
    public static final int LEAVE_FILTER_BY_DATE = 3;

}
