/*
 * LiveData that posts null once on creation, so observers then receive null.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

public class NullLiveData extends LiveData {

    public NullLiveData() {
        postValue(null);
    }

    public static <T> LiveData<T> empty() {
        return new NullLiveData();

    }
}
