/*
 * Supplies one RoutesFragment page per route assignment and passes each its assignment id in the
 * routeassignmentid argument. getItem creates fragments lazily and memoises them by position in
 * fragmentCache, which is never cleared.
 */
package app.fullscreen;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mivavan.field_sales.fragments.RoutesFragment;
import com.mivavan.field_sales.httpmodel.RouteAssignment;

import java.util.ArrayList;

/**
 * A pager adapter that returns a {@link RoutesFragment} for each route assignment.
 */
public class RoutesPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Keyed by page position rather than by id, so a cached fragment keeps the id of whichever
     * assignment sat at that position when it was first built.
     */
    private SparseArray<RoutesFragment> fragmentCache = new SparseArray<>();
    private String TAG = RoutesPagerAdapter.class.getSimpleName();
    private ArrayList<RouteAssignment> routeAssignments;

    public RoutesPagerAdapter(FragmentManager fm, ArrayList<RouteAssignment> listRouteAssignment) {
        super(fm);
        this.routeAssignments = listRouteAssignment;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        String message = "fragment " + "adapter" + position;
        return getRoutesFragment(position);
    }

    @Override
    public int getCount() {
        // Requires a non-null list; a null list throws here.
        return routeAssignments.size();
    }

    private Fragment getRoutesFragment(int position) {
        RoutesFragment fragmentInCache = fragmentCache.get(position);
        if (fragmentInCache == null) {
            fragmentInCache = new RoutesFragment();
            int id = routeAssignments.get(position).getId();

            String message = "fragment " + "id" + id;
            Bundle bundle = new Bundle();
            bundle.putInt("routeassignmentid", id);
            fragmentInCache.setArguments(bundle);
            fragmentCache.put(position, fragmentInCache);
        }
        return fragmentInCache;
    }

}
