/*
 * Holds the target list for observers in a mediator LiveData that forwards whatever its current
 * source emits. reloadTargets swaps that source for a fresh repository fetch and detaches the old
 * one first, so only the latest fetch reaches observers. Two single-event flags record whether the
 * API or the cache was picked, and a boolean in the saved state handle records where target data
 * loads from. onCleared disposes the repository obtained through getInstance.
 */
package app.target.viewmodel;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.mivavan.field_sales.httpmodel.Targets;

import app.resource.Resource;
import e.c.a.targets.TargetsRepository;
import app.viewmodel.SingleEventLiveData;

import java.util.List;

public class TargetViewModel extends ViewModel {

    public SavedStateHandle prefs;
    public MediatorLiveData<Resource<List<Targets>>> targets = new MediatorLiveData<>();

    public LiveData<Resource<List<Targets>>> targetsSource = new MutableLiveData<>();

    public MutableLiveData<Boolean> apiSelected = new SingleEventLiveData<>();
    public MutableLiveData<Boolean> cacheSelected =  new SingleEventLiveData<>();

    public TargetViewModel(SavedStateHandle prefs) {
        this.prefs = prefs;
        // The starting source is an empty MutableLiveData that never emits, so targets has no
        // value until reloadTargets attaches a real fetch. Removing a source that was never added
        // does nothing.
        targets.removeSource(targetsSource);
        targets.addSource(targetsSource, new Observer<Resource<List<Targets>>>() {
            @Override
            public void onChanged(Resource<List<Targets>> listResource) {
                targets.setValue(listResource);
            }
        });
    }

    @Override
    public void onCleared() {
        TargetsRepository.getInstance().dispose();
        super.onCleared();
    }

    public void reloadTargets(boolean isFromApiCall) {
        // The old source has to be detached before the field is reassigned, or its late emissions
        // would keep overwriting values from the newer fetch.
        targets.removeSource(targetsSource);
        targetsSource = TargetsRepository.getInstance().fetchTargets(isFromApiCall);
        targets.addSource(targetsSource, new Observer<Resource<List<Targets>>>() {
            @Override
            public void onChanged(Resource<List<Targets>> listResource) {
                targets.setValue(listResource);
            }
        });
    }

    public MutableLiveData<Boolean> getApiSelected() {
        return apiSelected;
    }

    public MutableLiveData<Boolean> getCacheSelected() {
        return cacheSelected;
    }

    public Boolean isLoadFromApi(){
        // Returns null until setLoadFromApi has stored a value under this key.
        return (Boolean) this.prefs.get("is_target_data_load_from_api");
    }

    public void setLoadFromApi(boolean isLoadFromApi) {
        this.prefs.set("is_target_data_load_from_api", isLoadFromApi);
    }

    public void selectApi() {
        // Each select method sets both flags, so after either call exactly one of them holds true.
        apiSelected.setValue(true);
        cacheSelected.setValue(false);
    }

    public void selectCache() {
        cacheSelected.setValue(true);
        apiSelected.setValue(false);
    }

    public MediatorLiveData<Resource<List<Targets>>> getTargets() {
        return targets;
    }
}
