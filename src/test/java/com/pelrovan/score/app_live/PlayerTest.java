/*
 * Robolectric tests of the two players a channel row can open. channelIntent clicks a row of the
 * first category and returns the intent recorded for it, and the test builds TestActivity or EPlay
 * from that intent, so the player gets exactly DetailsCat's extras. TestActivity asks
 * api/get_channel/ for channel info and then requests the stream from the panel, whose recorded
 * requests show what the player sent.
 */
package com.pelrovan.score.app_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.six.score.footliveapk.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public final TestRule keepsPanelData = AppHost.keepsPanelData();

    /** The intent that a click on the channel row at position starts, from the first category. */
    private static Intent channelIntent(int position) throws Exception {
        DetailsCat cat = AppHost.startDetails(0);
        AppHost.row(cat.findViewById(R.id.rv), position).performClick();
        return shadowOf(cat).getNextStartedActivity();
    }

    /**
     * Waits until the panel has seen count requests for path, then scans from the newest
     * backwards. count must be at least 1, because a scan that finds nothing would run below index
     * 0.
     */
    private static PanelServer.Request awaitRequest(String path, long count) throws Exception {
        AppHost.idleUntil(() -> AppHost.requestsFor(path) >= count);
        List<PanelServer.Request> requests = AppHost.panel().requests();
        for (int i = requests.size() - 1; ; i--) {
            if (requests.get(i).path.equals(path))
                return requests.get(i);
        }
    }

    @Test
    public void playerAsksTheChannelInfoAndSendsTheHeadersWithTheStream() throws Exception {
        Intent intent = channelIntent(0);
        // Taking the count first lets before + 1 single out the player's own request rather than
        // an earlier one.
        long before = AppHost.requestsFor("www/live.m3u8");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        awaitRequest("api/get_channel/", 1);
        PanelServer.Request stream = awaitRequest("www/live.m3u8", before + 1);
        assertEquals("101", activity.channelData.getString("id"));
        // The stream request carries the page URL as Referer, with Origin and User-Agent taken
        // from the origin and agent extras.
        assertEquals(AppHost.panel().baseUrl() + "www/page.html", stream.headers.getFirst("Referer"));
        assertEquals("http://127.0.0.1", stream.headers.getFirst("Origin"));
        assertEquals("ScoreAgent/1.0", stream.headers.getFirst("User-Agent"));
        // Nothing has reported the player ready yet, so the loading view is still up.
        assertTrue(AppHost.shown(activity.loadingView));
    }

    @Test
    public void getUrlChannelPlaysTheStreamUrlFetchedFromThePanelsCurrentSource() throws Exception {
        Intent intent = channelIntent(2);
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        // The source changes after the intent was built, so the player can only play trailer.m3u8
        // by fetching the URL from the panel again when it starts.
        AppHost.panel().data().getJSONArray("channels").getJSONObject(2).put("channel_url", "{base}geturl/trailer");
        long before = AppHost.requestsFor("www/trailer.m3u8");
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        awaitRequest("www/trailer.m3u8", before + 1);
        assertEquals(AppHost.panel().baseUrl() + "www/trailer.m3u8", activity.channelUrl);
    }

    @Test
    public void errorRetriesTheSameStreamThenAsksToReloadOrClose() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, channelIntent(0)).setup().get();
        awaitRequest("api/get_channel/", 1);
        // The listener is driven directly with a source error made up in the test, instead of a
        // real playback failure.
        PlayerEventListener listener = new PlayerEventListener(activity);
        ExoPlaybackException error = ExoPlaybackException.createForSource(new IOException("gone"));

        listener.onPlayerStateChanged(true, Player.STATE_READY);
        assertFalse(AppHost.shown(activity.loadingView));
        long streams = AppHost.requestsFor("www/live.m3u8");
        // The first error retries the same stream once without asking: a new live.m3u8 request,
        // canRetry cleared and no dialog.
        listener.onPlayerError(error);
        awaitRequest("www/live.m3u8", streams + 1);
        assertFalse(activity.canRetry);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // With the retry used, the next error shows a dialog. Reload fetches the channel info
        // again and closes the dialog, and after a further error Close finishes the activity.
        listener.onPlayerError(error);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        long infos = AppHost.requestsFor("api/get_channel/");
        AppHost.withText(dialog.getWindow().getDecorView(), "Reload").performClick();
        awaitRequest("api/get_channel/", infos + 1);
        assertFalse(dialog.isShowing());

        listener.onPlayerError(error);
        AppHost.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullscreenButtonSwitchesOrientationAndIconBothWays() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class, channelIntent(0)).setup().get();
        // Each click flips between landscape with the shrink icon and portrait with the expand
        // icon.
        activity.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_fullscreen_skrink, shadowOf(activity.fullscreenButton.getDrawable()).getCreatedFromResId());
        activity.fullscreenButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.ic_fullscreen_expand, shadowOf(activity.fullscreenButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void embedPlayerLoadsThePageAndShowsItOnceVisible() throws Exception {
        Intent intent = channelIntent(1);
        EPlay play = Robolectric.buildActivity(EPlay.class, intent).setup().get();
        assertEquals(AppHost.panel().baseUrl() + "www/embed.html", shadowOf(play.webView).getLastLoadedUrl());
        assertTrue(AppHost.shown(play.loadingView));
        // The WebView stays INVISIBLE behind the loading view until onPageCommitVisible, called
        // here by hand, swaps the two.
        assertEquals(View.INVISIBLE, play.webView.getVisibility());
        shadowOf(play.webView).getWebViewClient().onPageCommitVisible(play.webView, intent.getStringExtra("url"));
        assertFalse(AppHost.shown(play.loadingView));
        assertTrue(AppHost.shown(play.webView));
    }
}
