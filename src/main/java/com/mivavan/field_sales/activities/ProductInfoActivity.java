/*
 * Shows one product, looked up by the id in the launching intent, and lets the user open its
 * images, PDFs and video by downloading them. onCreate fills the name, price, unit and category
 * views and builds a sorted media list for a pager. It also subscribes progressObserver to the
 * RxBus progress stream. Tapping a media item asks for storage permission; startDownload then
 * either reuses a local copy or enqueues a download through DownloadViewModel. Progress reaches
 * showDownloadProgress, and the end of the work reaches observeWorkState, which calls
 * onDownloadSuccessFile, onDownloadSuccessUri or onDownloadError. currentFileName names the file
 * being tracked and goes back to empty once a download ends.
 */
package com.mivavan.field_sales.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.adapter.ProductImageAdapter;
import com.mivavan.field_sales.customview.CustomTextView;
import com.mivavan.field_sales.customview.NonSwipeableViewPager;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;
import com.mivavan.field_sales.utils.CirclePageIndicator;

import app.base.BaseLocationActivity;
import app.util2.RxBus;
import app.download.DownloadProgress;
import app.download.DownloadViewModel;
import app.model.ParcelableRecord;
import e.c.a.permission.PermissionCallback;
import app.util.AppConstants;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CommonUtils;
import app.util.FileHelper;
import app.util.NetworkUtils;
import app.util.ScreenUtils;
import app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ProductInfoActivity extends BaseLocationActivity {

    @BindView(R.id.apiIVProductImage)
    ImageView apiIVProductImage;
    @BindView(R.id.apiCTVProductName)
    TextView apiCTVProductName;
    @BindView(R.id.apiCTVProductVariant)
    TextView apiCTVProductVariant;
    @BindView(R.id.apiCTVProductCategory)
    TextView apiCTVProductCategory;
    @BindView(R.id.apiCTVProductRSPPrice)
    TextView apiCTVProductRSPPrice;
    @BindView(R.id.apiCTVProductRSPCurrency)
    TextView apiCTVProductRSPCurrency;
    @BindView(R.id.apiCTVProductMRPPrice)
    TextView apiCTVProductMRPPrice;
    @BindView(R.id.apiCTVProductMRPCurrency)
    TextView apiCTVProductMRPCurrency;
    @BindView(R.id.apiCTVProductManufacturingCostPrice)
    TextView apiCTVProductManufacturingCostPrice;
    @BindView(R.id.apiCTVProductManufacturingCostCurrency)
    TextView apiCTVProductManufacturingCostCurrency;
    @BindView(R.id.apiUnitPerCase)
    TextView apiUnitPerCase;
    @BindView(R.id.apiUOM)
    TextView apiUOM;

    /**
     * Its swiping is locked while a download is shown and unlocked by every success and error
     * handler.
     */
    @BindView(R.id.vp_promoted_stores)
    NonSwipeableViewPager vppromotedStore;
    @BindView(R.id.cpi_promoted_stores)
    CirclePageIndicator cpiPromotedStores;
    @BindView(R.id.rl_product_iamge_viewer)
    RelativeLayout rlProductImageViewer;
    @BindView(R.id.ctv_product_description)
    TextView productDescription;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The bar and the text next to it are visible only while a tracked download is in progress.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_progress)
    CustomTextView tvProgress;


    @BindView(R.id.nsv_product_info)
    NestedScrollView nsv_productInfo;
    @BindView(R.id.ll_product_desc)
    LinearLayout llProductDescription;
    @BindView(R.id.ll_product_unit)
    LinearLayout llProductUnit;
    /**
     * An empty value means no download is tracked. In that state showDownloadProgress may adopt a
     * bus event whose name matches a media entry.
     */
    private String currentFileName = "";
    private DownloadViewModel viewModel;
    /**
     * disposeSubscriptions sets this to null. progressObserver's onSubscribe creates a fresh one
     * when it finds null.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Filled and sorted in onCreate. The download handlers also search it by name to find which
     * pager entry a file belongs to.
     */
    private List<ParcelableRecord> mediaItems;
    private ProductImageAdapter imageAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_info);
        ButterKnife.bind(this);

        toolbar.setTitle(getString(R.string.product_info));
        setupToolbar(toolbar);

        // The view model is created before any path that reads viewModel can run.
        initViewModel();
        updateUnitVisibility();
        Intent intent = getIntent();
        // Zero is both the default for a missing extra and the rejected id. Either case, like an
        // unknown id, shows a toast and finishes.
        int productId = intent.getIntExtra("selectedproductid", 0);


        if (productId != 0) {
            Product product = MonefsmApp.getDataManager().getProductById(productId);
            if (product != null) {

                // Set Product Name
                String productName = product.getName();
                apiCTVProductName.setText(productName);

                // Set Product Variant
                String productVariant = product.getVariant();
                apiCTVProductVariant.setText(productVariant);

                // Set Product Manufacturing cost
                apiCTVProductManufacturingCostCurrency.setText(AppUtils.getCurrency());
                apiCTVProductRSPCurrency.setText(AppUtils.getCurrency());
                apiCTVProductMRPCurrency.setText(AppUtils.getCurrency());
                String productManufactureCost = AppUtils.formatDecimal(product.getBasePrice());
                apiCTVProductManufacturingCostPrice.setText(productManufactureCost);
                String productRSP = AppUtils.formatDecimal(product.getRsp());
                apiCTVProductRSPPrice.setText(productRSP);
                String productMRP = AppUtils.formatDecimal(product.getMrp());
                apiCTVProductMRPPrice.setText(productMRP);

                String caseVolume = " - ";
                // A unit-per-case of zero is shown as a dash instead of "0".
                if (product.getUnitPerCase() != 0) {
                    caseVolume = String.valueOf(product.getUnitPerCase());
                }
                apiUnitPerCase.setText(String.format("%s ", caseVolume));

                String apiUOMStr = " - ";
                // The variant is prefixed to the unit. For example, variant "500" and unit "ml"
                // give "500 ml", and an empty unit gives a dash.
                if (product.getUnitOfMeasure() != null && !TextUtils.isEmpty(product.getUnitOfMeasure())) {
                    apiUOMStr = product.getUoMVariant() + " " + product.getUnitOfMeasure();
                }
                apiUOM.setText(String.format("%s ", apiUOMStr));

                // Set Product Category
                if (product.getCategoryId() != 0) {
                    // A category id of zero skips the lookup. A failed query is only printed, and
                    // the category text keeps its layout default.
                    try {
                        ProductCategory productCategory = MonefsmApp.getDataManager().getProductCategoryDao().queryForId(product.getCategoryId());
                        if (productCategory != null) {
                            String productCategoryName = productCategory.getName();
                            apiCTVProductCategory.setText(productCategoryName);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }


                // The indicator radius is 5 density-independent pixels. For example, a density of
                // 2.0 gives a radius of 10 px.
                float margin = ScreenUtils.getDensity(this);
                cpiPromotedStores.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                cpiPromotedStores.setRadius(margin * 5);
                cpiPromotedStores.setPageColor(ContextCompat.getColor(this, android.R.color.white));
                cpiPromotedStores.setFillColor(ContextCompat.getColor(this, R.color.text_number_blue));
                // A colour of 0 is fully transparent ARGB, so the indicator dots get no visible
                // outline.
                cpiPromotedStores.setStrokeColor(0);

                mediaItems = new ArrayList<>();
                ArrayList<String> serverImages = product.getImages();
                if (serverImages != null && !serverImages.isEmpty()) {
                    for (String photos : serverImages) {
                        // Blank image entries are skipped.
                        if (!StringUtils.sanitize(photos).equalsIgnoreCase("")) {
                            String extension = "";
                            // A dot must exist and must not be the first character to count as an
                            // extension. So "a.PDF" yields ".PDF" and matches case-insensitively
                            // (tagged 2), while ".pdf" alone or "photo" has no extension and is
                            // tagged 1.
                            if (photos.lastIndexOf(".") != -1 && photos.lastIndexOf(".") != 0) {
                                extension = photos.substring(photos.lastIndexOf("."));
                            }
                            if (!StringUtils.sanitize(extension).equalsIgnoreCase("") && extension.equalsIgnoreCase(".pdf")) {
                                mediaItems.add(new ParcelableRecord(photos, 2));
                            } else {
                                mediaItems.add(new ParcelableRecord(photos, 1));
                            }
                        }
                    }
                }
                // A non-blank video URL is added last with tag 3, before sorting.
                if (!StringUtils.sanitize(product.getVideoUrl()).equalsIgnoreCase("")) {
                    mediaItems.add(new ParcelableRecord(product.getVideoUrl(), 3));
                }

                // Sorts ascending by getWeight. Collections.sort is stable, so entries with equal
                // weight keep their server order.
                Collections.sort(mediaItems, new Comparator<ParcelableRecord>() {
                    @Override
                    public int compare(ParcelableRecord store, ParcelableRecord t1) {
                        return store.getWeight() - t1.getWeight();
                    }
                });

                // With nothing to show, the whole image viewer block is hidden and imageAdapter
                // stays null.
                if (!mediaItems.isEmpty()) {
                    imageAdapter = new ProductImageAdapter(this, mediaItems);

                    // Taps go through the permission check, so nothing downloads without storage
                    // permission.
                    imageAdapter.setItemClickListener(new ProductImageAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Uri mediaUri, ParcelableRecord parcelableRecord) {
                            checkPermissionThenDownload(parcelableRecord);
                        }
                    });

                    vppromotedStore.setAdapter(imageAdapter);

                    cpiPromotedStores.setViewPager(vppromotedStore);
                    ViewGroup.LayoutParams params = vppromotedStore.getLayoutParams();
                    params.width = ScreenUtils.getScreenWidth();
                    // The height is 16:9 of the screen width, using integer division. For example,
                    // a width of 1080 gives 9720 / 16 = 607.
                    params.height = (ScreenUtils.getScreenWidth() * 9) / 16;
                    vppromotedStore.setLayoutParams(params);
                } else {
                    rlProductImageViewer.setVisibility(View.GONE);
                }

                // The main image comes from the image server URL plus the product's image path,
                // independent of the pager media list.
                RequestBuilder<?> builder = Glide.with(this)
                        .asDrawable()
                        .load(CommonUtils.getImageServerUrl() + product.getImage());
                // Glide caches only the fetched source data on disk and shows the no-image
                // drawable until loading finishes.
                RequestBuilder<?> fallBackBuilder = builder.diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.noimage);

                fallBackBuilder.into(apiIVProductImage);

                //Product Description
                if (product.getDescription() != null && !TextUtils.isEmpty(product.getDescription())) {
                    llProductDescription.setVisibility(View.VISIBLE);
                    productDescription.setText(product.getDescription());
                } else {
                    llProductDescription.setVisibility(View.GONE);
                }
            } else {
                CommonUtils.showToast(this, getString(R.string.info_product_not_exist));
                finish();
            }

        } else {
            CommonUtils.showToast(this, getString(R.string.info_product_not_exist));
            finish();
        }
        // Runs in every branch, including right after finish() for a missing product. Events are
        // delivered on the main thread to progressObserver with nothing skipped.
        subscribeToDownload(false, 0);
    }

    private void updateUnitVisibility() {
        // The unit block is shown only when the case-ordering preference is true.
        boolean caseOrderingAllowed = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "AllowCaseOrdering");
        if (caseOrderingAllowed) {
            llProductUnit.setVisibility(View.VISIBLE);
        } else {
            llProductUnit.setVisibility(View.GONE);
        }
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(DownloadViewModel.class);
    }

    private void checkPermissionThenDownload(ParcelableRecord parcelableRecord) {
        // Both the denied and the missing outcomes clear the adapter's click-in-progress flag so
        // the item can be tapped again; missing permissions also show the rationale.
        startPermissionRequest(storagePermissions(), new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                startDownload(parcelableRecord);
            }

            @Override
            public void onPermissionsDenied(List<String> list) {
                if (imageAdapter != null) {
                    imageAdapter.setClickInProgress(false);
                }
            }

            @Override
            public void onPermissionsMissing(List<String> list) {
                if (imageAdapter != null) {
                    imageAdapter.setClickInProgress(false);
                }
                showPermissionRationale();
            }
        });
    }

    public void startDownload(ParcelableRecord parcelableRecord) {
        String fileName = parcelableRecord.getName();
        // Keeps the part after the last slash. For example, "p/12/manual.pdf" gives "manual.pdf";
        // with no slash, lastIndexOf returns -1, the index becomes 0, and the whole string is
        // kept.
        String mediaFileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        currentFileName = mediaFileName;
        // A local copy is reused only when this stored size is 0. Any nonzero value forces a fresh
        // download even when the file exists.
        long lastDownloadedFileSize = AppPreferences.getInstance().getLongOrDefault("key_download_current_file_size", 0);
        Log.d(tag, "Pdf Current File Download On Click" + lastDownloadedFileSize);
        boolean hasEnvironmentSupport = false;
        // From Android Q on, a previous copy is found by name through FileHelper as a Uri. Older
        // versions check for a File in AppConstants.externalStorageDir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            hasEnvironmentSupport = true;
        }
        if (hasEnvironmentSupport) {
            Uri imageUri = FileHelper.getImageUriByName(this, mediaFileName);
            if (imageUri != null && lastDownloadedFileSize == 0) {
                onDownloadSuccessUri(imageUri);
                return;
            }
        } else {
            File newFile = new File(AppConstants.externalStorageDir, mediaFileName);
            if (newFile.exists() && lastDownloadedFileSize == 0) {
                onDownloadSuccessFile(newFile);
                return;
            }
        }
        // When offline, the error path shows the network message and resets the progress views and
        // currentFileName.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            onDownloadError(getString(R.string.login_error_network_error));
            return;
        }

        // The progress UI is reset and swiping locked before the work is queued, so a fresh
        // download starts from 0.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        tvProgress.setText("");
        tvProgress.setVisibility(View.VISIBLE);
        vppromotedStore.setSwipeLocked(true);
        imageAdapter.setClickInProgress(true);
        if (!RxBus.getInstance().hasValue()) {
            subscribeToDownload(false, 0);
        }
        // The view model gets the stripped file name, but both observeDownload and enqueueDownload
        // get the full server URL plus the original path.
        viewModel.setFileName(mediaFileName);

        viewModel.observeDownload(CommonUtils.getImageServerUrl() + fileName);
        Log.d(tag, "Download Progress On Click Server URL" + CommonUtils.getImageServerUrl() + fileName);
        viewModel.enqueueDownload(CommonUtils.getImageServerUrl() + fileName);
        // Called after enqueueing so the WorkInfo observer sees this download's final state.
        observeWorkState();

    }

    @Override
    public void navigateToHome() {
        onBackPressed();
    }

    public void onDownloadError(String errorMessage) {
        // A blank message falls back to the generic failure string.
        if (!StringUtils.sanitize(errorMessage).equalsIgnoreCase("")) {
            CommonUtils.showToast(ProductInfoActivity.this, errorMessage);
        } else {
            CommonUtils.showToast(ProductInfoActivity.this, getString(R.string.file_download_failed));
        }
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        tvProgress.setText("");
        tvProgress.setVisibility(View.GONE);
        vppromotedStore.setSwipeLocked(false);
        cpiPromotedStores.setSwipeLocked(false);
        if (imageAdapter != null) {
            imageAdapter.setClickInProgress(false);
        }
        // Clearing the name lets a later bus event for a listed media item be adopted again.
        currentFileName = "";
    }

    public void onDownloadSuccessUri(Uri uri) {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.GONE);
        tvProgress.setText("");
        tvProgress.setVisibility(View.GONE);
        vppromotedStore.setSwipeLocked(false);
        cpiPromotedStores.setSwipeLocked(false);
        if (imageAdapter != null) {
            imageAdapter.setClickInProgress(false);
        }
        Intent intent = null;
        // On Android R and above only a toast is shown and intent stays null. Below R, a null
        // result from openFile also leads to the in-app viewer lookup below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CommonUtils.showToast(getApplicationContext(), "File download success in Download Folder");
        } else {
            intent = FileHelper.openFile(ProductInfoActivity.this, uri);
        }
        if (intent == null) {
            String filePath = FileHelper.getFilePath(ProductInfoActivity.this, uri);
            if (!StringUtils.sanitize(filePath).equalsIgnoreCase("")) {
                File myFile = new File(filePath);
                String imageFileName = myFile.getName();
                // The lookup key is rebuilt as server URL plus the local file name. List.indexOf
                // finds an entry only when ParcelableRecord.equals treats this name-only probe as
                // equal to it.
                String fileName = CommonUtils.getImageServerUrl() + imageFileName;
                if (mediaItems != null && !mediaItems.isEmpty()) {
                    ParcelableRecord parcelableRecord = new ParcelableRecord();
                    parcelableRecord.setName(fileName);
                    int fileIndex = mediaItems.indexOf(parcelableRecord);
                    if (fileIndex != -1) {
                        if (imageAdapter != null) {
                            // The viewer receives a copy of the list, not mediaItems itself.
                            imageAdapter.openImageViewer(ProductInfoActivity.this, fileIndex, new ArrayList<>(mediaItems));
                        }
                    }
                }
            }
        }
        currentFileName = "";
    }

    public void onDownloadSuccessFile(File file) {
        progressBar.setProgress(100);
        progressBar.setVisibility(View.GONE);
        tvProgress.setText("");
        tvProgress.setVisibility(View.GONE);
        vppromotedStore.setSwipeLocked(false);
        cpiPromotedStores.setSwipeLocked(false);
        if (imageAdapter != null) {
            imageAdapter.setClickInProgress(false);
        }
        // Follows the same steps as onDownloadSuccessUri, starting from a File instead of a
        // content Uri.
        Uri uri = Uri.fromFile(file);
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            CommonUtils.showToast(getApplicationContext(), "File download success in Download Folder");
        } else {
            intent = FileHelper.openFile(ProductInfoActivity.this, uri);
        }
        if (intent == null) {
            if (file != null) {
                File myFile = file;
                String imageFileName = myFile.getName();
                String fileName = CommonUtils.getImageServerUrl() + imageFileName;
                if (mediaItems != null && !mediaItems.isEmpty()) {
                    ParcelableRecord parcelableRecord = new ParcelableRecord();
                    parcelableRecord.setName(fileName);
                    int fileIndex = mediaItems.indexOf(parcelableRecord);
                    if (fileIndex != -1) {
                        if (imageAdapter != null) {
                            imageAdapter.openImageViewer(ProductInfoActivity.this, fileIndex, new ArrayList<>(mediaItems));
                        }
                    }
                }
            }
        }
        currentFileName = "";
    }

    public void disposeSubscriptions() {
        // After disposal the field is null. A later subscription gets a new composite from
        // onSubscribe.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * A percent of 100 here only resets the progress UI. Opening the file is left to the WorkInfo
     * observer in observeWorkState.
     */
    private io.reactivex.Observer<Object> progressObserver = new io.reactivex.Observer<Object>() {
        @Override
        public void onSubscribe(Disposable d) {
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            disposables.add(d);
        }

        @Override
        public void onNext(Object o) {
            if (o instanceof DownloadProgress) {
                DownloadProgress progress = (DownloadProgress) o;
                Log.d(tag, "Download Progress On Next Listener" + progress.getPercent());
                if (progress.getPercent() == 100) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(100);
                    tvProgress.setText("");
                    tvProgress.setVisibility(View.GONE);
                    vppromotedStore.setSwipeLocked(false);
                    cpiPromotedStores.setSwipeLocked(false);
                    if (imageAdapter != null) {
                        imageAdapter.setClickInProgress(false);
                    }
                } else {
                    // Any percent other than 100 updates the UI only if showDownloadProgress
                    // accepts the event's name.
                    showDownloadProgress(progress);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only logged. Under the Rx contract the subscription then ends, and no
            // more progress arrives until subscribeToDownload runs again.
            Log.d(tag, "Download Error during progress Subscriber" + e.getMessage());
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * When shouldStart is true, the first skip events are dropped. Every call in this class passes
     * false and 0.
     */
    private void subscribeToDownload(boolean shouldStart, int skip) {
        if (shouldStart) {
            RxBus.getInstance().getBehaviorSubject()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .skip(skip)
                    .subscribe(progressObserver);
        } else {
            RxBus.getInstance().getBehaviorSubject()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(progressObserver);
        }
    }

    public void showDownloadProgress(DownloadProgress progress) {
        if (progress != null) {
            // While a file is tracked, only events whose name equals currentFileName, ignoring
            // case, update the bar and the "current / total" size text.
            if (!StringUtils.sanitize(currentFileName).equalsIgnoreCase("")) {
                if (progress.getName().equalsIgnoreCase(currentFileName)) {
                    Log.d(tag, "Download Progress On Next Show Progress" + progress.getPercent());
                    progressBar.setVisibility(View.VISIBLE);
                    vppromotedStore.setSwipeLocked(true);
                    cpiPromotedStores.setSwipeLocked(true);
                    if (imageAdapter != null) {
                        imageAdapter.setClickInProgress(true);
                    }
                    progressBar.setProgress(progress.getPercent());
                    tvProgress.setVisibility(View.VISIBLE);
                    tvProgress.setText(String.format(" ( %s / %s )", CommonUtils.formatSize(progress.getCurrent()), CommonUtils.formatSize(progress.getTotal())));
                }
            } else {
                // With no file tracked, an event whose name matches a media entry becomes the
                // tracked download. The view model is then pointed at it and its work state
                // observed, as startDownload does.
                String fileName = progress.getName();
                if (mediaItems != null && !mediaItems.isEmpty()) {
                    ParcelableRecord parcelableRecord = new ParcelableRecord();
                    parcelableRecord.setName(fileName);
                    int fileIndex = mediaItems.indexOf(parcelableRecord);
                    if (fileIndex != -1) {
                        currentFileName = progress.getName();
                        viewModel.setFileName(currentFileName);
                        viewModel.observeDownload(CommonUtils.getImageServerUrl() + fileName);
                        Log.d(tag, "Download Progress On Next After Server URL" + CommonUtils.getImageServerUrl() + fileName);
                        observeWorkState();
                        Log.d(tag, "Download Progress On Next After File Name Get Show Progress" + progress.getPercent());
                        progressBar.setVisibility(View.VISIBLE);
                        vppromotedStore.setSwipeLocked(true);
                        cpiPromotedStores.setSwipeLocked(true);
                        if (imageAdapter != null) {
                            imageAdapter.setClickInProgress(true);
                        }
                        progressBar.setProgress(progress.getPercent());
                        tvProgress.setVisibility(View.VISIBLE);
                        tvProgress.setText(String.format(" ( %s / %s )", CommonUtils.formatSize(progress.getCurrent()), CommonUtils.formatSize(progress.getTotal())));
                    }
                }
            }
        }
    }


    /**
     * Returns early when the view model has no work-info LiveData.
     */
    private void observeWorkState() {
        if (viewModel.getWorkInfos() == null) {
            return;
        }
        // Drop earlier observers before observing the download work again
        if (viewModel != null && viewModel.getWorkInfos().hasObservers()) {
            // Removes every observer this activity added, so repeated calls from startDownload and
            // showDownloadProgress leave one callback instead of stacking them.
            viewModel.getWorkInfos().removeObservers(this);
        }
        viewModel.getWorkInfos()
                .observe(this, new Observer<List<WorkInfo>>() {
                    @Override
                    public void onChanged(List<WorkInfo> workInfos) {
                        if (workInfos == null || workInfos.isEmpty()) {
                            return;
                        }
                        // Only the first WorkInfo in the list is considered.
                        WorkInfo workInfo = workInfos.get(0);
                        WorkInfo.State state = workInfo.getState();
                        Log.d(tag, "Download Progress State" + state.name());
                        Data outputData = workInfo.getOutputData();
                        workInfo.getState().isFinished();
                        // Enqueued, running and blocked states are ignored; only finished states
                        // trigger a handler.
                        switch (state) {
                            case SUCCEEDED:
                                // A file path output takes priority over a Uri output. A blank
                                // path triggers no handler, so the progress UI stays as it was.
                                if (outputData.getKeyValueMap().containsKey("key_download_file_name")) {
                                    String compressFile = outputData.getString("key_download_file_name");
                                    if (!StringUtils.sanitize(compressFile).equalsIgnoreCase("")) {
                                        Log.d(tag, "Download Progress Output File" + compressFile);
                                        File file = new File(compressFile);
                                        onDownloadSuccessFile(file);
                                    }
                                } else if (outputData.getKeyValueMap().containsKey("key_download_uri_name")) {
                                    String compressFile = outputData.getString("key_download_uri_name");
                                    Uri newUri = Uri.parse(compressFile);
                                    if (newUri != null) {
                                        Log.d(tag, "Download Progress Output Uri" + newUri);
                                        onDownloadSuccessUri(newUri);
                                    }
                                }
                                break;
                            case FAILED:
                                // A non-blank error message is shown as is. A missing key shows
                                // the generic failure, and a blank message triggers no handler.
                                if (outputData.getKeyValueMap().containsKey("key_download_error_message")) {
                                    String compressFile = outputData.getString("key_download_error_message");
                                    if (!StringUtils.sanitize(compressFile).equalsIgnoreCase("")) {
                                        Log.d(tag, "Download Progress Error Message" + compressFile);
                                        onDownloadError(compressFile);
                                    }
                                } else {
                                    onDownloadError("");
                                }
                                break;
                            case CANCELLED:
                                // Cancellation is reported like a failure with the generic
                                // message.
                                onDownloadError("");
                                break;
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Subscriptions are disposed before the base class tears down, so no progress callback
        // reaches the views afterwards.
        disposeSubscriptions();
        super.onDestroy();
    }

}
