package app.target.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.SavedStateHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TargetViewModelTest {

    // The targets screen's source chips: picking one always unpicks the other, and the chosen
    // source is kept in the saved state the screen reads back after recreation.
    @Test
    public void sourceChoiceIsExclusiveAndSaved() {
        SavedStateHandle state = new SavedStateHandle();
        TargetViewModel viewModel = new TargetViewModel(state);

        viewModel.setLoadFromApi(true);
        viewModel.selectApi();
        assertTrue(viewModel.getApiSelected().getValue());
        assertFalse(viewModel.getCacheSelected().getValue());
        assertEquals(Boolean.TRUE, new TargetViewModel(state).isLoadFromApi());

        viewModel.setLoadFromApi(false);
        viewModel.selectCache();
        assertTrue(viewModel.getCacheSelected().getValue());
        assertFalse(viewModel.getApiSelected().getValue());
        assertEquals(Boolean.FALSE, new TargetViewModel(state).isLoadFromApi());
    }
}
