/*
 * Drives an ExoPlayer for one channel from intent extras. onCreate reads the extras, builds the
 * player and a data source factory that carries headers, then calls reload. ChannelInfoCallback
 * handles the panel's answer, StreamUrlCallback handles a fetched stream URL, and
 * PlayerEventListener receives the player's events. These callbacks all work through the fields
 * here. main, origin and agent must be set before dataSourceFactory is built, because the factory
 * takes their values at build time.
 */
package com.pelrovan.score.app_live;

import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.six.score.footliveapk.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import errordialog.ErrorDialog;

/**
 * Plays a channel with ExoPlayer. It starts with the stream that DetailsCat gives, asks the panel
 * for the channel's current info and plays what that says; a "GETURL" channel first fetches its
 * stream URL. main, origin and agent go with every stream request as Referer, Origin and
 * User-Agent.
 */
public class TestActivity extends AppCompatActivity {
    final String TAG = "TestActivity";
    SimpleExoPlayer player;
    PlayerView playerView;
    View loadingView;
    ImageView fullscreenButton;
    boolean isPortrait = true;
    /**
     * True once the stream has played, so that its next error retries the same stream first.
     */
    boolean canRetry = false;
    int errorCount = 0;
    String channelUrl;
    String main;
    String origin;
    String agent;
    String channelType;
    /**
     * The URL that a "GETURL" channel's stream URL is fetched from.
     */
    String sourceUrl;
    /**
     * The panel's current info of this channel.
     */
    JSONObject channelData;
    DataSource.Factory dataSourceFactory;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        channelUrl = getIntent().getStringExtra("url");
        // sourceUrl starts as the channel URL, so a "GETURL" channel fetches from the URL it was
        // opened with unless something changes sourceUrl first.
        sourceUrl = channelUrl;
        id = getIntent().getStringExtra("id");
        main = getIntent().getStringExtra("main");
        origin = getIntent().getStringExtra("origin");
        agent = getIntent().getStringExtra("agent");
        channelType = getIntent().getStringExtra("channel_type");
        playerView = findViewById(R.id.player_view);
        loadingView = findViewById(R.id.loadingView);
        fullscreenButton = findViewById(R.id.fullscreen);
        fullscreenButton.setOnClickListener(new FullscreenToggleListener(this));
        // The player is built before reload so that any callback finds it already set.
        player = new SimpleExoPlayer.Builder(this).build();
        player.addListener(new PlayerEventListener(this));
        playerView.setPlayer(player);
        // This is built after main, origin and agent are read. The headers are fixed from then on,
        // so later changes to those fields need a new factory.
        dataSourceFactory = buildDataSourceFactory(true);
        reload();
    }

    @Override
    protected void onDestroy() {
        // Releases the player's decoders and network resources. The player cannot be used after
        // this.
        player.release();
        super.onDestroy();
    }

    /**
     * Asks the panel for this channel's current info, which ChannelInfoCallback then plays.
     */
    void reload() {
        loadingView.setVisibility(View.VISIBLE);
        // This uses the same ANDROID_ID api_key as the channel list and looks the channel up by
        // the "id" extra.
        new ApiRequest(PanelConfig.getInstance().getBaseUrl() + "api/get_channel/?id=" + id + "&api_key="
                + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                new ChannelInfoCallback(this)).execute();
    }

    void fetchStreamUrl() {
        // Fetches sourceUrl through ApiRequest, and StreamUrlCallback receives the body or the
        // failure message.
        new ApiRequest(sourceUrl, new StreamUrlCallback(this)).execute();
    }

    /**
     * Called once retrying the same stream has failed: asks whether to reload the channel or
     * close the player.
     */
    void restartPlayback() {
        // The dialog cannot be dismissed, so the user must choose Reload or Close.
        ErrorDialog dialog = new ErrorDialog(this)
                .setTitle("Stream Error")
                .setMessage("This channel stopped playing.\nReload it, or close the player.")
                .setHeaderColor(R.color.dialogErrorBackgroundColor)
                .setIcon(R.drawable.ic_dialog_error, R.color.white)
                .setCancelable(false);
        dialog.setButtonText("Reload");
        dialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
        dialog.setButtonTextColor(R.color.white);
        dialog.setButtonClick(new ReloadCallback(this));
        dialog.setSecondButton("Close", new FinishCallback(this));
        dialog.show();
    }

    DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        Map<String, String> headers = new HashMap<>();
        // Each header is sent only when its value is non-null and non-empty. A channel with no
        // main sends no Referer at all.
        if (main != null && !main.isEmpty())
            headers.put("Referer", main);
        if (origin != null && !origin.isEmpty())
            headers.put("Origin", origin);
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setDefaultRequestProperties(headers)
                .setAllowCrossProtocolRedirects(true);
        if (agent != null && !agent.isEmpty())
            factory.setUserAgent(agent);
        if (useBandwidthMeter)
            factory.setTransferListener(DefaultBandwidthMeter.getSingletonInstance(this));
        return factory;
    }

    /**
     * HLS or DASH by the URL's extension (or overrideExtension), else a plain progressive stream.
     */
    MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // A URL ending in index.m3u8 gives HLS and one ending in manifest.mpd gives DASH. An
        // overrideExtension of "m3u8" forces HLS for a URL without that extension. An .mp4, a URL
        // with no extension, or a Smooth Streaming URL falls to progressive.
        switch (Util.inferContentType(uri, overrideExtension)) {
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            default:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        }
    }
}
