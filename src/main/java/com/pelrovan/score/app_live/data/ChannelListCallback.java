/*
 * Adapts ApiRequest's raw-body callback to DataCallback. The body is checked with okAnswer, and
 * its "channels" array becomes LiveChannel objects in panel order. Every failure ends in
 * onLoadError with a message. It runs on the main thread because ApiRequest posts there.
 */
package com.pelrovan.score.app_live.data;

import com.pelrovan.score.app_live.ApiRequest;
import com.pelrovan.score.app_live.model.LiveChannel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the panel's get_channels answer into channels for a DataCallback. A status other than
 * "ok", an answer that does not parse, or no answer at all is a load error.
 */
public class ChannelListCallback implements ApiRequest.ResponseCallback {
    private final DataCallback callback;

    public ChannelListCallback(DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject json = ApiRequest.okAnswer(body);
            // A missing "channels" array, or an element that is not an object, throws
            // JSONException, so a partly bad list reports an error instead of a shorter list.
            JSONArray array = json.getJSONArray("channels");
            // An empty array still goes to onItemsLoaded, as a zero-length array.
            LiveChannel[] channels = new LiveChannel[array.length()];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = new LiveChannel(array.getJSONObject(i));
            }
            callback.onItemsLoaded(channels);
        } catch (JSONException e) {
            callback.onLoadError(e.getMessage());
        }
    }

    @Override
    public void onFailure(String message) {
        callback.onLoadError(message);
    }
}
