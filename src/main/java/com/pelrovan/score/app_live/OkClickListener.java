/*
 * Handles the update prompt's OK by handing the stored link to whatever app handles ACTION_VIEW
 * for that URI.
 */
package com.pelrovan.score.app_live;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The update prompt's OK: opens the stored update link.
 */
class OkClickListener implements View.OnClickListener {

    final MainActivity activity;

    OkClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The link is read at click time, so the value stored by the latest settings load is the
        // one used.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.prefs.getString("update_link", ""))));
    }
}
