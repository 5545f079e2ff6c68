/*
 * Receives Firebase data messages, downloads their images and checks whether the message is still
 * fresh. It then posts a notification whose tap opens MainActivity with extras, plainly launches
 * MainActivity, or opens an ACTION_VIEW intent. onMessageReceived stores the payload in fields
 * (appUrl, type, id, time, expireMinutes, smallIcon) before calling showNotification, and
 * showNotification reads those fields as well as its parameters, so they must run in that order on
 * the same instance. showNotification has two near-identical branches: Android O and later creates
 * a NotificationChannel, while earlier versions set vibration, priority and sound on a builder
 * that has no channel.
 */
package com.pelrovan.score.app_live;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.Html;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.six.score.footliveapk.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class FcmService  extends FirebaseMessagingService {

    private SharedPreferences preferences;
    /**
     * Filled per message in onMessageReceived. showNotification uses its own parameter of the same
     * name, which is null for fresh "open" messages.
     */
    Bitmap smallIcon;
    String type;
    Intent intent;
    String id;
    NotificationManager notificationManager;
    /**
     * Decides where a tap goes: null keeps the MainActivity intent with extras, "open" launches
     * MainActivity plainly, and any other value is parsed as a URI for ACTION_VIEW.
     */
    String appUrl = "";
    /**
     * Captured once when the service object is created, so every notification from this instance
     * shares one channel id suffix and one notification id.
     */
    Date createdDate = new Date();
    long startTime = createdDate.getTime();
    String time = "";
    /**
     * Default freshness window, replaced by the "extime" payload value when present; otherwise the
     * last value set on this instance stays in force.
     */
    int expireMinutes = 60;
    boolean isRecent = true;

    /**
     * Builds and posts one notification, rendering title and message through Html.fromHtml and
     * using icon as the big picture. A non-null smallIcon becomes the large icon and makes the
     * notification ongoing, unless appUrl is "open" or starts with "noHK".
     */
    private void showNotification(String id, String title, String message, String link, Bitmap icon, Bitmap smallIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            } catch (Exception e) {

            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


            } catch (Exception e) {

            }
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Boolean ongoing = false;
            Bitmap iconTemp = null;
            int logo = R.mipmap.ic_launcher;
            // Example: with smallIcon present and appUrl "noHKabc", ongoing ends false, appUrl
            // becomes "abc" (a view intent for "abc") and the small icon is ic_shop.
            if (smallIcon != null) {
                ongoing = true;
                if ("open".equals(appUrl)) {
                    logo= R.mipmap.ic_launcher;

                    ongoing = false;
                    iconTemp = smallIcon;
                } else {

                    if (appUrl != null && appUrl.startsWith("noHK")) {
                        ongoing = false;
                        appUrl = appUrl.replace("noHK", "");
                    }
                    logo = R.drawable.ic_shop;

                    iconTemp = smallIcon;
                }

            } else {
                // Without a small icon, the launcher icon bitmap is the large icon and the
                // notification can be swiped away.
                ongoing = false;
                iconTemp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }

            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.bigPicture(icon);
            notiStyle.setBigContentTitle(title);
            notiStyle.setSummaryText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));

            // The extras intent built here survives only when appUrl is null, because any non-null
            // appUrl replaces intent in the block below.
            if (appUrl != "") {

                intent = new Intent(getApplicationContext(), MainActivity.class);

                intent.putExtra("id", id);
                intent.putExtra("link", link);


                if(type==null)
                {
                    // A missing type defaults to "channel", so MainActivity always receives a type
                    // extra.
                    intent.putExtra("type", "channel");
                }
                else
                {
                    intent.putExtra("type", type);
                }
                // CLEAR_TOP with SINGLE_TOP hands the intent to an existing MainActivity instead
                // of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            if (appUrl != null) {

                if (appUrl.equals("open")) {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


                } else {

                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }


            // Request code 0 with FLAG_UPDATE_CURRENT means a later notification for the same
            // target replaces the extras of the earlier pending intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The channel id is "my_channel_1" plus startTime, so each service instance registers
            // its own channel with default importance.
            NotificationChannel notificationChannel = new NotificationChannel("my_channel_1" + startTime, "Noti", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getBaseContext(), notificationChannel.getId());
            builder.setContentTitle(title);
            builder.setLargeIcon(iconTemp);
            builder.setSmallIcon(logo);
            builder.setContentText((Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)));
            builder.setStyle(notiStyle);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setOngoing(ongoing);
            builder.setContentIntent(pendingIntent);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            Notification notification = builder.build();
            // The id is startTime cast to int. Posting again from the same instance reuses it, so
            // the newer notification replaces the older one.
            notificationManager.notify((int) startTime, notification);
        } else {
            // Pre-O path: the icon and intent rules are the same, but logo starts at 0 and is set
            // on every branch, and no channel is created.
            Bitmap iconTemp = null;
            Boolean ongoing = false;
            int logo = 0;

            if (smallIcon != null) {
                ongoing = true;
                if ("open".equals(appUrl)) {
                    ongoing = false;
                    logo= R.mipmap.ic_launcher;

                    iconTemp = smallIcon;
                } else {
                    if (appUrl != null && appUrl.startsWith("noHK")) {
                        ongoing = false;
                        appUrl = appUrl.replace("noHK", "");
                    }
                    logo= R.drawable.ic_shop;


                    iconTemp = smallIcon;
                }

            } else {
                ongoing = false;
                iconTemp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                logo= R.mipmap.ic_launcher;

            }

            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.bigPicture(icon);
            notiStyle.setBigContentTitle(title);
            // The single-argument Html.fromHtml is used here because the overload that takes flags
            // needs API 24.
            notiStyle.setSummaryText(Html.fromHtml(message));

            if (appUrl != "") {

                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("link", link);
                if(type==null)
                {
                    intent.putExtra("type", "channel");
                }
                else
                {
                    intent.putExtra("type", type);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            if (appUrl != null) {

                if (appUrl.equals("open")) {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
            notificationBuilder.setLargeIcon(iconTemp);
            notificationBuilder.setSmallIcon(logo);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setOngoing(ongoing);
            notificationBuilder.setContentText(Html.fromHtml(message));
            notificationBuilder.setStyle(notiStyle);
            // The first value is the delay before vibrating, then on and off alternate: wait 1 s,
            // buzz 1 s, pause 1 s, buzz 1 s, pause 1 s.
            notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            notificationBuilder.setPriority(Integer.MAX_VALUE);
            notificationBuilder.setSound(uri);
            notificationBuilder.setAutoCancel(true);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationManager.notify((int) startTime, notificationBuilder.build());
        }
    }

    /**
     * Reads the data payload, downloads both images on the calling thread, computes isRecent, then
     * decides whether to show the notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {

                preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());


            } catch (Exception e) {

            }
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {

                preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());


            } catch (Exception e) {

            }
        }
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        String iconUrl = remoteMessage.getData().get("image");
        String smallIconUrl = remoteMessage.getData().get("small_icon");
        // downloadBitmap returns null on any failure, including a missing "image" key, so the big
        // picture may be null.
        Bitmap icon = downloadBitmap(iconUrl);
        smallIcon = null;
        if (smallIconUrl != null) {
            // Only values starting with "h" are fetched. Anything else leaves smallIcon null, so
            // the notification is not ongoing.
            if (smallIconUrl.startsWith("h")) {
                smallIcon = downloadBitmap(smallIconUrl);
            }
        }


        id = remoteMessage.getData().get("id");
        time = remoteMessage.getData().get("time");
        if(remoteMessage.getData().get("extime") != null)
            expireMinutes = Integer.parseInt(remoteMessage.getData().get("extime"));
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String link = remoteMessage.getData().get("link");
        appUrl = remoteMessage.getData().get("app_url");
        type = remoteMessage.getData().get("type");


        // Reset for every message, so a stale result from the previous message can't suppress this
        // one.
        isRecent = true;
        if(time !=null){


            try{
                // The sender's time must match "dd/MM/yyyy HH:mm:ss". It is parsed in the device's
                // default time zone.
                SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date date1 = null;
                try {
                    date1 = formatter1.parse(String.valueOf(time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The current wall-clock time in GMT+06:00 is formatted and parsed back with a
                // default-zone formatter, so both dates are read in the same zone. The gap is
                // therefore measured against the sender's GMT+06:00 timestamp.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+06:00"));
                String day = String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH));
                String month = String.format("%02d",calendar.get(Calendar.MONTH)+1);
                String year = String.format("%02d",calendar.get(Calendar.YEAR));
                String hours = String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY));
                String min = String.format("%02d",calendar.get(Calendar.MINUTE));
                String sec = String.format("%02d",calendar.get(Calendar.SECOND));
                String finaltime = day+"/"+month+"/"+year+" "+hours+":"+min+":"+sec;
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date date2 = null;
                try {
                    date2 = formatter.parse(String.valueOf(finaltime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If either parse failed, the date is null and the resulting exception is
                // swallowed below, leaving isRecent true.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(date2.getTime() - date1.getTime());
                long minutes = TimeUnit.MILLISECONDS.toMinutes(date2.getTime() - date1.getTime());
                // With expireMinutes 60, a message 90 minutes old gives seconds 5400 and minutes
                // 90, so isRecent is false. One 30 minutes old gives minutes 30, so it is true.
                if(seconds < expireMinutes || minutes < expireMinutes){
                    isRecent = true;
                }else{
                    isRecent = false;
                }
            }catch(Exception e){

            }

        }


        // Freshness only gates "open" and null-appUrl messages; any other appUrl is shown whatever
        // its age. For "open" the small icon is dropped, so the notification is never ongoing.
        if(appUrl != null){

            if (appUrl.equals("open")) {

                if(isRecent)
                    showNotification(id, title, message, link, icon, null);
            } else {

                showNotification(id, title, message, link, icon, smallIcon);
            }

        }
        else {
            if(isRecent)
            showNotification(id, title, message, link, icon, smallIcon);
        }

    }

    /**
     * Blocking HTTP fetch and decode. Returns null when the URL is null or malformed, the
     * connection fails, or the data doesn't decode as an image.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);

            return myBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
