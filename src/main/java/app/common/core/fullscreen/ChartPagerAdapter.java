/*
 * Serves four chart pages to a ViewPager in a fixed order, building a new fragment from a static
 * factory for each position and naming the tab from string resources. getItem and getPageTitle use
 * the same position-to-chart mapping, so a change to one must be matched in the other and in
 * getCount.
 */
package app.common.core.fullscreen;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.fragments.CallProductivityChartFragment;
import com.mivavan.field_sales.fragments.OrdersChartFragment;
import com.mivavan.field_sales.fragments.OrdersValueChartFragment;
import com.mivavan.field_sales.fragments.ProductSellChartFragment;

/**
 * The four pages of ChartActivity, in the order of its "SelectedGraph" extra: 0 order numbers,
 * 1 order value, 2 quantity, 3 call productivity. Pages are rebuilt whenever the adapter is set
 * again (POSITION_NONE), so they read the activity's new period.
 */
public class ChartPagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;

    public ChartPagerAdapter(FragmentManager fm, Context context) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed
        // state, so per-page work done in onResume runs for one chart at a time.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return OrdersValueChartFragment.newInstance();
            case 2:
                return ProductSellChartFragment.newInstance();
            case 3:
                return CallProductivityChartFragment.newInstance();
            // Position 0 and any other unmatched position fall through to the order numbers chart.
            default:
                return OrdersChartFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return context.getString(R.string.chart_tab_value);
            case 2:
                return context.getString(R.string.chart_tab_quantity);
            case 3:
                return context.getString(R.string.chart_tab_call_productivity);
            // The default title pairs with the default page in getItem, so position 0 is titled as
            // orders.
            default:
                return context.getString(R.string.orders);
        }
    }
}
