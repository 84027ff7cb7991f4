package app.ui.wrapper;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps another pager adapter and repeats its pages endlessly by reporting a huge count and
 * mapping each position back with a modulo.
 */
public class LoopPagerAdapter extends c.b0.a.a {

    public c.b0.a.a adapter;

    public LoopPagerAdapter(c.b0.a.a adapter) {
        this.adapter = adapter;
    }

    public final int getRealCount() {
        return adapter.d();
    }

    @Override
    public int d() {
        // Reported as the largest int so paging never reaches an end; the real count comes from
        // getRealCount().
        return Integer.MAX_VALUE;
    }

    @Override
    public void l(Parcelable arg0, ClassLoader arg1) {
        adapter.l(arg0, arg1);
    }

    @Override
    public Parcelable m() {
        return adapter.m();
    }

    @Override
    public Object h(ViewGroup container, int position) {
        // With 4 real pages, position 9 maps to page 1. A wrapped adapter with zero pages makes
        // this divide by zero.
        int virtualPosition = position % getRealCount();
        return adapter.h(container, virtualPosition);
    }

    @Override
    public boolean i(View arg0, Object arg1) {
        return adapter.i(arg0, arg1);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // Must use the same mapping as h() so the page destroyed is the one that was created.
        int virtualPosition = position % getRealCount();
        adapter.a(container, virtualPosition, object);
    }

    @Override
    public void c(ViewGroup container) {
        adapter.c(container);
    }

    @Override
    public void r(ViewGroup container) {
        adapter.r(container);
    }

}
