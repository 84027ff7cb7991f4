package app.ui.wrapper;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Wraps another pager adapter and repeats its pages endlessly by reporting a huge count and
 * mapping each position back with a modulo.
 */
public class LoopPagerAdapter extends PagerAdapter {

    public PagerAdapter adapter;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public final int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        // Reported as the largest int so paging never reaches an end, or 0 when the wrapped adapter
        // is empty; the real count comes from getRealCount().
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
        adapter.restoreState(arg0, arg1);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 4 real pages, position 9 maps to page 1. A wrapped adapter with zero pages makes
        // this divide by zero.
        int virtualPosition = position % getRealCount();
        return adapter.instantiateItem(container, virtualPosition);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return adapter.isViewFromObject(arg0, arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Must use the same mapping as instantiateItem() so the page destroyed is the one that was created.
        int virtualPosition = position % getRealCount();
        adapter.destroyItem(container, virtualPosition, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

}
