/*
 * Robolectric tests of the main screen: AppHost.startMain launches MainActivity against the panel,
 * whose settings and categories decide what it shows, what it stores in preferences and which ad
 * units it sets up. Tests change the panel data before starting to reach other branches (error
 * status, the Score app type, update_version). They drive the main looper through
 * AppHost.idleUntil or fixed idleFor steps so that asynchronous loads and delayed views settle.
 */
package com.pelrovan.score.app_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mopub.mobileads.MoPubView;
import com.six.score.footliveapk.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test expects the default panel data at its start, although several tests edit it; this
     * rule is relied on to provide that.
     */
    @Rule
    public final TestRule keepsPanelData = AppHost.keepsPanelData();

    @Test
    public void startShowsTheCategoryGridAndStoresTheSettings() throws Exception {
        MainActivity activity = AppHost.startMain();
        assertNotNull(activity.personalInfoManager);
        RecyclerView grid = activity.findViewById(R.id.rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Football", activity.items.get(0).getTitle());
        assertTrue(AppHost.shown(grid));
        // Settings are copied into the activity's preferences on load: fanBanner holds the banner
        // unit, and interstital_ad_click holds the value 3 from the default settings.
        assertEquals("banner-unit-1", activity.prefs.getString("fanBanner", ""));
        assertEquals(3, activity.prefs.getInt("interstital_ad_click", 0));
    }

    @Test
    public void failingPanelShowsTheFailureLayoutAndRetryLoads() throws Exception {
        AppHost.panel().data().put("status", "error");
        MainActivity activity = AppHost.startMain();
        assertTrue(AppHost.shown(activity.findViewById(R.id.failed_layout)));
        // The screen shows this fixed text for any failure, unlike DetailsCat, which puts the
        // panel's status in its message.
        assertEquals("Server Down Please Try Again Later...",
                ((TextView) activity.findViewById(R.id.failed_message)).getText().toString());

        AppHost.panel().data().put("status", "ok");
        activity.findViewById(R.id.failed_retry).performClick();
        // adapter stays null until a load succeeds, so a non-null adapter marks the end of the
        // retry's load.
        AppHost.idleUntil(() -> activity.adapter != null);
        assertFalse(AppHost.shown(activity.findViewById(R.id.failed_layout)));
        assertEquals(3, activity.adapter.getItemCount());
    }

    @Test
    public void refreshLoadsTheCategoriesAgain() throws Exception {
        MainActivity activity = AppHost.startMain();
        // requestsFor counts the panel server's requests for a path; one more than before proves
        // the refresh fetched the categories exactly once.
        long before = AppHost.requestsFor("api/get_category_index/");
        Object first = activity.adapter;
        new MainRefreshListener(activity).onRefresh();
        AppHost.idleUntil(() -> activity.adapter != first);
        assertEquals(before + 1, AppHost.requestsFor("api/get_category_index/"));
        assertEquals(3, activity.adapter.getItemCount());
    }

    @Test
    public void categoryClickOpensItsChannelsAndCountsTheClick() throws Exception {
        MainActivity activity = AppHost.startMain();
        // A known value before the click makes its effect visible: one click moves PanelConfig's
        // index from 3 to 2.
        PanelConfig.getInstance().setIndex(3);

        AppHost.row(activity.findViewById(R.id.rv), 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsCat.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("cid"));
        assertEquals("Cricket", intent.getStringExtra("cat_name"));
        assertEquals(2, PanelConfig.getInstance().getIndex());

        // Without the shared interstitial, a click still opens DetailsCat exactly once, as the
        // null from the second getNextStartedActivity shows.
        MainActivity.moPubInterstitial = null;
        AppHost.row(activity.findViewById(R.id.rv), 1).performClick();
        assertEquals(DetailsCat.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void scoreAppTypeSwapsTheGridForTheWebViewOnApiUrl() throws Exception {
        // With Score as appType, the grid is hidden and the WebView shows the settings' api URL,
        // with PrivacyWebViewClient as its client.
        AppHost.panel().data().getJSONObject("settings").put("appType", "Score");
        MainActivity activity = AppHost.startMain();
        WebView webView = activity.findViewById(R.id.wView);
        assertFalse(AppHost.shown(activity.findViewById(R.id.rv)));
        assertTrue(AppHost.shown(webView));
        assertEquals(AppHost.panel().baseUrl() + "www/score.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof PrivacyWebViewClient);
    }

    @Test
    public void privacyTextShowsInTheSecondWebView() throws Exception {
        MainActivity activity = AppHost.startMain();
        WebView privacy = activity.findViewById(R.id.wView2);
        assertTrue(AppHost.shown(privacy));
        // The privacy text is passed through loadDataWithBaseURL rather than loaded from a URL,
        // which is why the test reads getLastLoadDataWithBaseURL.
        assertTrue(shadowOf(privacy).getLastLoadDataWithBaseURL().data
                .contains("By using this app you accept its privacy policy."));
    }

    @Test
    public void shareSendsTheStoreLinkAndRateOpensTheUpdateLink() throws Exception {
        MainActivity activity = AppHost.startMain();
        // The menu handler is called with fake items. Both links are built from the package name:
        // a Play Store web link appended to the share text, and a market: URI for rate.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("\n\nhttp://play.google.com/store/apps/details?id=com.six.score.footliveapk"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rate));
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.six.score.footliveapk", rate.getDataString());
    }

    @Test
    public void adsAreSetUpWithTheIdsFromTheSettings() throws Exception {
        MainActivity activity = AppHost.startMain();
        MoPubView banner = activity.findViewById(R.id.adView);
        assertEquals("banner-unit-1", banner.getAdUnitId());
        assertTrue(banner.getBannerAdListener() instanceof MainBannerListener);
        // The interstitials live in MainActivity's static fields, which DetailsCat also uses for
        // its pending channel launch.
        assertEquals("interstitial-unit-1", MainActivity.moPubInterstitial.getAdUnitId());
        assertEquals("appnext-placement-1", MainActivity.interstitialAd.getPlacementId());
    }

    @Test
    public void consentDialogCallbacksLeaveTheScreenAsItIs() throws Exception {
        MainActivity activity = AppHost.startMain();
        // Both consent callbacks are called directly; neither may finish the activity or hide the
        // grid.
        activity.onConsentDialogLoaded();
        activity.onConsentDialogLoadFailed(com.mopub.mobileads.MoPubErrorCode.NO_CONNECTION);
        assertFalse(activity.isFinishing());
        assertTrue(AppHost.shown(activity.findViewById(R.id.rv)));
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() throws Exception {
        MainActivity activity = AppHost.startMain();
        // The first press shows the toast and does not finish. The second comes with no clock
        // advanced, so it falls inside the two seconds and finishes the activity.
        activity.onBackPressed();
        assertEquals("Press again to exit app", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updatePromptShowsForANewerVersionAndNoHidesIt() throws Exception {
        MainActivity activity = AppHost.startMain();
        View prompt = activity.findViewById(R.id.update_layout);
        // The prompt is delayed: after 3 seconds the loading view is gone but the prompt is still
        // hidden, and after 6 it shows, because the default update_version is above the app's own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(AppHost.shown(activity.findViewById(R.id.loadingView)));
        assertFalse(AppHost.shown(prompt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppHost.shown(prompt));
        assertEquals("New version", ((TextView) activity.findViewById(R.id.update_title)).getText().toString());

        activity.findViewById(R.id.ok).performClick();
        assertEquals("market://details?id=com.six.score.footliveapk",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // ok starts the market page; no hides the prompt.
        activity.findViewById(R.id.no).performClick();
        assertFalse(AppHost.shown(prompt));
    }

    @Test
    public void updatePromptStaysHiddenWhenTheAppIsCurrent() throws Exception {
        AppHost.panel().data().getJSONObject("settings").put("update_version", 1);
        MainActivity activity = AppHost.startMain();
        // Six seconds covers both delays above, so a hidden prompt means version 1 is not counted
        // as newer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(AppHost.shown(activity.findViewById(R.id.update_layout)));
    }
}
