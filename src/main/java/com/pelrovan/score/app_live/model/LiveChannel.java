/*
 * Wraps a channel's JSON object and reads each field from it on demand with optString. Only url is
 * copied out, at construction, so setUrl changes what getUrl returns without touching the JSON.
 */
package com.pelrovan.score.app_live.model;

import org.json.JSONObject;

/**
 * A channel as the panel sends it. Absent fields read as "", so getStartTime() never returns
 * null. The URL is the only field that changes: a page channel's URL is replaced by the stream
 * manifest found in it.
 */
public class LiveChannel {
    /**
     * The object is held as given, so later changes to it show in every getter except getUrl.
     */
    private final JSONObject json;
    private String url;

    public LiveChannel(JSONObject json) {
        this.json = json;
        // optString gives "" when channel_url is absent and the string form of a non-string value,
        // so 5 becomes "5".
        this.url = json.optString("channel_url");
    }

    public String getId() {
        return json.optString("id");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getImageUrl() {
        return json.optString("image");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * DetailsCat compares this case-sensitively. A channel without a type gives "".
     */
    public String getChannelType() {
        return json.optString("channel_type");
    }

    public String getMain() {
        return json.optString("main");
    }

    public String getOrigin() {
        return json.optString("origin");
    }

    public String getAgent() {
        return json.optString("agent");
    }

    public String getEh1() {
        return json.optString("eh1");
    }

    public String getEh2() {
        return json.optString("eh2");
    }

    public String getCUrl() {
        return json.optString("cUrl");
    }

    public String getBandwidth() {
        return json.optString("bandwidth");
    }

    public String getStartTime() {
        return json.optString("start_time");
    }
}
