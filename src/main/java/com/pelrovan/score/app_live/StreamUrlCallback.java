/*
 * Handles the reply to fetchStreamUrl. The response body becomes the new channelUrl and is
 * prepared and played; on failure the player restarts on the current channelUrl instead.
 */
package com.pelrovan.score.app_live;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

class StreamUrlCallback implements ApiRequest.ResponseCallback {

    final TestActivity activity;

    StreamUrlCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {
        Uri uri = Uri.parse(activity.channelUrl);
        MediaSource mediaSource = activity.buildMediaSource(uri, null);
        activity.player.prepare(mediaSource);
        activity.player.setPlayWhenReady(true);
    }

    @Override
    public void onSuccess(String body) {
        // The body is used as-is, without trimming, so the endpoint must return only the playable
        // address.
        activity.channelUrl = body;
        Uri uri = Uri.parse(activity.channelUrl);
        MediaSource mediaSource = activity.buildMediaSource(uri, null);
        activity.player.prepare(mediaSource);
        activity.player.setPlayWhenReady(true);
    }
}
