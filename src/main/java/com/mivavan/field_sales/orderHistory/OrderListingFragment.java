/*
 * Hosts a tab strip and pager whose pages are the history screens switched on in shared
 * preferences: orders, no-order reasons, complaints and survey feedback, in that order.
 * onCreateView builds the view holder, then setupTabs fills the adapter from the flags and starts
 * loadUnsyncedCount, which queries the unsent-data count off the main thread. The adapter is
 * attached to the pager only when that count arrives, with a not-sent tab appended when the count
 * is positive. selectedTabIndex, computed in setupTabs, is that appended tab's index and is used
 * to open it when the redirect argument is set.
 */
package com.mivavan.field_sales.orderHistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.HomeActivity;
import com.mivavan.field_sales.fragments.OrderHistoryFragment;
import com.mivavan.field_sales.orderHistory.noHistory.NoOrderHistoryFragment;
import com.google.android.material.tabs.TabLayout;

import app.ui.dialog.DialogFragmentBase;
import app.util.AppPreferences;
import app.ui.list.UnsyncFragment;
import app.dorraro.DorraRoFragment;
import app.survey.history.SurveyFeedbackFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/*
 * Tabs For various currently available features,
 *  Order
 *  No Order Reason Listing
 *  Complaints Resolution Process
 */
public class OrderListingFragment extends DialogFragmentBase {

    public static final String TAG = OrderListingFragment.class.getSimpleName();
    /**
     * Read from the arguments in onCreate; it stays false when there are no arguments or the key
     * is absent.
     */
    public boolean redirectOnUnSync;
    /**
     * Index the not-sent tab will get; it stays -1 until setupTabs runs.
     */
    public int selectedTabIndex=-1;
    /**
     * Starts at the four optional feature tabs and loses one for each disabled feature in
     * setupTabs, so it ends as the enabled-tab count.
     */
    public int tabCount=4;
    public OrderListingScreenViewHolder viewHolder;
    public OrderPagerAdapter pagerAdapter;
    /**
     * Held so onDestroyView can cancel a count query that is still running.
     */
    private Disposable unsyncedCountDisposable;

    public static OrderListingFragment newInstance() {
        OrderListingFragment fragment = new OrderListingFragment();
        return fragment;
    }

    /**
     * Use this when the caller needs the "reDirectOnUnSync" flag read in onCreate.
     */
    public static OrderListingFragment newInstanceWithArguments(Bundle args) {
        OrderListingFragment fragment = new OrderListingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null && bundle.containsKey("reDirectOnUnSync")){
            redirectOnUnSync = bundle.getBoolean("reDirectOnUnSync");
        }
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_order_listing_tab_with_viewpager, container, false);
        viewHolder = new OrderListingScreenViewHolder(mView);
        // setupTabs reads viewHolder, so the holder must be built first.
        setupTabs();

        return mView;
    }

    /**
     * Runs the count query on the io scheduler and handles the result on the main thread; the
     * adapter is attached only in that callback, so the pager shows no pages until the count is
     * known.
     */
    public final void loadUnsyncedCount() {
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return MonefsmApp.getDataManager().getUnsentDataCount();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        // A null or zero count leaves only the feature tabs. Example: with two
                        // feature tabs and three unsent items, the not-sent tab is appended at
                        // index 2.
                        if (count != null && count > 0) {
                            pagerAdapter.addTab(UnsyncFragment.newInstance(), getString(R.string.notsent_label));
                            if(viewHolder!=null) {
                                // setAdapter comes after addTab so the pager reads the final page
                                // count; setupWithViewPager then rebuilds the tabs from
                                // getPageTitle.
                                viewHolder.mVpOrderHistoryPager.setAdapter(pagerAdapter);
                                viewHolder.tabLayout.setupWithViewPager(viewHolder.mVpOrderHistoryPager);
                                if (redirectOnUnSync) {
                                    // selectedTabIndex equals the feature-tab count, which is the
                                    // position the not-sent tab was just appended at.
                                    viewHolder.mVpOrderHistoryPager.setCurrentItem(selectedTabIndex);
                                }
                            }
                        }else{
                            if(viewHolder!=null) {
                                viewHolder.mVpOrderHistoryPager.setAdapter(pagerAdapter);
                                viewHolder.tabLayout.setupWithViewPager(viewHolder.mVpOrderHistoryPager);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String tag = TAG;
                        String message = "Dashboard Fragment UnSync Data Error" + e.getMessage();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        unsyncedCountDisposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        String tag = TAG;
                    }
                });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host activity to be HomeActivity; the app bar's shadow is removed
        // so that the tab strip below it carries the elevation instead.
        if (getActivity() != null) {
            ViewCompat.setElevation(((HomeActivity) getActivity()).getAppBarLayout(), 0);
        }

        // getDimension returns pixels for the current display density.
        final float tabHeight = requireContext().getResources().getDimension(R.dimen.dim5);
        ViewCompat.setElevation(viewHolder.tabLayout, tabHeight);
    }

    public final void setupTabs() {
        viewHolder.tabTitles = new String[]{getString(R.string.lbl_order), getString(R.string.lbl_noorder), getString(R.string.lbl_complain)};

        // When canShowDialog is false, the tab titles are set but no adapter is built and no count
        // query starts, so the pager stays empty.
        if(!this.canShowDialog()) return;
        boolean isSurveyEnable= AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsSurveyEnable");
        boolean isOrderEnable=AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isOrderEnabled");
        boolean isNoOrderEnable = AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsNoOrderEnabled");
        String statusChangeMessage = "init: isDistOrderStatusChangeEnable " + AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "IsDistOrderStatusChangeEnable");
        boolean isComplaintEnable=AppPreferences.getInstance().getBooleanFrom("mivavan_shared_pref", "isComplaintEnabled");
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager());
        // Each enabled flag appends a page and records the current count; each disabled one
        // decrements tabCount first. Example: with order and complaint on and the others off, the
        // values are 4, 3, 3, 2, leaving selectedTabIndex at 2, right after the two pages at 0 and
        // 1.
        if (isOrderEnable) {
            pagerAdapter.addTab(OrderHistoryFragment.newInstance(), getString(R.string.lbl_order));
            selectedTabIndex=tabCount;
        }else{
            selectedTabIndex=--tabCount;
        }
        if (isNoOrderEnable) {
            pagerAdapter.addTab(NoOrderHistoryFragment.newInstance(), getString(R.string.lbl_noorder));
            selectedTabIndex=tabCount;
        }else{
            selectedTabIndex=--tabCount;
        }
        if (isComplaintEnable) {
            pagerAdapter.addTab(DorraRoFragment.newInstance(), getString(R.string.lbl_complain));
            selectedTabIndex=tabCount;
        }else{
            selectedTabIndex=--tabCount;
        }
        if (isSurveyEnable) {
            pagerAdapter.addTab(SurveyFeedbackFragment.newInstance(), getString(R.string.survey_feedback));
            selectedTabIndex=tabCount;
        }else{
            selectedTabIndex=--tabCount;
        }
        // Runs last so that the not-sent tab, if any, goes after every feature tab.
        loadUnsyncedCount();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the callback from touching views of a destroyed layout.
        if (unsyncedCountDisposable != null) {
            unsyncedCountDisposable.dispose();
            unsyncedCountDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    public class OrderPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * fragments and titles are parallel lists; addTab keeps index i of each list describing
         * the same page.
         */
        public List<Fragment> fragments = new ArrayList<>();
        public List<String> titles = new ArrayList<>();

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addTab(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as removed whenever the pager re-checks its data, so
            // all pages are rebuilt through getItem.
            return POSITION_NONE;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            // Any exception while restoring saved page state is swallowed, so the pager starts
            // without that state instead of crashing.
            try {
                super.restoreState(state, loader);
            } catch (Exception e) {
                String message = "Error Restore State of Fragment : " + e.getMessage();
            }
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    public class OrderListingScreenViewHolder {

        @BindView(R.id.vpOrderListing)
        public ViewPager mVpOrderHistoryPager;

        @BindView(R.id.tabs)
        public TabLayout tabLayout;

        public String[] tabTitles;

        public OrderListingScreenViewHolder(View view) {
            // Assigns the two annotated fields from the view through ButterKnife; tabTitles is not
            // bound and is filled in by setupTabs.
            ButterKnife.bind(this, view);
        }
    }
}
