/*
 * Request body that sends UserGeoActivity entries under requestJSON. The getter is hidden so the
 * list is not written a second time under a userGeoActivityRequestJSON key, and the setter swaps
 * the list reference.
 */
package com.mivavan.field_sales.httpmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class AddUserGeoActivityRequest extends BaseRequest {

    @JsonProperty("requestJSON")
    private List<UserGeoActivity> UserGeoActivityRequestJSON = new ArrayList<>();

    @JsonIgnore
    public List<UserGeoActivity> getUserGeoActivityRequestJSON() {
        return UserGeoActivityRequestJSON;
    }

    public void setUserGeoActivityRequestJSON(List<UserGeoActivity> userGeoActivityRequestJSON) {
        UserGeoActivityRequestJSON = userGeoActivityRequestJSON;
    }


}
