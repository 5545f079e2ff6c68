package com.pelrovan.score.app_live;

class VpnDialogButtonListener implements b.a.a.a.a.a_2 {

    final ChannelClickListener channelListener;

    VpnDialogButtonListener(ChannelClickListener channelListener) {
        this.channelListener = channelListener;
    }


    @Override
    public void a() {
    }
}
