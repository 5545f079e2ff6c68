/*
 * Starts MainActivity through AppHost, prints the panel's base URL, then reports what the main
 * screen shows: the failure message when the failure layout is visible, otherwise the title of
 * every category card in the grid. Nothing is asserted, so it fails only on an exception.
 */
package com.pelrovan.score.app_live;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.six.score.footliveapk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start, not one of the suite's tests (its name is outside surefire's defaults):
 * launches the app as Android would, against the panel stand-in on 127.0.0.1, and prints what
 * the main screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.startMain();
        System.out.println("Panel stand-in: " + AppHost.panel().baseUrl());
        View failed = activity.findViewById(R.id.failed_layout);
        if (AppHost.shown(failed)) {
            System.out.println("Main screen: " + ((TextView) activity.findViewById(R.id.failed_message)).getText());
            return;
        }
        RecyclerView grid = activity.findViewById(R.id.rv);
        // Needed before the loop: a RecyclerView has no child views until it has been measured and
        // laid out, so getChildCount would be zero.
        AppHost.layOut(grid);
        System.out.println("Main screen, category grid:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText());
        }
    }
}
