/*
 * Request body that extends BaseRequest with a user id, a page number and a last-sync date. Each
 * is written under the key in its annotation, not the capitalized field name.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VisitHistory extends BaseRequest {

    @SuppressWarnings("unused")
    @JsonProperty("backEndUserId")
    private int BackEndUserId;

    @SuppressWarnings("unused")
    @JsonProperty("PageNo")
    private int PageNo;

    @SuppressWarnings("unused")
    @JsonProperty("LastSyncDate")
    private String LastSyncDate;



    public int getBackEndUserId() {
        return BackEndUserId;
    }

    public void setBackEndUserId(int backEndUserId) {
        BackEndUserId = backEndUserId;
    }

    public int getPageNo() {
        return PageNo;
    }

    public void setPageNo(int pageNo) {
        PageNo = pageNo;
    }

    public String getLastSyncDate() {
        return LastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        LastSyncDate = lastSyncDate;
    }
}
