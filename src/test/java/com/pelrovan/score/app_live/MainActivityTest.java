package com.pelrovan.score.app_live;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.six.score.footliveapk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheCategoryGridAndStoresTheSettings() throws Exception {
        MainActivity activity = AppHost.startMain();
        RecyclerView grid = activity.findViewById(R.id.rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("banner-unit-1", activity.prefs.getString("fanBanner", ""));
    }
}
