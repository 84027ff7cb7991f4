package app.util;

public class CommitSafeDialog extends c.l.d.c_2 {

    // Adds the dialog in a transaction; a commit rejected with IllegalStateException is ignored.
    @Override
    public void q2(c.l.d.m_2 manager, String tag) {
        try {
            c.l.d.v transaction = manager.i();
            transaction.e(this, tag);
            transaction.i();
        } catch(java.lang.IllegalStateException ignored) { }
    }

}
