package app.target.viewmodel;

import androidx.lifecycle.LiveData;

import c.o.c0;
import c.o.r;
import c.o.t;
import c.o.u;
import c.o.y;

import com.mivavan.field_sales.httpmodel.Targets;

import app.resource.Resource;
import e.c.a.targets.TargetsRepository;
import app.viewmodel.SingleEventLiveData;

import java.util.List;

/**
 * Holds the targets list exposed to observers; the source LiveData is swapped on each reload while
 * the observed mediator stays the same object.
 */
public class TargetViewModel extends c0 {

    public y prefs;
    public r<Resource<List<Targets>>> targets = new r<>();

    public LiveData<Resource<List<Targets>>> targetsSource = new t<>();

    public t<Boolean> apiSelected = new SingleEventLiveData<>();
    public t<Boolean> cacheSelected =  new SingleEventLiveData<>();

    public TargetViewModel(y prefs) {
        this.prefs = prefs;
        // Removing before adding keeps a single subscription to the source; adding the same source
        // twice would register it again.
        targets.q(targetsSource);
        targets.p(targetsSource, new u<Resource<List<Targets>>>() {
            @Override
            public void a(Resource<List<Targets>> listResource) {
                targets.o(listResource);
            }
        });
    }

    @Override
    public void d() {
        TargetsRepository.getInstance().dispose();
        super.d();
    }

    public void reloadTargets(boolean isFromApiCall) {
        targets.q(targetsSource);
        // The previous source is detached first so late results from an older fetch never reach
        // the mediator.
        targetsSource = TargetsRepository.getInstance().fetchTargets(isFromApiCall);
        targets.p(targetsSource, new u<Resource<List<Targets>>>() {
            @Override
            public void a(Resource<List<Targets>> listResource) {
                targets.o(listResource);
            }
        });
    }

    public t<Boolean> getApiSelected() {
        return apiSelected;
    }

    public t<Boolean> getCacheSelected() {
        return cacheSelected;
    }

    public Boolean isLoadFromApi(){
        return (Boolean) this.prefs.b("is_target_data_load_from_api");
    }

    public void setLoadFromApi(boolean isLoadFromApi) {
        this.prefs.d("is_target_data_load_from_api", isLoadFromApi);
    }

    public void selectApi() {
        // Both flags are set on every call so the two selections always hold opposite values.
        apiSelected.o(true);
        cacheSelected.o(false);
    }

    public void selectCache() {
        cacheSelected.o(true);
        apiSelected.o(false);
    }

    public r<Resource<List<Targets>>> getTargets() {
        return targets;
    }
}
