/*
 * Robolectric tests of DetailsCat, the channel list of one category: AppHost.startDetails opens it
 * on a category index, the panel's JSON data decides the rows, and each test checks what a row
 * shows or what a click starts. Data edits must come before the load that reads them, so tests
 * edit either before startDetails or before reload. The rows are assumed to be a stream channel,
 * an embed channel, a later start and a page channel, in that order.
 */
package com.pelrovan.score.app_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.six.score.footliveapk.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DetailsCatTest {
    /**
     * Several tests edit the panel data in place, yet each expects the defaults at its start
     * (status ok, four channels in category 0), which this rule is relied on for.
     */
    @Rule
    public final TestRule keepsPanelData = AppHost.keepsPanelData();

    private static View row(DetailsCat cat, int position) {
        return AppHost.row(cat.findViewById(R.id.rv), position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowLiveStartSoonAndTheLocalStartTime() throws Exception {
        DetailsCat cat = AppHost.startDetails(0);
        assertEquals(4, cat.adapter.getItemCount());
        View live = row(cat, 0);
        assertEquals("Match One HD", text(live, R.id.app_name));
        assertEquals("🔴 LIVE", text(live, R.id.ch_info));
        assertFalse(AppHost.shown(live.findViewById(R.id.ch_time_left)));

        View soon = row(cat, 1);
        assertEquals("Start Soon", text(soon, R.id.ch_info));
        // The countdown text is written later on the main looper, so the test idles until it
        // appears; the 00: prefix means this start is under an hour away.
        AppHost.idleUntil(() -> text(soon, R.id.ch_time_left).startsWith("Start in: 00:"));

        // The panel writes start times on a GMT+06:00 clock and the row shows them in the device's
        // zone. Converting the same instant here keeps the check true in any zone: for example,
        // 18:00 panel time is 12:00 UTC, so a device set to UTC shows ⏱ 12:00.
        SimpleDateFormat panelTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        panelTime.setTimeZone(TimeZone.getTimeZone("GMT+06:00"));
        SimpleDateFormat localTime = new SimpleDateFormat("dd-MM-yyyy ⏱ HH:mm");
        String later = localTime.format(panelTime.parse(cat.items.get(2).getStartTime()));
        assertEquals("TIME : " + later, text(row(cat, 2), R.id.ch_info));

        View none = row(cat, 3);
        assertFalse(AppHost.shown(none.findViewById(R.id.ch_info)));
        assertFalse(AppHost.shown(none.findViewById(R.id.ch_time_left)));
    }

    @Test
    public void aStartADayAwayCountsDownItsHoursAndAnUnreadableStartShowsNone() throws Exception {
        // Edits made before startDetails reach the first load: row 2 starts 1470 minutes from now
        // in the data's {now+minutes} form, and row 3 gets a start time that cannot be parsed.
        JSONArray channels = AppHost.panel().data().getJSONArray("channels");
        channels.getJSONObject(2).put("start_time", "{now+1470}");
        channels.getJSONObject(3).put("start_time", "tonight");
        DetailsCat cat = AppHost.startDetails(0);
        View later = row(cat, 2);
        AppHost.idleUntil(() -> text(later, R.id.ch_time_left).startsWith("Start in: "));
        // 1470 minutes is 24 h 30 min, yet the countdown must begin with 00:, so the hours shown
        // leave out the whole day (about 00:30 here).
        assertTrue(text(later, R.id.ch_time_left).startsWith("Start in: 00:"));
        View unreadable = row(cat, 3);
        assertFalse(AppHost.shown(unreadable.findViewById(R.id.ch_info)));
        assertFalse(AppHost.shown(unreadable.findViewById(R.id.ch_time_left)));
    }

    @Test
    public void failingPanelShowsTheFailureLayoutAndRetryReloads() throws Exception {
        DetailsCat cat = AppHost.startDetails(0);
        // The error comes from reload, not from the first load. Afterwards the adapter must be
        // empty rather than keep the four earlier rows, and the message names the panel status.
        AppHost.panel().data().put("status", "error");
        cat.reload();
        AppHost.idleUntil(() -> AppHost.shown(cat.findViewById(R.id.failed_layout)));
        assertEquals("panel status error", ((TextView) cat.findViewById(R.id.failed_message)).getText().toString());
        assertEquals(0, cat.adapter.getItemCount());

        AppHost.panel().data().put("status", "ok");
        // Retry loads again with status ok; waiting on the item count lets that load finish before
        // the failure layout is checked.
        cat.findViewById(R.id.failed_retry).performClick();
        AppHost.idleUntil(() -> cat.adapter.getItemCount() == 4);
        assertFalse(AppHost.shown(cat.findViewById(R.id.failed_layout)));
    }

    @Test
    public void refreshLoadsTheChannelsAgain() throws Exception {
        DetailsCat cat = AppHost.startDetails(0);
        // A completed load replaces the adapter object, so waiting for a different reference
        // proves the refresh ran; the count alone could not, since it is four both before and
        // after.
        Object first = cat.adapter;
        new DetailsRefreshListener(cat).onRefresh();
        AppHost.idleUntil(() -> cat.adapter != first);
        assertEquals(4, cat.adapter.getItemCount());
    }

    @Test
    public void aCategoryWithoutChannelsShowsNoItem() throws Exception {
        DetailsCat cat = AppHost.startDetails(2);
        assertEquals(0, cat.adapter.getItemCount());
        assertTrue(AppHost.shown(cat.findViewById(R.id.lyt_no_item)));
    }

    @Test
    public void streamChannelOpensThePlayerWithItsExtras() throws Exception {
        DetailsCat cat = AppHost.startDetails(0);
        // Row 0 is the stream channel: its click starts TestActivity at once, with every field
        // passed as a String extra and the stream URL resolved against the panel's base URL.
        row(cat, 0).performClick();
        Intent intent = shadowOf(cat).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppHost.panel().baseUrl() + "www/live.m3u8", intent.getStringExtra("url"));
        assertEquals("101", intent.getStringExtra("id"));
        assertEquals("ScoreAgent/1.0", intent.getStringExtra("agent"));
        assertEquals("http://127.0.0.1", intent.getStringExtra("origin"));
        assertEquals("stream", intent.getStringExtra("channel_type"));
        assertEquals("1", intent.getStringExtra("cUrl"));
        assertEquals("0", intent.getStringExtra("bandwith"));
    }

    @Test
    public void bannerLoadsAndADismissedInterstitialOpensThePendingChannel() throws Exception {
        DetailsCat cat = AppHost.startDetails(0);
        MoPubView banner = cat.findViewById(R.id.adView);
        assertEquals("banner-unit-1", banner.getAdUnitId());
        assertTrue(banner.getBannerAdListener() instanceof DetailsBannerListener);

        // The click-then-ad path is set up by hand: currentChannel and pendingLaunch mark a click
        // that waited on an interstitial, and dismissing MainActivity's shared interstitial must
        // clear the flag and start that channel's player.
        cat.currentChannel = cat.items.get(0);
        cat.pendingLaunch = true;
        MainActivity.moPubInterstitial.getInterstitialAdListener().onInterstitialDismissed(MainActivity.moPubInterstitial);
        assertFalse(cat.pendingLaunch);
        Intent intent = shadowOf(cat).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("id"));
    }

    @Test
    public void embedChannelOpensTheWebViewPlayer() throws Exception {
        DetailsCat cat = AppHost.startDetails(0);
        row(cat, 1).performClick();
        Intent intent = shadowOf(cat).getNextStartedActivity();
        assertEquals(EPlay.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppHost.panel().baseUrl() + "www/embed.html", intent.getStringExtra("url"));
        assertEquals("embed", intent.getStringExtra("channel_type"));
    }

    @Test
    public void pageChannelPlaysTheManifestAtItsCUrlCount() throws Exception {
        DetailsCat cat = AppHost.startDetails(0);
        String base = AppHost.panel().baseUrl();
        // The page channel loads its page in DetailsCat's own WebView under a progress dialog and
        // watches onLoadResource. The stylesheet is ignored, and trailer.m3u8, the first manifest,
        // is skipped because this row's cUrl picks the second, so only live.m3u8 starts the player
        // and closes the dialog.
        row(cat, 3).performClick();
        WebView page = cat.webView;
        assertEquals(base + "www/page.html", shadowOf(page).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onLoadResource(page, base + "www/style.css");
        client.onLoadResource(page, base + "www/trailer.m3u8");
        assertNull(shadowOf(cat).getNextStartedActivity());
        client.onLoadResource(page, base + "www/live.m3u8");
        Intent intent = shadowOf(cat).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "www/live.m3u8", intent.getStringExtra("url"));
        assertFalse(progress.isShowing());
    }

    @Test
    public void pageChannelWithCUrlOneTakesTheFirstManifest() throws Exception {
        AppHost.panel().data().getJSONArray("channels").getJSONObject(3).put("cUrl", "1");
        DetailsCat cat = AppHost.startDetails(0);
        String base = AppHost.panel().baseUrl();
        row(cat, 3).performClick();
        shadowOf(cat.webView).getWebViewClient().onLoadResource(cat.webView, base + "www/trailer.m3u8");
        assertEquals(base + "www/trailer.m3u8", shadowOf(cat).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    @Config(instrumentedPackages = "com.pelrovan.score.app_live", shadows = DetailsCatTest.VpnUp.class)
    public void vpnWarningShowsInsteadOfTheChannelWhenVpIsOne() throws Exception {
        AppHost.panel().data().getJSONObject("settings").put("vp", 1);
        DetailsCat cat = AppHost.startDetails(0);
        // With a VPN reported, the click shows the warning dialog and starts no activity; pressing
        // I Understand must close that dialog.
        row(cat, 0).performClick();
        assertNull(shadowOf(cat).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("VPN Detection!", AppHost.withText(dialog.getWindow().getDecorView(), "VPN Detection!").getText());
        AppHost.withText(dialog.getWindow().getDecorView(), "I Understand").performClick();
        assertFalse(dialog.isShowing());
    }

    /** The device reports a VPN. */
    @Implements(VpnDetector.class)
    public static class VpnUp {
        /**
         * Returns true for every test it is configured on, so the VPN branch runs whatever the
         * machine's real interfaces are.
         */
        @Implementation
        public static boolean isVpnActive() {
            return true;
        }
    }
}
