/*
 * Button callback for the VPN warning dialog; pressing the button runs no action here, so no
 * channel is loaded.
 */
package com.pelrovan.score.app_live;

class VpnDialogButtonListener implements errordialog.ButtonCallback {

    final ChannelClickListener channelListener;

    VpnDialogButtonListener(ChannelClickListener channelListener) {
        this.channelListener = channelListener;
    }


    @Override
    public void onButtonClick() {
    }
}
