/*
 * Switches TestActivity between a portrait, fitted player and a landscape, filled, immersive one
 * on each click of the fullscreen button. The activity's isPortrait flag holds the current mode
 * and is flipped here. It must start in agreement with the real orientation and the button icon,
 * or each click will show the wrong icon.
 */
package com.pelrovan.score.app_live;

import android.content.pm.ActivityInfo;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.six.score.footliveapk.R;

class FullscreenToggleListener implements View.OnClickListener {

    final TestActivity activity;

    FullscreenToggleListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isPortrait) {
            activity.isPortrait = false;
            activity.fullscreenButton.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_fullscreen_skrink));
            // In landscape, RESIZE_MODE_FILL stretches the video to the screen, and the controls
            // hide on touch or after 3000 ms.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            activity.playerView.setControllerHideOnTouch(true);
            activity.playerView.setControllerShowTimeoutMs(3000);
            try {
                // IMMERSIVE_STICKY with HIDE_NAVIGATION and FULLSCREEN keeps the bars hidden apart
                // from a brief swipe reveal. A failure here is ignored so the orientation change
                // still stands.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                if (activity.getSupportActionBar() != null)
                    activity.getSupportActionBar().hide();
            } catch (Exception e) {

            }

        } else {

            try {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                if (activity.getSupportActionBar() != null)
                    activity.getSupportActionBar().show();
            } catch (Exception e) {

            }
            activity.fullscreenButton.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.ic_fullscreen_expand));
            activity.isPortrait = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Back in portrait, a timeout of 0 keeps the controls on screen, and touches no longer
            // hide them.
            activity.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
            activity.playerView.setControllerHideOnTouch(false);
            activity.playerView.setControllerShowTimeoutMs(0);
        }

    }
}
