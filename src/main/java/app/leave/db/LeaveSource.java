package app.leave.db;

import com.mivavan.field_sales.leave.model.Leave;

import io.reactivex.Single;

import java.util.List;

/**
 * Source of the stored leave list, delivered through a Single.
 */
public interface LeaveSource {

    /** Loads the leaves from the source. */
    Single<List<Leave>> loadLeaves();
}
