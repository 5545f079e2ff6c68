/*
 * Reacts to ExoPlayer events for TestActivity. It logs most callbacks, shows the loading view
 * while buffering and hides it when ready, and requests a fresh stream address for GETURL channels
 * whenever buffering starts. On an error it replays the current channelUrl once if canRetry
 * allows; otherwise it stops the player and calls restartPlayback. errorCount cycles so that a
 * third error always forces a restart.
 */
package com.pelrovan.score.app_live;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

class PlayerEventListener implements Player.EventListener {

    final TestActivity activity;

    PlayerEventListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.d(activity.TAG, "onTimelineReason: " + String.valueOf(reason));
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(activity.TAG, "onTracksChanged: " + trackGroups.length);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(activity.TAG, "onLoadingChanged: " + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(activity.TAG, "onPlayerStateChanged: " + playWhenReady);

        if (playbackState == Player.STATE_READY) {

            activity.loadingView.setVisibility(View.GONE);
            // Reaching READY re-arms the single quick retry used by onPlayerError.
            activity.canRetry = true;

        }

        if (playbackState == Player.STATE_BUFFERING) {
            // Each buffering phase on a GETURL channel triggers fetchStreamUrl, whose callback
            // prepares the player again with the new address.
            if (activity.channelType.equals("GETURL"))
                activity.fetchStreamUrl();
            activity.loadingView.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {

            activity.loadingView.setVisibility(View.GONE);
            activity.canRetry = true;

        }
    }

    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    /**
     * Trace from errorCount 0. The first error sets it to 1, replays channelUrl and clears
     * canRetry. A second error before READY sets it to 2; canRetry is false, so the player stops,
     * restartPlayback runs and canRetry returns to true. The third error reaches 3, resets to 0
     * and also restarts.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.e(activity.TAG, "onPlayerError: ", error);
        activity.errorCount++;
        if (activity.errorCount > 2) {
            activity.errorCount = 0;
        } else {

            // retry once with the same stream before reloading the channel
            if (activity.canRetry == true) {

                Uri uri = Uri.parse(activity.channelUrl);
                MediaSource mediaSource = activity.buildMediaSource(uri, null);
                activity.player.prepare(mediaSource);
                activity.player.setPlayWhenReady(true);
                activity.canRetry = false;

                return;
            }

        }
        activity.player.stop();
        activity.restartPlayback();
        activity.canRetry = true;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(activity.TAG, "onPositionDiscontinuity: " + true);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffling) {
        Player.EventListener.super.onShuffleModeEnabledChanged(shuffling);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }
}
