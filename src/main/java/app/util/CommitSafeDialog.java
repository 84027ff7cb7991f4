package app.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Plain commit throws IllegalStateException after the host saves its state; that case is dropped
 * and the dialog is not shown.
 */
public class CommitSafeDialog extends DialogFragment {

    // Adds the dialog in a transaction; a commit rejected with IllegalStateException is ignored.
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch(java.lang.IllegalStateException ignored) { }
    }

}
