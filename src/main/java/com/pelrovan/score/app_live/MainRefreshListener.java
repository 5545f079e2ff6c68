/*
 * Swipe-to-refresh for the category list: it clears the adapter, hides the empty-state view and
 * calls loadCategories to fetch the list again.
 */
package com.pelrovan.score.app_live;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.six.score.footliveapk.R;

class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final MainActivity activity;

    MainRefreshListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.adapter.clear();
        activity.findViewById(R.id.lyt_no_item).setVisibility(View.GONE);
        activity.loadCategories();
    }
}
