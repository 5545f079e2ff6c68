/*
 * Handles a tap on a channel in the details screen's list. It either hands the chosen channel to
 * DetailsCat to load, or shows a VPN warning dialog instead when the "vp" preference is 1 and a
 * VPN is active. The channel is stored in DetailsCat.currentChannel before loadChannel() is
 * called, so loadChannel picks it up from there.
 */
package com.pelrovan.score.app_live;

import android.view.View;

import com.pelrovan.score.app_live.adapter.ChannelAdapter;
import com.pelrovan.score.app_live.model.LiveChannel;
import com.six.score.footliveapk.R;

import errordialog.ErrorDialog;

class ChannelClickListener implements ChannelAdapter.OnChannelClickListener {

    final DetailsCat cat;

    ChannelClickListener(DetailsCat cat) {
        this.cat = cat;
    }

    @Override
    public void onChannelClick(View view, LiveChannel obj, int position) {
        // The VPN check applies only when the stored int "vp" is exactly 1. Any other value,
        // including the default 0 when the key is unset, loads the channel directly.
        if(cat.prefs.getInt("vp",0)==1){
            // A channel still loads with a VPN active if its URL contains either listed fragment
            // or its type is "URLGETPHP" or "VPNS". The dialog shows only when all four exclusions
            // fail.
            if(VpnDetector.isVpnActive()&& !obj.getUrl().contains("myfootlive")
                    && !obj.getUrl().contains("sportslive123")&& !obj.getChannelType().equals("URLGETPHP")
                    && !obj.getChannelType().equals("VPNS")) {

                ErrorDialog dialog = new ErrorDialog(cat)
                        .setTitle("VPN Detection!")
                        .setMessage("This Channel Don,t Work Vpn Connection\nPlease Try Another Server Or Disconnect VPN And Play Again.")
                        .setHeaderColor(R.color.dialogErrorBackgroundColor)
                        .setIcon(R.drawable.ic_dialog_error, R.color.white)
                        .setCancelable(true);
                dialog.setButtonText("I Understand");
                dialog.setButtonBackgroundColor(R.color.dialogErrorBackgroundColor);
                dialog.setButtonTextColor(R.color.white);
                // On this path the channel is not loaded; only the dialog's button callback runs.
                dialog.setButtonClick(new VpnDialogButtonListener(this));
                dialog.show();
            }else{
                cat.currentChannel = obj;
                cat.loadChannel();
            }
        }else{
            cat.currentChannel = obj;
            cat.loadChannel();
        }
    }
}
