/*
 * Both starts the category request and receives its answer. execute passes this object to
 * ApiRequest as its own callback, and onSuccess turns the answer into settings plus a Category
 * list for CategoryCallback. All callbacks arrive on the main thread.
 */
package com.pelrovan.score.app_live.task;

import android.content.Context;

import com.pelrovan.score.app_live.ApiRequest;
import com.pelrovan.score.app_live.CategoryCallback;
import com.pelrovan.score.app_live.model.Category;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the panel's category index and hands its settings and categories, or the failure's
 * message, to the callback on the main thread.
 */
public class CategoryFetchTask implements ApiRequest.ResponseCallback {
    private final String url;
    private final CategoryCallback callback;

    public CategoryFetchTask(Context context, String url, CategoryCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void execute() {
        new ApiRequest(url, this).execute();
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject json = ApiRequest.okAnswer(body);
            JSONArray array = json.getJSONArray("categories");
            ArrayList<Category> categories = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // Because of optString, a category missing its id, title or image gets "" for that
                // field instead of failing the load.
                categories.add(new Category(item.optString("id"), item.optString("title"), item.optString("image")));
            }
            // The settings object is required. An answer without it fails the whole load even when
            // the categories parsed.
            callback.onLoaded(json.getJSONObject("settings"), categories);
        } catch (JSONException e) {
            // The message is either okAnswer's panel message or the JSON parse error.
            callback.onFailed(e.getMessage());
        }
    }

    @Override
    public void onFailure(String message) {
        callback.onFailed(message);
    }
}
