/*
 * Loads one category's channels from the panel, lists them, and turns a clicked channel into a
 * player launch. loadChannels posts a get_channels request whose ChannelListCallback reports to
 * DetailsDataListener. Swipe-to-refresh and the retry button come back through reload. The
 * interstitial and the hidden WebView both call back into this activity, which keeps
 * currentChannel and pendingLaunch between those steps.
 */
package com.pelrovan.score.app_live;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubView;
import com.pelrovan.score.app_live.adapter.ChannelAdapter;
import com.pelrovan.score.app_live.data.ChannelListCallback;
import com.pelrovan.score.app_live.model.LiveChannel;
import com.six.score.footliveapk.R;

import java.util.ArrayList;

/**
 * Channel list of one category (extras "cid" and "cat_name"). A click plays the channel: "embed"
 * channels in EPlay, streams in TestActivity, and a page whose stream must be found first in a
 * hidden WebView.
 */
public class DetailsCat extends AppCompatActivity {
    SharedPreferences prefs;
    ArrayList<LiveChannel> items = new ArrayList<>();
    ChannelAdapter adapter;
    /**
     * loadChannel and playerIntent act on this channel, so it must be set before either runs.
     */
    LiveChannel currentChannel;
    /**
     * Set while an interstitial shows in front of the channel that it opens once dismissed.
     */
    boolean pendingLaunch = false;
    /**
     * Counts the manifest requests of the page loading in webView.
     */
    int retryCount = 0;
    /**
     * The WebView is held in a field so it outlives loadChannel while the page loads.
     */
    WebView webView;
    String tag = "DetailsCat";
    private String cid;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_cat);
        cid = getIntent().getStringExtra("cid");
        setTitle(getIntent().getStringExtra("cat_name"));
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.blue, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new DetailsRefreshListener(this));
        findViewById(R.id.failed_retry).setOnClickListener(new RetryClickListener(this));
        // The interstitial is a static shared with MainActivity. Its listener is replaced here so
        // that its events reach this activity and not an earlier screen.
        if (MainActivity.moPubInterstitial != null)
            MainActivity.moPubInterstitial.setInterstitialAdListener(new DetailsInterstitialListener(this));
        // The banner loads only once the MoPub SDK is initialized. Otherwise the view stays
        // without an ad.
        if (MoPub.isSdkInitialized()) {
            MoPubView moPubView = findViewById(R.id.adView);
            // The unit id comes from the "fanBanner" setting that CategoryCallback stored.
            moPubView.setAdUnitId(prefs.getString("fanBanner", "000000000000"));
            moPubView.setBannerAdListener(new DetailsBannerListener(this));
            moPubView.loadAd();
        }
        loadChannels();
    }

    void loadChannels() {
        // The spinner shows for both the first load and a refresh, and initViews and
        // showFailedLayout turn it off.
        swipeRefreshLayout.setRefreshing(true);
        // The device's ANDROID_ID is sent as api_key. A missing "cid" extra goes into the query as
        // the text "null" through string concatenation.
        new ApiRequest(PanelConfig.getInstance().getBaseUrl() + "api/get_channels/?cid=" + cid + "&api_key="
                + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                new ChannelListCallback(new DetailsDataListener(this))).execute();
    }

    void reload() {
        loadChannels();
    }

    void initViews(Context context) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty list shows the no-item layout rather than a blank screen.
        findViewById(R.id.lyt_no_item).setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A fresh adapter and click listener are attached on every call, so a refresh rebinds the
        // whole list.
        adapter = new ChannelAdapter(items, context);
        adapter.setOnChannelClickListener(new ChannelClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    void showFailedLayout(String message) {
        // adapter is still null when the first load fails, so the clear is skipped then.
        if (adapter != null)
            adapter.clear();
        swipeRefreshLayout.setRefreshing(false);
        findViewById(R.id.failed_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.failed_message)).setText(message);
    }

    /**
     * Plays currentChannel. A page that is no stream manifest loads in a hidden WebView, whose
     * client calls this again with the manifest it finds; an interstitial that is ready and due
     * shows first, and its dismissal opens the player.
     */
    void loadChannel() {
        String url = currentChannel.getUrl();
        String type = currentChannel.getChannelType();
        // A channel is treated as a page unless its type is "embed" or "GETURL" or its URL
        // contains ".m3u8" or ".mpd". For example, type "stream" with a URL ending in live.html
        // goes to the WebView, while the same type with index.m3u8 plays directly.
        if (!type.equals("embed") && !type.equals("GETURL") && !url.contains(".m3u8") && !url.contains(".mpd")) {
            // The manifest-request count restarts for each page load.
            retryCount = 0;
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Loading " + currentChannel.getTitle() + "...");
            // Back and outside taps cannot close the dialog. Only the Cancel button can.
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
            dialog.show();
            // getButton returns the button only after show() has built the dialog. Replacing its
            // click listener sends taps to DialogDismissListener alone, instead of the default
            // handling that would close the dialog by itself.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(this, dialog));
            // A new WebView is made for each page and never added to the layout, so the page loads
            // unseen.
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setWebViewClient(new DetailsWebViewClient(this, dialog));
            webView.loadUrl(url);
            // No player starts here. The progress dialog stays up until Cancel, the client or
            // PageFinishedTask closes it.
            return;
        }
        // The interstitial shows only when it is loaded and the shared countdown index is 1 or
        // below. Showing it resets the index to the "interstital_ad_click" setting, which defaults
        // to 1. With a setting of 3, for example, the next ad waits until the index is back to 1
        // or below.
        if (MainActivity.moPubInterstitial != null && MainActivity.moPubInterstitial.isReady()
                && PanelConfig.getInstance().getIndex() <= 1) {
            PanelConfig.getInstance().setIndex(prefs.getInt("interstital_ad_click", 1));
            pendingLaunch = true;
            MainActivity.moPubInterstitial.show();
            return;
        }
        startActivity(playerIntent());
    }

    /**
     * The intent that opens currentChannel: EPlay for "embed", TestActivity for the rest.
     */
    Intent playerIntent() {
        Intent intent;
        // The type is compared case-sensitively, and every other type, "GETURL" included, opens
        // TestActivity.
        if (currentChannel.getChannelType().equals("embed")) {
            intent = new Intent(this, EPlay.class);
        } else {
            intent = new Intent(this, TestActivity.class);
            // Only TestActivity gets the bandwidth, under the key "bandwith" exactly as spelled
            // here.
            intent.putExtra("bandwith", currentChannel.getBandwidth());
        }
        // getUrl returns the URL as last set. For a page channel, this is the manifest found in
        // the page, not the panel's channel_url.
        intent.putExtra("url", currentChannel.getUrl());
        intent.putExtra("id", currentChannel.getId());
        intent.putExtra("main", currentChannel.getMain());
        intent.putExtra("origin", currentChannel.getOrigin());
        intent.putExtra("agent", currentChannel.getAgent());
        intent.putExtra("channel_type", currentChannel.getChannelType());
        intent.putExtra("eh1", currentChannel.getEh1());
        intent.putExtra("eh2", currentChannel.getEh2());
        intent.putExtra("cUrl", currentChannel.getCUrl());
        return intent;
    }
}
