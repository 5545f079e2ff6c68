/*
 * Retry button handler for the DetailsCat screen: it hides that screen's failure layout first and
 * then calls reload on the activity.
 */
package com.pelrovan.score.app_live;

import android.view.View;

import com.six.score.footliveapk.R;

class RetryClickListener implements View.OnClickListener {
    final DetailsCat activity;

    RetryClickListener(DetailsCat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.failed_layout).setVisibility(View.GONE);
        activity.reload();
    }
}
