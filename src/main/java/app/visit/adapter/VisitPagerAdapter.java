/*
 * Backs a two-page visit pager: page 0 is a single visit and page 1 is a joint visit. Both pages
 * are created from the same customerId and visitId given to the constructor. getCount is fixed at
 * 2, so only positions 0 and 1 are requested.
 */
package app.visit.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.visit.fragment.JointVisitFragment;
import com.mivavan.field_sales.visit.fragment.SingleVisitFragment;

public class VisitPagerAdapter extends FragmentPagerAdapter {

    public Context context;
    public String customerId, visitId;

    public VisitPagerAdapter(Context context, FragmentManager fm, int behavior, String customerId, String visitId) {
        super(fm, behavior);
        this.context = context;
        this.customerId = customerId;
        this.visitId = visitId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.single_visit);
            case 1:
                return context.getString(R.string.joint_visit);
            default:
                // Any position other than 0 or 1 has no title.
                return null;

        }
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields the joint-visit page.
        return position == 0 ? SingleVisitFragment.newInstance(customerId, visitId) : JointVisitFragment.newInstance(customerId, visitId);
    }

    @Override
    public int getCount() {
        return 2;
    }

}
