package com.pelrovan.score.app_live;

import android.content.Intent;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class DetailsInterstitialListener implements MoPubInterstitial.InterstitialAdListener {

    final DetailsCat cat;

    DetailsInterstitialListener(DetailsCat cat) {
        this.cat = cat;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        try {

            // Open the channel that was waiting for the ad to close
            if(cat.pendingLaunch) {
                cat.pendingLaunch = false;
                Intent intent = null;
                if(cat.currentChannel.getChannelType().equals("embed")){
                    intent = new Intent(cat, EPlay.class);
                    intent.putExtra("url", cat.currentChannel.getUrl());
                    intent.putExtra("id", cat.currentChannel.getId());
                    intent.putExtra("main", cat.currentChannel.getMain());
                    intent.putExtra("origin", cat.currentChannel.getOrigin());
                    intent.putExtra("agent", cat.currentChannel.getAgent());
                    intent.putExtra("channel_type", cat.currentChannel.getChannelType());
                    intent.putExtra("eh1", cat.currentChannel.getEh1());
                    intent.putExtra("eh2", cat.currentChannel.getEh2());
                    intent.putExtra("cUrl", cat.currentChannel.getCUrl());
                }else{
                    intent = new Intent(cat.getApplicationContext(), TestActivity.class);
                    intent.putExtra("url", cat.currentChannel.getUrl());
                    intent.putExtra("id", cat.currentChannel.getId());
                    intent.putExtra("main", cat.currentChannel.getMain());
                    intent.putExtra("origin", cat.currentChannel.getOrigin());
                    intent.putExtra("agent", cat.currentChannel.getAgent());
                    intent.putExtra("channel_type", cat.currentChannel.getChannelType());
                    intent.putExtra("eh1", cat.currentChannel.getEh1());
                    intent.putExtra("eh2", cat.currentChannel.getEh2());
                    intent.putExtra("cUrl", cat.currentChannel.getCUrl());
                    intent.putExtra("bandwith", cat.currentChannel.getBandwidth());
                }
                cat.startActivity(intent);
            }

            MainActivity.moPubInterstitial.load();
            Log.e(cat.tag, "Interstitial ad dismissed.");

        } catch (Exception e) {
        }
    }
}
