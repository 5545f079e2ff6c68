/*
 * Counts down once a second to a channel's start instant, writing the hours, minutes and seconds
 * left into the holder's time-left view. Once the start has passed, or the timer finishes, it
 * hides that view and turns the info badge into a blinking red LIVE badge. ChannelAdapter creates
 * it while binding and stores it in the holder, so a later bind of the same holder can cancel it.
 */
package com.pelrovan.score.app_live.adapter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.Calendar;

class LiveCountdownTimer extends CountDownTimer {
    final ChannelAdapter outer;
    final long endTime;
    final ChannelAdapter.ChannelViewHolder holder;

    LiveCountdownTimer(ChannelAdapter outer, long millisInFuture, long countDownInterval, long endTime, ChannelAdapter.ChannelViewHolder holder) {
        super(millisInFuture, countDownInterval);
        this.outer = outer;
        this.endTime = endTime;
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        holder.timeLeftView.setVisibility(View.GONE);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(300);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        holder.infoView.startAnimation(anim);
        holder.infoView.setBackgroundColor(Color.RED);
        holder.infoView.setText("🔴 LIVE");
        holder.infoView.setTextColor(Color.WHITE);
        holder.infoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Calendar calMain = Calendar.getInstance();
        // Remaining time is taken from the clock on each tick rather than from
        // millisUntilFinished. Example: 3,725,000 ms left gives 0 days, 1 hour, 2 minutes and 5
        // seconds, shown as Start in: 01:02:05 s; days are not shown, so 25 hours shows as
        // 01:00:00.
        long millisLeft = endTime - calMain.getTimeInMillis();

        long days = millisLeft / (60 * 60 * 24 * 1000);
        long hours = (millisLeft - days * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long minutes = (millisLeft - hours * 60 * 60 * 1000 - days * 24 * 60 * 60 * 1000) / (60 * 1000);
        long seconds = (millisLeft - minutes * 60 * 1000 - hours * 60 * 60 * 1000 - days * 24 * 60 * 60 * 1000) / 1000;

        // Integer division rounds toward zero, so seconds only reaches -1 once the start is a full
        // second in the past, for example 1,500 ms late.
        if (seconds <= -1) {
            holder.countDownTimer.cancel();
            holder.timeLeftView.setVisibility(View.GONE);

            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(300);
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            holder.infoView.startAnimation(anim);
            holder.infoView.setBackgroundColor(Color.RED);

            holder.infoView.setText("🔴 LIVE");
            holder.infoView.setTextColor(Color.WHITE);
            holder.infoView.setVisibility(View.VISIBLE);

        } else {
            String tl = "Start in: " + String.format("%02d", hours ) + ":"
                    + String.format("%02d", minutes ) + ":"
                    + String.format("%02d", seconds ) + " s";

            holder.timeLeftView.setText(tl);
        }
    }
}
