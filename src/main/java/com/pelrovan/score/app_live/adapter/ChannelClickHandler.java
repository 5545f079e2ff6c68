/*
 * Click listener created for each bound channel row; it keeps the channel and position from bind
 * time and looks up the adapter's listener only on click, ignoring clicks while none is set.
 */
package com.pelrovan.score.app_live.adapter;

import android.view.View;

import com.pelrovan.score.app_live.model.LiveChannel;

class ChannelClickHandler implements View.OnClickListener {
    final ChannelAdapter outer;
    final LiveChannel channel;
    final int position;

    ChannelClickHandler(ChannelAdapter outer, LiveChannel channel, int position) {
        this.outer = outer;
        this.channel = channel;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.outer.itemClickListener != null) {
            this.outer.itemClickListener.onChannelClick(view, this.channel, this.position);
        }
    }
}
