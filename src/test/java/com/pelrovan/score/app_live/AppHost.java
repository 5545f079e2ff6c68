package com.pelrovan.score.app_live;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;
import com.six.score.footliveapk.R;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import panel.PanelServer;

/**
 * The host's part for the tests and the start: one panel stand-in for the whole run, which
 * PanelConfig is pointed at, Firebase's start-up provider, and waiting on the main looper.
 */
final class AppHost {
    private static PanelServer panel;

    private AppHost() {
    }

    static synchronized PanelServer panel() throws Exception {
        if (panel == null) {
            panel = new PanelServer();
            System.setProperty("panel.url", panel.baseUrl());
        }
        return panel;
    }

    /** Starts the launcher activity as Android would and waits until its categories are in. */
    static MainActivity startMain() throws Exception {
        panel();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.six.score.footliveapk.firebaseinitprovider");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> activity.adapter != null || shown(activity.findViewById(R.id.failed_layout)));
        return activity;
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting on the main looper");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
