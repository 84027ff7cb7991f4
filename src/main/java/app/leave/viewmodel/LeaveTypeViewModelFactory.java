/*
 * Builds LeaveTypeViewModel instances for AbstractSavedStateViewModelFactory from the
 * SavedStateHandle it supplies and the LeaveTypeListLoader held since construction.
 */
package app.leave.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import e.c.a.leave.loader.LeaveTypeListLoader;

public class LeaveTypeViewModelFactory extends AbstractSavedStateViewModelFactory {

    private LeaveTypeListLoader useCase;

    public LeaveTypeViewModelFactory(
            SavedStateRegistryOwner owner,
            Bundle defaultArgs,
            LeaveTypeListLoader useCase
    ) {
        super(owner, defaultArgs);
        this.useCase = useCase;
    }

    /**
     * Neither key nor modelClass is checked; every request returns a LeaveTypeViewModel, so asking
     * for another class fails at the caller's cast.
     */
    @Override
    protected <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
        //noinspection unchecked
        return (T) new LeaveTypeViewModel(handle, useCase);
    }
}
