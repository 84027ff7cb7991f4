package app.leave.viewmodel;

import android.os.Bundle;

import c.o.c0;
import c.o.y;

import e.c.a.leave.loader.LeaveTypeListLoader;

/**
 * Passes the shared loader into every LeaveTypeViewModel it builds, along with that model's
 * saved-state handle.
 */
public class LeaveTypeViewModelFactory extends c.o.a {

    private LeaveTypeListLoader useCase;

    public LeaveTypeViewModelFactory(
            c.v.b owner,
            Bundle defaultArgs,
            LeaveTypeListLoader useCase
    ) {
        super(owner, defaultArgs);
        this.useCase = useCase;
    }

    /**
     * The requested class is ignored, so this factory must only be used to create
     * LeaveTypeViewModel.
     */
    @Override
    public <T extends c0> T  d(String key, Class<T> modelClass, y handle) {
        //noinspection unchecked
        return (T) new LeaveTypeViewModel(handle, useCase);
    }
}
