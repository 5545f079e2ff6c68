/*
 * Receives the outcome of a channel load. ChannelListCallback calls exactly one of these methods
 * per load.
 */
package com.pelrovan.score.app_live.data;

import com.pelrovan.score.app_live.model.LiveChannel;

public interface DataCallback {
    void onLoadError(String message);

    void onItemsLoaded(LiveChannel[] items);
}
