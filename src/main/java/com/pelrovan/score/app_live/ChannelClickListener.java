package com.pelrovan.score.app_live;

import android.view.View;

import com.pelrovan.score.app_live.adapter.ChannelAdapter;
import com.pelrovan.score.app_live.model.LiveChannel;
import com.six.score.footliveapk.R;

class ChannelClickListener implements ChannelAdapter.OnChannelClickListener {

    final DetailsCat cat;

    ChannelClickListener(DetailsCat cat) {
        this.cat = cat;
    }

    @Override
    public void onChannelClick(View view, LiveChannel obj, int position) {
        if(cat.prefs.getInt("vp",0)==1){
            if(VpnDetector.isVpnActive()&& !obj.getUrl().contains("myfootlive")
                    && !obj.getUrl().contains("sportslive123")&& !obj.getChannelType().equals("URLGETPHP")
                    && !obj.getChannelType().equals("VPNS")) {

                b.a.a.a.f dialog = new b.a.a.a.f(cat)
                        .b("VPN Detection!")
                        .a("This Channel Don,t Work Vpn Connection\nPlease Try Another Server Or Disconnect VPN And Play Again.")
                        .b(R.color.dialogErrorBackgroundColor)
                        .a(R.drawable.ic_dialog_error, R.color.white)
                        .a(true);
                dialog.a("I Understand");
                dialog.c(R.color.dialogErrorBackgroundColor);
                dialog.d(R.color.white);
                dialog.a(new VpnDialogButtonListener(this));
                dialog.d();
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
