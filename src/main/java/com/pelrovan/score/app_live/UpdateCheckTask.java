/*
 * A Runnable that compares the panel's update_version with the installed versionCode. Only when
 * the panel's value is higher does it fill and show MainActivity's update layout.
 */
package com.pelrovan.score.app_live;

import android.content.pm.PackageManager;
import android.text.Html;
import android.view.View;

/**
 * Shows the update prompt when the panel's update_version is above this app's versionCode.
 */
class UpdateCheckTask implements Runnable {

    final MainActivity activity;

    UpdateCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            // A missing update_version reads as 0 and never prompts, and an equal version does not
            // prompt either. With versionCode 12, an update_version of 12 returns here and 13
            // shows the prompt.
            if (activity.prefs.getInt("update_version", 0) <= versionCode)
                return;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the prompt is skipped.
            return;
        }
        activity.updateTitle.setText(activity.prefs.getString("update_title", ""));
        // The message is rendered as HTML, so tags in the setting format the text.
        activity.updateMessage.setText(Html.fromHtml(activity.prefs.getString("update_message", "")));
        activity.updateLayout.setVisibility(View.VISIBLE);
    }
}
