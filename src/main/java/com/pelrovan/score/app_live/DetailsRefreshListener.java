/*
 * Swipe-to-refresh for the details screen: it empties the adapter, hides the empty-state view and
 * fetches the channels again through loadChannels.
 */
package com.pelrovan.score.app_live;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.six.score.footliveapk.R;

class DetailsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final DetailsCat cat;

    DetailsRefreshListener(DetailsCat cat) {
        this.cat = cat;
    }

    @Override
    public void onRefresh() {
        cat.adapter.clear();
        // The "no items" view is hidden so it does not stay visible while the reload runs.
        cat.findViewById(R.id.lyt_no_item).setVisibility(View.GONE);
        cat.loadChannels();
    }
}
