/*
 * Passes results sent through an Android ResultReceiver on to a ResultListener that can be set or
 * replaced after construction; results arrive on the given Handler's thread.
 */
package com.mivavan.field_sales.intentservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.sync.ResultListener;

public class MyResultReceiver extends ResultReceiver {

    public ResultListener listener;

    public MyResultReceiver(Handler handler) {
        super(handler);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // The field is copied to a local once, so the null check and the call use the same
        // listener; with no listener set, the result is dropped.
        ResultListener listener = this.listener;
        if (listener != null) {
            listener.onResult(resultCode, resultData);
        }
    }
}
