/*
 * Builds LeaveListViewModel instances for AbstractSavedStateViewModelFactory, passing the
 * SavedStateHandle it supplies and the one LeaveListLoader given to the constructor.
 */
package app.leave.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import e.c.a.leave.loader.LeaveListLoader;

public class LeaveListViewModelFactory extends AbstractSavedStateViewModelFactory {
    private LeaveListLoader useCase;

    public LeaveListViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle defaultArgs,
            LeaveListLoader useCase
    ) {
        super(owner, defaultArgs);
        this.useCase = useCase;
    }

    /**
     * key and modelClass are ignored, so any requested class gets a LeaveListViewModel, and a
     * mismatched cast fails in the caller.
     */
    @Override
    protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
        //noinspection unchecked
        return (T) new LeaveListViewModel(handle, useCase);
    }
}
