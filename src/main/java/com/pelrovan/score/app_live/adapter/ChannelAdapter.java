/*
 * Shows LiveChannel items as RecyclerView rows with a title, a thumbnail and a start-time badge,
 * and passes row clicks on to an optional listener through ChannelClickHandler. For a channel with
 * a start time, onBindViewHolder converts that time from GMT+06:00 to the device zone and compares
 * it with the current time. A start that has passed gives a blinking red LIVE badge, a start
 * within 15 minutes gives a blinking "Start Soon" badge, and a later start shows the local start
 * time. Each row that has not yet started gets a LiveCountdownTimer, which is stored in its
 * holder. The default SharedPreferences, together with VpnDetector, decide whether the launcher
 * icon replaces the channel image.
 */
package com.pelrovan.score.app_live.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrovan.score.app_live.VpnDetector;
import com.pelrovan.score.app_live.model.LiveChannel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.six.score.footliveapk.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    ArrayList<LiveChannel> items = new ArrayList<>();
    Context context;
    SharedPreferences preferences;
    OnChannelClickListener itemClickListener;
    /**
     * Shared by every bind, so the slide direction follows the previously bound position.
     */
    private int lastPosition = -1;

    public ChannelAdapter(ArrayList<LiveChannel> items, Context context) {
        this.items = items;
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Replaces the list instead of emptying it, so the caller's list keeps its items; rows vanish
     * because getItemCount becomes 0.
     */
    public void clear() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setOnChannelClickListener(OnChannelClickListener onChannelClickListener) {
        this.itemClickListener = onChannelClickListener;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        LiveChannel c = items.get(position);
        // Holders are reused, so the previous row's timer must be cancelled; otherwise it keeps
        // writing its countdown into this row, and turns it LIVE once that row's start passes.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }

        // An empty start time takes the last branch, which hides and blanks both badge views.
        if (!c.getStartTime().equals("")) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                 try {
                     holder.infoView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                }
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                 try {
                     holder.infoView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }

            }


            holder.infoView.setVisibility(View.VISIBLE);
            holder.timeLeftView.setVisibility(View.VISIBLE);
            // The device's default zone; the displayed start time and the current-time calendar
            // both use it, so the comparison is made in one zone.
            TimeZone local = TimeZone.getDefault();
            SimpleDateFormat outputFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            // Start times are read as GMT+06:00 wall time, with the "T" replaced by a space. For
            // example, 12:00 there is 06:00 UTC. If parsing fails, servertTimeObj stays null and
            // the row shows no start time.
            outputFormat.setTimeZone(TimeZone.getTimeZone("GMT+06:00"));

            Date servertTimeObj = null;
            try {
                servertTimeObj = outputFormat.parse(c.getStartTime().replace("T", " "));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unreadable start time shows as none, as an empty one does.
            if (servertTimeObj == null) {
                holder.timeLeftView.setVisibility(View.GONE);
                holder.infoView.setVisibility(View.GONE);
            } else {

                // Renders the start instant in device time with a stopwatch glyph between date and
                // time; this text is shown and is also parsed back below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy ⏱ HH:mm");
                dateFormat.setTimeZone(local);

                String time_local = dateFormat.format(servertTimeObj);

                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                Date converted1 = null;

                try {
                    // Parsing the displayed text back in the default zone gives the start instant
                    // cut to the minute, as converted1.
                    converted1 = dateFormat1.parse(String.valueOf(time_local.replace("⏱", " ")));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

    //          CALCULATE TIME DIFFERENCE
                Calendar calMain = Calendar.getInstance(local);
                // Formats now to whole seconds and parses it back, so converted is the current
                // instant without its milliseconds.
                String currentTime = String.format("%02d", calMain.get(Calendar.DATE)) + "/" +
                        String.format("%02d", (calMain.get(Calendar.MONTH) + 1)) + "/" +
                        String.format("%02d", calMain.get(Calendar.YEAR)) + " " +
                        String.format("%02d", calMain.get(Calendar.HOUR_OF_DAY)) + ":" +
                        String.format("%02d", calMain.get(Calendar.MINUTE)) + ":" +
                        String.format("%02d", calMain.get(Calendar.SECOND));

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date converted = null;
                try {
                    converted = simpleDateFormat.parse(String.valueOf(currentTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                long difference = converted.getTime() - converted1.getTime();
                long diffIntoSeconds = TimeUnit.MILLISECONDS.toSeconds(difference);

                // Dividing and then multiplying by 1000 drops any sub-second part, giving the
                // start instant in epoch milliseconds for the countdown.
                long sv = converted1.getTime() / 1000;
                long serverMillis = sv * 1000;
                // Zero counts as not started. Example with a 20:00 start: at 19:50 diffIntoSeconds
                // is -600 and -600 + 900 = 300 > 0, so the row shows Start Soon; at 19:30 it is
                // -1800, so the start time shows; at 20:01 it is 60, so the row shows LIVE.
                if (diffIntoSeconds <= 0) {
                    if (diffIntoSeconds + 900 > 0) {
                        holder.infoView.setText("Start Soon");
                        holder.infoView.setTextColor(Color.WHITE);
                        // Alpha runs from 0 to 1 in 300 ms and reverses forever, so the badge
                        // blinks until another animation or clearAnimation replaces it.
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(300);
                        anim.setStartOffset(20);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        holder.infoView.startAnimation(anim);
                        holder.infoView.setBackgroundColor(Color.MAGENTA);

                    }
                    else {
                        // Clears a badge background and blink left over from the row this holder showed before.
                        holder.infoView.setBackgroundColor(Color.TRANSPARENT);
                        holder.infoView.clearAnimation();
                        holder.infoView.setText("TIME : " + time_local);
                    }

                    try {
                        // Kept in the holder so the next bind of this holder can cancel it; the
                        // timer writes the countdown each second and switches the badge to LIVE
                        // once the start passes.
                        holder.countDownTimer =  new LiveCountdownTimer(ChannelAdapter.this, serverMillis, 1000, serverMillis, holder).start();
                    } catch (Exception e) {
                    }
                }else {
                    // A start that has passed gets the same blinking red badge that
                    // LiveCountdownTimer sets, and the countdown line is hidden.
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(300);
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    holder.infoView.startAnimation(anim);
                    holder.infoView.setBackgroundColor(Color.RED);

                    holder.infoView.setText("🔴 LIVE");
                    holder.infoView.setTextColor(Color.WHITE);
                    holder.timeLeftView.setVisibility(View.GONE);
                }
            }
        } else {
            // Blanking the text as well as hiding it means a reused holder keeps no earlier row's
            // time.
            holder.timeLeftView.setText("");
            holder.infoView.setText("");
            holder.timeLeftView.setVisibility(View.GONE);
            holder.infoView.setVisibility(View.GONE);
        }

        holder.nameView.setText(c.getTitle() + "");
        holder.nameView.setSelected(true);
        RequestBuilder<Drawable> builder;
        // The "vp" preference defaults to 0; only the value 1, together with
        // VpnDetector.isVpnActive() returning true, loads the launcher icon instead of the channel
        // image.
        int vpnStatus = preferences.getInt("vp", 0);
        if (vpnStatus == 1) {
         if (VpnDetector.isVpnActive()){

            builder = Glide.with(holder.thumbnail).load(R.mipmap.ic_launcher_round);
         }
         else {

             builder = Glide.with(holder.thumbnail)
                     .load(c.getImageUrl());
         }}
        else {

                builder = Glide.with(holder.thumbnail)
                        .load(c.getImageUrl());
            }

        // The error and placeholder drawables apply to whichever source was chosen above.
        builder = builder.error(R.drawable.no_thumbnail);
        builder = builder.placeholder(R.drawable.progressbar_anim);
        builder.into(holder.thumbnail);
        // A fresh handler per bind captures this row's channel and position, so a recycled holder
        // reports only the row it now shows.
        holder.container.setOnClickListener(new ChannelClickHandler(this, c,position));

        // Here you apply the animation when the view is bound
        setAnimation(holder.container, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the row to the list itself.
            return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.mych_layout, parent, false));

    }

    private void setAnimation(View viewToAnimate, int position) {
        // Slide up when moving down the list, slide down when moving back up
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        } else {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_from_top);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * countDownTimer holds the last timer started for this holder and is cancelled at each new
     * bind; it is null until one starts.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameView;
        TextView infoView;
        RelativeLayout container;
        TextView timeLeftView;
        CountDownTimer countDownTimer;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.app_image);
            nameView = (TextView) itemView.findViewById(R.id.app_name);
            infoView = (TextView) itemView.findViewById(R.id.ch_info);
            timeLeftView = (TextView) itemView.findViewById(R.id.ch_time_left);
            container = (RelativeLayout) itemView.findViewById(R.id.rv_rl);
        }
    }

    /**
     * Gets the clicked row view, its channel and the position captured when the row was bound.
     */
    public interface OnChannelClickListener {
        void onChannelClick(View view, LiveChannel channel, int position);
    }
}
