package app.leave.viewmodel;

import android.os.Bundle;

import c.o.c0;
import c.o.y;

import e.c.a.leave.loader.LeaveListLoader;

/**
 * Passes the shared loader into every LeaveListViewModel it builds, along with that model's
 * saved-state handle.
 */
public class LeaveListViewModelFactory extends c.o.a {
    private LeaveListLoader useCase;

    public LeaveListViewModelFactory(
            c.v.b owner,
            Bundle defaultArgs,
            LeaveListLoader useCase
    ) {
        super(owner, defaultArgs);
        this.useCase = useCase;
    }

    /**
     * The requested class is ignored, so this factory must only be used to create
     * LeaveListViewModel.
     */
    @Override
    public <T extends c0> T  d(String key, Class<T> modelClass, y handle) {
        //noinspection unchecked
        return (T) new LeaveListViewModel(handle, useCase);
    }
}
