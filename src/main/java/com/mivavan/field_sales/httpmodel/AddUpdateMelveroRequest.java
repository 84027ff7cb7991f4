package com.mivavan.field_sales.httpmodel;

import com.mivavan.field_sales.melvero.domain.model.Melvero;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Wraps one melvero under requestJSON; the accessor names mention place order but handle this
 * field.
 */
public class AddUpdateMelveroRequest extends BaseRequest {

    /**
     * Preset to an empty Melvero, so requestJSON is never null unless a setter passes null.
     */
    @JsonProperty("requestJSON")
    private Melvero addUpdateMelveroRequestJSON = new Melvero();

    @JsonIgnore
    public Melvero getPlaceOrderRequestJSON() {
        return addUpdateMelveroRequestJSON;
    }

    public void setPlaceOrderRequestJSON(Melvero addUpdateMelveroRequestJSON) {
        this.addUpdateMelveroRequestJSON = addUpdateMelveroRequestJSON;
    }


}
