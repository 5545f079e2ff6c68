/*
 * Receives the result of the channel fetch for DetailsCat. Errors go to its failed layout, and
 * loaded channels replace cat.items before initViews builds the screen from them.
 */
package com.pelrovan.score.app_live;

import com.pelrovan.score.app_live.data.DataCallback;
import com.pelrovan.score.app_live.model.LiveChannel;

import java.util.ArrayList;
import java.util.Arrays;

class DetailsDataListener implements DataCallback {

    final DetailsCat cat;

    DetailsDataListener(DetailsCat cat) {
        this.cat = cat;
    }

    @Override
    public void onLoadError(String message) {
        cat.showFailedLayout(message);
    }

    @Override
    public void onItemsLoaded(LiveChannel[] items) {
        // The array is copied into a new ArrayList because the list from Arrays.asList is
        // fixed-size.
        cat.items = new ArrayList<>(Arrays.asList(items));
        cat.initViews(cat.getApplicationContext());
    }
}
