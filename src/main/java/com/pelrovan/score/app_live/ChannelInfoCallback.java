/*
 * Handles the channel-info response for TestActivity. On success it copies the JSON fields into
 * the activity, then either asks for a stream address (type "GETURL") or starts the player on
 * channel_url directly. If the request fails or the JSON can't be read, it plays whatever
 * channelUrl the activity already holds.
 */
package com.pelrovan.score.app_live;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

import org.json.JSONObject;

class ChannelInfoCallback implements ApiRequest.ResponseCallback {

    final TestActivity activity;

    ChannelInfoCallback(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String message) {

        // The failure path reuses the stored channelUrl, so the activity must have set it before
        // the request was made.
        Uri uri = Uri.parse(activity.channelUrl);
        MediaSource mediaSource = activity.buildMediaSource(uri, null);
        activity.player.prepare(mediaSource);
        activity.player.setPlayWhenReady(true);

    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject json = new JSONObject(body);
            activity.channelData = json;
            // getString throws on any missing key and jumps to the catch block, and fields
            // assigned before that key keep their new values.
            activity.channelUrl = json.getString("channel_url");
            activity.main = json.getString("main");
            activity.origin = json.getString("origin");
            activity.agent = json.getString("agent");
            activity.channelType = json.getString("channel_type");

            if (activity.channelType.equals("GETURL")) {
                // Stored as sourceUrl so fetchStreamUrl can resolve the playable address;
                // StreamUrlCallback then overwrites channelUrl with the result.
                activity.sourceUrl = activity.channelData.getString("channel_url");
                activity.fetchStreamUrl();
            } else {

                Uri uri = Uri.parse(activity.channelUrl);
                // The data source factory is rebuilt only on this direct-play path, before the
                // media source is built.
                activity.dataSourceFactory = activity.buildDataSourceFactory(true);
                MediaSource mediaSource = activity.buildMediaSource(uri, null);
                activity.player.prepare(mediaSource);
                activity.player.setPlayWhenReady(true);

            }


        } catch (Exception e) {
            Uri uri = Uri.parse(activity.channelUrl);
            MediaSource mediaSource = activity.buildMediaSource(uri, null);
            activity.player.prepare(mediaSource);
            activity.player.setPlayWhenReady(true);
        }
    }
}
