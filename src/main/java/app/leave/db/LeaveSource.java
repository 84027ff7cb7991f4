package app.leave.db;

import com.mivavan.field_sales.leave.model.Leave;

import g.a.m_2;

import java.util.List;

/**
 * Source of the stored leave list, delivered through an m_2 wrapper.
 */
public interface LeaveSource {

    /** Loads the leaves from the source. */
    m_2<List<Leave>> loadLeaves();
}
