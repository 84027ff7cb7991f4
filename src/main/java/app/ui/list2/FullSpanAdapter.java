package app.ui.list2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands all work to a wrapped adapter, but forces every bound item to fill the cross axis of the
 * layout manager.
 */
public class FullSpanAdapter<VH extends RecyclerView.e0> extends RecyclerView.h_2<VH> {

    public RecyclerView.h_2<VH> wrapped;
    public final RecyclerView recyclerView;

    public FullSpanAdapter(RecyclerView recyclerView, RecyclerView.h_2<VH> wrapped) {
        this.wrapped = wrapped;
        this.recyclerView = recyclerView;

        if(wrapped !=null)
        {
            // Copies the stable-id setting so that both adapters agree on it.
            H(wrapped.m());
        }
    }

    @Override
    public VH A(ViewGroup parent, int viewType) {
        return wrapped.A(parent, viewType);
    }

    @Override
    public void B(RecyclerView recyclerView) {
        super.B(recyclerView);
        wrapped.B(recyclerView);
    }

    @Override
    public boolean C(VH holder) {
        return wrapped.C(holder);
    }

    @Override
    public void D(VH holder) {
        super.D(holder);
        wrapped.D(holder);
    }

    @Override
    public void E(VH holder) {
        super.E(holder);
        wrapped.E(holder);
    }

    @Override
    public void F(VH holder) {
        super.F(holder);
        wrapped.F(holder);
    }

    @Override
    public void G(RecyclerView.j_2 observer) {
        super.G(observer);
        wrapped.G(observer);
    }


    @Override
    public void H(boolean hasStableIds) {
        super.H(hasStableIds);
        wrapped.H(hasStableIds);
    }

    @Override
    public void I(RecyclerView.j_2 observer) {

        super.I(observer);

        wrapped.I(observer);
    }

    @Override
    public int i() {
        return wrapped.i();
    }

    @Override
    public long j(int position) {
        return wrapped.j(position);
    }

    @Override
    public int k(int position) {
        return wrapped.k(position);
    }

    @Override
    public void x(RecyclerView recyclerView) {
        super.x(recyclerView);
        wrapped.x(recyclerView);
    }

    @Override
    public void y(VH holder, int position) {
        wrapped.y(holder, position);


        View view = holder.b_3;
        // Views with no layout params get match-parent on both axes.
        ViewGroup.LayoutParams params = view.getLayoutParams() == null ? new ViewGroup.LayoutParams(-1, -1) :
                view.getLayoutParams();
        // When the layout manager reports true here, the width is made match-parent; otherwise the
        // height is.
        if (this.recyclerView.getLayoutManager().k()) {
            params.width = -1;
        } else {
            params.height = -1;
        }
        view.setLayoutParams(params);


    }
}
