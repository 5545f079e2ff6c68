/*
 * Test helpers that start the app's activities under Robolectric against one PanelServer and run
 * the main looper until background results arrive. panel() creates the server and sets its URL
 * before any activity is built. startMain and startDetails depend on that setup, and row and
 * layOut make RecyclerView rows exist so they can be clicked. keepsPanelData snapshots the server
 * data around a test, and idleUntil is the common wait for ApiRequest results posted to the main
 * looper.
 */
package com.pelrovan.score.app_live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.six.score.footliveapk.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;

import java.util.Iterator;
import java.util.function.BooleanSupplier;

import panel.PanelServer;

/**
 * The host's part for the tests and the start: one panel stand-in for the whole run, which
 * PanelConfig is pointed at, Firebase's start-up provider, and waiting on the main looper.
 */
final class AppHost {
    /**
     * Created once per JVM and shared by every test. panel() is the only method that assigns it.
     */
    private static PanelServer panel;

    private AppHost() {
    }

    /**
     * synchronized so that two threads cannot both see null and start two servers.
     */
    static synchronized PanelServer panel() throws Exception {
        if (panel == null) {
            panel = new PanelServer();
            // The system property is process-wide, so it stays set for the rest of the run.
            System.setProperty("panel.url", panel.baseUrl());
        }
        return panel;
    }

    /** Starts the launcher activity as Android would and waits until its categories are in. */
    static MainActivity startMain() throws Exception {
        panel();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.six.score.footliveapk.firebaseinitprovider");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Either outcome ends the wait: a built adapter means the categories arrived, and a
        // visible failed layout means the request failed. After 10 s, idleUntil throws.
        idleUntil(() -> activity.adapter != null || shown(activity.findViewById(R.id.failed_layout)));
        return activity;
    }

    /** Starts DetailsCat as a click on the grid's row at position starts it, and waits for its channels. */
    static DetailsCat startDetails(int position) throws Exception {
        MainActivity main = startMain();
        // Under Robolectric the click only records the intent. getNextStartedActivity retrieves
        // it, and the activity is then built by hand.
        row(main.findViewById(R.id.rv), position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DetailsCat cat = Robolectric.buildActivity(DetailsCat.class, intent).setup().get();
        idleUntil(() -> cat.adapter != null || shown(cat.findViewById(R.id.failed_layout)));
        return cat;
    }

    /** Measures and lays out a list so that its rows are bound. */
    static void layOut(RecyclerView list) {
        // An exact 1080x1920 size lets the list bind rows without a window, and that height limits
        // how many rows are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The bound view of a list's row, once the list is laid out. */
    static View row(RecyclerView list, int position) {
        layOut(list);
        // findViewHolderForAdapterPosition returns null for a row past what fits in 1920 px, so a
        // far position throws NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many requests for the path the stand-in has had so far. */
    static long requestsFor(String path) {
        // Counts requests across the whole run, since the server is shared, and not only those of
        // the current test.
        return panel.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** Puts the stand-in's data back as it was after each test, for tests that change it. */
    static TestRule keepsPanelData() {
        return new ExternalResource() {
            private JSONObject saved;

            @Override
            protected void before() throws Throwable {
                // The round trip through a string makes a deep copy, so changes a test makes
                // inside nested objects do not reach the snapshot.
                saved = new JSONObject(panel().data().toString());
            }

            @Override
            protected void after() {
                // Only keys in the snapshot are put back. A key that a test added stays in the
                // data.
                JSONObject data = panel.data();
                try {
                    for (Iterator<String> keys = saved.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        data.put(key, saved.get(key));
                    }
                } catch (JSONException e) {
                    // after() cannot throw checked exceptions, so the error is wrapped in an
                    // AssertionError.
                    throw new AssertionError(e);
                }
            }
        };
    }

    /** The view below root that shows the text, or null. */
    static TextView withText(View root, String text) {
        // The search is depth-first with children in index order. The text must match exactly, and
        // the first match wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
            return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static boolean shown(View view) {
        // Checks only this view's own visibility, not its parents'.
        return view.getVisibility() == View.VISIBLE;
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before each idle, so a condition already true returns
            // without idling.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting on the main looper");
            // idle() runs the tasks already posted, and the sleep gives ApiRequest's background
            // thread time to post its result.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
