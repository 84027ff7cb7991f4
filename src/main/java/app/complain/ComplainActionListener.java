/*
 * Callback told which complaint in a list was acted on and at which position.
 */
package app.complain;

import com.mivavan.field_sales.httpmodel.Complain;

public interface ComplainActionListener {
    void onComplainAction(Complain complain, int position);
}
