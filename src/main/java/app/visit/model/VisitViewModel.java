/*
 * Holds the selected index as LiveData. setSelectedIndex uses setValue, so it must be called on
 * the main thread.
 */
package app.visit.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * A ViewModel holding the currently selected index.
 */
public class VisitViewModel extends ViewModel {
  public MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();

  public MutableLiveData<Integer> getSelectedIndex() {
    return selectedIndex;
  }

  public void setSelectedIndex(int index) {
    selectedIndex.setValue(index);
  }
}
