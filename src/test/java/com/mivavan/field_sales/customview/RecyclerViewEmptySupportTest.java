/*
 * Inflates the real fragment_timeline layout to get its StatefulLayout and
 * RecyclerViewEmptySupport. The list is linked to the StatefulLayout and given a small list-backed
 * adapter. The test then checks the visibility of the state container and of the list as rows are
 * added and cleared. Each change to the adapter's list is followed by an explicit notify call.
 */
package com.mivavan.field_sales.customview;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.R;
import com.mivavan.field_sales.emptystate.StatefulLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewEmptySupportTest {

    /**
     * The adapter reads the public rows list directly; callers must notify after every change to
     * it.
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> rows = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps a plain TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    // An empty list shows the empty state of its StatefulLayout; rows arriving bring the list back,
    // and removing them all shows the empty state again.
    @Test
    public void emptyStateFollowsTheAdapter() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflated with no parent, so the layout's own view tree is used as it is defined.
        View screen = LayoutInflater.from(context).inflate(R.layout.fragment_timeline, null);
        StatefulLayout stateful = screen.findViewById(R.id.stateful);
        RecyclerViewEmptySupport list = screen.findViewById(R.id.lvTimeLine);
        // Animation is turned off so visibility changes take effect at once.
        stateful.setAnimationEnabled(false);
        View container = stateful.findViewById(R.id.stContainer);

        // The StatefulLayout and empty state are set before setAdapter, so the empty adapter is
        // already checked when it is attached.
        list.setStatefulLayout(stateful);
        list.setEmptyState(R.drawable.ic_empty_data, "No expenses", "Add an expense to see it here");
        Rows rows = new Rows();
        list.setAdapter(rows);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        rows.rows.add("Fuel 250.00");
        // The row is added to the list before the notify call, so the list already has one item
        // when it is told.
        rows.notifyItemInserted(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        rows.rows.clear();
        // notifyDataSetChanged after clear takes the list back to zero items, and the empty state
        // returns.
        rows.notifyDataSetChanged();
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
