/*
 * Drives the order fulfillment screen: it loads an order and its fulfillment details off the main
 * thread, marks every detail as fully fulfilled, stores the fulfillment locally and asks
 * MainIntentService to submit it and then update the order status. Outcomes come back as Bundles
 * on the RxBus subject, and the bus observer routes them by api_name to success, retry or error
 * handling. Four LiveData channels carry Pair values of a flag and a message to the screen.
 * initLiveData must run before anything else, because most paths write to those channels and they
 * stay null until then.
 */
package app.order;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.httpmodel.Fulfillment;
import com.mivavan.field_sales.httpmodel.FulfillmentDetail;
import com.mivavan.field_sales.httpmodel.OrderStatus;
import com.mivavan.field_sales.httpmodel.Orders;
import com.mivavan.field_sales.httpmodel.UpdateOrderStatusRequest;
import com.mivavan.field_sales.intentservice.MainIntentService;

import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.DateTimeUtils;
import app.util.NetworkUtils;
import app.util.StringUtils;
import app.util2.RxBus;
import app.viewmodel.SingleEventLiveData;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * State shared between the background load and the later steps lives in the public fields order,
 * remarks and orderPosition.
 */
public class OrderFulfillmentViewModel extends AndroidViewModel {
    public static final String TAG = OrderFulfillmentViewModel.class.getSimpleName();
    public Context context;
    /**
     * Holds the bus subscription and each detail-load subscription so that onCleared can end them
     * together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * In each channel the Pair's first value is the on or shown flag and the second is the
     * message; all four stay null until initLiveData.
     */
    public MutableLiveData<Pair<Boolean, String>> progressState;
    public MutableLiveData<Pair<Boolean, String>> errorState;
    public MutableLiveData<Pair<Boolean, String>> networkState;
    public MutableLiveData<Pair<Boolean, String>> successState;
    /**
     * Assigned on the io thread inside loadFulfillmentDetails, then read on the main thread by
     * saveFulfillment and updateOrderStatus.
     */
    public Orders order;
    /**
     * Sent with the status update only on the fulfilled-status path, and only when non-empty.
     */
    public String remarks;
    /**
     * Position from the last loadFulfillmentDetails call, reused as the key position when the
     * fulfillment is inserted.
     */
    public int orderPosition;

    public OrderFulfillmentViewModel(Application application) {
        super(application);
        // The application context is used for strings and service work, so the model holds no
        // activity reference.
        this.context = application.getApplicationContext();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing stops the bus observer and any running detail load from writing to the
        // channels after the screen is gone.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * These getters return null if called before initLiveData.
     */
    public MutableLiveData<Pair<Boolean, String>> getProgress() {
        return progressState;
    }

    public MutableLiveData<Pair<Boolean, String>> getErrorStateLive() {
        return errorState;
    }

    public MutableLiveData<Pair<Boolean, String>> getNetworkState() {
        return networkState;
    }

    public MutableLiveData<Pair<Boolean, String>> getSuccessStateLive() {
        return successState;
    }

    /**
     * Each call makes fresh channels and also adds another bus subscription through
     * subscribeEventBus.
     */
    public void initLiveData() {
        progressState = new SingleEventLiveData<>();
        errorState = new SingleEventLiveData<>();
        successState = new SingleEventLiveData<>();
        networkState = new SingleEventLiveData<>();
        subscribeEventBus();
    }

    public void subscribeEventBus() {
        // observeOn(mainThread) is what lets the observer use setValue, which LiveData only allows
        // on the main thread.
        RxBus.getInstance().getPublishSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventBusObserver);
    }

    /**
     * A field initializer runs before the constructor body, so this observer already exists when
     * initLiveData subscribes it.
     */
    public Observer<Object> eventBusObserver = new Observer<Object>() {
        @Override
        public void onSubscribe(Disposable d) {
            if (d != null) {
                disposables.add(d);
            }
        }

        @Override
        public void onNext(Object o) {
            // Events that are not Bundles, or that lack api_name, are ignored; names other than
            // the two matched below are ignored too.
            if (o instanceof Bundle) {
                Bundle bundle = (Bundle) o;
                if (bundle.containsKey("api_name")) {
                    String api_name = bundle.getString("api_name");
                    if (!StringUtils.sanitize(api_name).equalsIgnoreCase("") &&
                            api_name.equalsIgnoreCase("/OrderFulfillment/OrderFulfillment")) {
                        // Bundle.getInt returns 0 for a missing key, so a bundle without errorCode
                        // counts as success.
                        int errorCode = bundle.getInt("errorCode");
                        if (errorCode == 0) {
                            // A successful fulfillment submission leads straight into the
                            // fulfilled-status update.
                            updateOrderStatus(true);
                        } else {
                            handleException(bundle);
                        }
                    } else if (!StringUtils.sanitize(api_name).equalsIgnoreCase("") &&
                            api_name.equalsIgnoreCase("/Order/UpdateStatus")) {
                        int errorCode = bundle.getInt("errorCode");
                        if (errorCode == 0) {
                            // A successful status update ends the flow: success shown, progress
                            // off, error cleared.
                            successState.setValue(new Pair<>(true, context.getString(R.string.order_fulfill_succesfully)));
                            progressState.setValue(new Pair<>(false, ""));
                            errorState.setValue(new Pair<>(false, ""));
                        } else {
                            // Status-update failures go straight to the error channel, with no
                            // retry logic like handleException.
                            String msg = bundle.getString("techincallIssue");
                            errorState.setValue(new Pair<>(true, msg));
                            progressState.setValue(new Pair<>(false, ""));
                        }
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Per the Rx contract, no further bus events reach this observer after onError.
            errorState.setValue(new Pair<>(true, e.getMessage()));
            progressState.setValue(new Pair<>(false, ""));
        }

        @Override
        public void onComplete() {
        }
    };

    public final void launchUpdateService() {
        // Progress is shown before enqueueing; the result arrives later through the bus observer,
        // not as a return value.
        progressState.setValue(new Pair<>(true, context.getString(R.string.progress_update_order_status)));
        Intent intent = new Intent(context, MainIntentService.class);
        intent.putExtra(AppConstants.actionSubmitFulfillment, AppConstants.actionSubmitFulfillment);
        // Every enqueue in this class passes the same job id, 3001.
        MainIntentService.enqueueMainWork(context, intent, 3001);
    }

    public final void handleException(Bundle bundle) {
        // Routing example: a SocketTimeoutException while online re-sends the status update, while
        // offline it posts techincallIssue plus a network banner; an UnknownHostException posts
        // err_code_503_msg; any other type posts techincallIssue.
        if (bundle != null && bundle.containsKey("exception_type")) {
            Throwable serializable = (Throwable) bundle.getSerializable("exception_type");
            // A null exception or an UnknownHostException skips to the last branch below.
            if (serializable != null &&
                    (!(serializable instanceof UnknownHostException))) {
                // IOException alone already covers most of the listed types, so any other
                // IOException subclass also takes this path.
                if ((serializable instanceof SocketException) ||
                        (serializable instanceof TimeoutException) ||
                        (serializable instanceof ProtocolException) ||
                        (serializable instanceof java.net.SocketTimeoutException) ||
                        (serializable instanceof SSLException) || (serializable instanceof SSLHandshakeException) ||
                        (serializable instanceof EOFException) || (serializable instanceof IOException)) {
                    // With network available the failure is not shown; updateOrderStatus(true) is
                    // sent instead.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        updateOrderStatus(true);
                    } else {
                        String msg = bundle.getString("techincallIssue");
                        errorState.setValue(new Pair<>(true, msg));
                        progressState.setValue(new Pair<>(false, ""));

                        // The banner text is unable_to_upload formatted with update and
                        // order_status, followed by internet_issue.
                        networkState.setValue(new Pair<>(true, context.getString(R.string.unable_to_upload, context.getString(R.string.update), context.getString(R.string.order_status)) + context.getString(R.string.internet_issue)));
                    }
                } else {
                    String msg = bundle.getString("techincallIssue");
                    errorState.setValue(new Pair<>(true, msg));
                    progressState.setValue(new Pair<>(false, ""));
                }
            } else {
                String msg = bundle.getString("techincallIssue");
                // Here serializable is either null or an UnknownHostException, so null falls back
                // to the bundle's message.
                String errorMsg = (serializable != null && serializable instanceof UnknownHostException) ?
                        context.getString(R.string.err_code_503_msg) : msg;
                errorState.setValue(new Pair<>(true, errorMsg));
                progressState.setValue(new Pair<>(false, ""));
            }
        } else if (bundle != null && bundle.containsKey("techincallIssue")) {
            String msg = bundle.getString("techincallIssue");
            errorState.setValue(new Pair<>(true, msg));
            progressState.setValue(new Pair<>(false, ""));
        }
    }

    /**
     * true sends the fulfilled status with the remarks; false sends getOrderStatus's status with
     * no remarks.
     */
    public void updateOrderStatus(boolean isOrderSync) {
        // Clears any earlier network banner before a new attempt.
        networkState.setValue(new Pair<>(false, ""));
        if (isOrderSync) {
            OrderStatus syncStatus = MonefsmApp.getDataManager().getFulfilledStatus();
            UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequestJSON = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
            // The request is built even when order is null, but it is only enqueued inside the
            // order check below.
            if (order != null)
                updateOrderStatusRequestJSON.setOrderId(order.getId());
            updateOrderStatusRequestJSON.setStatusId(syncStatus.getOrderStatusId());
            if (!StringUtils.sanitize(remarks).equalsIgnoreCase("")) {
                updateOrderStatusRequestJSON.setRemarks(remarks);
            }
            // Without a loaded order nothing is enqueued and progress is left unchanged.
            if (order != null) {
                progressState.setValue(new Pair<>(true, context.getString(R.string.progress_update_order_status)));
                Intent updateService = new Intent(context, MainIntentService.class);
                updateService.putExtra(AppConstants.actionUpdateOrderStatus, AppConstants.actionUpdateOrderStatus);
                updateService.putExtra("UpdateOrderStatusRequestJSON", updateOrderStatusRequestJSON);
                MainIntentService.enqueueMainWork(context, updateService, 3001);
            }
        } else {
            // Same enqueue as above but with a different status and no remarks.
            OrderStatus updateStatus = MonefsmApp.getDataManager().getOrderStatus();
            UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON updateOrderStatusRequestJSON = new UpdateOrderStatusRequest.UpdateOrderStatusRequestJSON();
            if (order != null)
                updateOrderStatusRequestJSON.setOrderId(order.getId());
            updateOrderStatusRequestJSON.setStatusId(updateStatus.getOrderStatusId());
            if (order != null) {
                progressState.setValue(new Pair<>(true, context.getString(R.string.progress_update_order_status)));
                Intent updateService = new Intent(context, MainIntentService.class);
                updateService.putExtra(AppConstants.actionUpdateOrderStatus, AppConstants.actionUpdateOrderStatus);
                updateService.putExtra("UpdateOrderStatusRequestJSON", updateOrderStatusRequestJSON);
                MainIntentService.enqueueMainWork(context, updateService, 3001);
            }
        }
    }

    /**
     * Progress is set right away on the main thread; the lookup and the detail query run on the io
     * scheduler and the result reaches saveFulfillment on the main thread.
     */
    public void loadFulfillmentDetails(final int position, final String orderNo, final int type) {
        orderPosition = position;
        progressState.setValue(new Pair<>(true, context.getString(R.string.fetching_order_fulfillment_detail)));
        Observable.fromCallable(new Callable<List<FulfillmentDetail>>() {
            @Override
            public List<FulfillmentDetail> call() {
                // type 0 reads through getOrder; any other type reads through getOrderForType.
                if (type == 0) {
                    order = MonefsmApp.getDataManager().getOrder(position, orderNo, type);
                } else {
                    order = MonefsmApp.getDataManager().getOrderForType(position, orderNo, type);
                }
                if (order != null) {
                    // Synced orders look up details by orderId and OrderDetailId; unsynced ones by
                    // appOrderId and OrderDetailNo.
                    if (order.isSync()) {
                        return MonefsmApp.getDataManager().getFulfillmentDetails(position, "orderId", "OrderDetailId", false);
                    } else {
                        return MonefsmApp.getDataManager().getFulfillmentDetails(position, "appOrderId", "OrderDetailNo", false);
                    }
                } else {
                    // A missing order yields an empty list, which onNext reports as no fulfillment
                    // detail found.
                    return new ArrayList<>();
                }
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // doOnSubscribe sits above subscribeOn, so it runs on an io thread, where only
                // postValue is allowed.
                progressState.postValue(new Pair<>(true, context.getString(R.string.fetching_order_fulfillment_detail)));
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        }).doFinally(new Action() {
            @Override
            public void run() {
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FulfillmentDetail>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (d != null) {
                            disposables.add(d);
                        }
                    }

                    @Override
                    public void onNext(List<FulfillmentDetail> list) {
                        // An empty list turns progress off and posts a message with the error flag
                        // true.
                        if (list != null && !list.isEmpty()) {
                            errorState.setValue(new Pair<>(false, ""));
                            // Progress is left on here because saveFulfillment either starts the
                            // service or turns it off itself.
                            saveFulfillment(list);
                        } else {
                            progressState.setValue(new Pair<>(false, ""));
                            errorState.setValue(new Pair<>(true, context.getString(R.string.no_fulfillment_detail_found)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        errorState.setValue(new Pair<>(true, e.getMessage()));
                        progressState.setValue(new Pair<>(false, ""));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void saveFulfillment(List<FulfillmentDetail> list) {
        // Without network or a loaded order this turns progress off and posts an error.
        if (NetworkUtils.isNetworkAvailable(context) && list != null && !list.isEmpty() && order != null) {
            Fulfillment fulfillment = new Fulfillment();
            // A missing userId preference gives a backend user id of 0.
            fulfillment.setBackEndUserId(AppPreferences.getInstance().getIntOrDefault("userId", 0));
            fulfillment.setRemarks("");
            for (FulfillmentDetail detail : list) {
                if (order.isSync()) {
                    detail.setOrderId(order.getId());
                }
                // the whole remaining quantity is fulfilled at once
                int qty = detail.getRemainQuantity();
                detail.setQuantity(qty);
                // The remaining quantity becomes zero; for example, remain 5 gives quantity 5 and
                // remain 0.
                detail.setRemainQuantity(detail.getRemainQuantity() - qty);
            }
            // Marked fully fulfilled unconditionally, which matches the loop zeroing every
            // remaining quantity.
            fulfillment.setFullyFulFilled(true);
            // The timestamp is formatted in the UTC time zone from AppConstants.
            fulfillment.setFulfillmentDateTime(DateTimeUtils.formatCurrentDateTime(AppConstants.TimeZones.utcTimeZone));
            // An id of 0 leaves the fulfillment's order id unset.
            if (order.getId() != 0) {
                fulfillment.setOrderId(order.getId());
            }
            // Stored as not yet synced; the service submission comes after the local insert.
            fulfillment.setSync(false);
            fulfillment.setFulfillmentDetails(list);

            // Network is checked again here, and only synced orders are inserted and submitted.
            if (NetworkUtils.isNetworkAvailable(context) && order.isSync()) {
                // The insert must finish before launchUpdateService, since the submit intent
                // carries only the action and no fulfillment data.
                MonefsmApp.getDataManager().insertFulfillment(fulfillment, orderPosition, "AppOrderId");
                launchUpdateService();
            } else {
                // An unsynced order also lands here and gets the network error string even when
                // online.
                progressState.setValue(new Pair<>(false, ""));
                errorState.setValue(new Pair<>(true, context.getString(R.string.login_error_network_error)));
            }
        } else {
            progressState.setValue(new Pair<>(false, ""));
            // The string chosen depends only on connectivity: online gives
            // no_fulfillment_detail_found, offline gives login_error_network_error.
            errorState.setValue(new Pair<>(true, context.getString(NetworkUtils.isNetworkAvailable(context) ?
                    R.string.no_fulfillment_detail_found : R.string.login_error_network_error)));
        }
    }
}
