/*
 * Robolectric tests of FcmService. receive builds a data message with a title, an HTML message and
 * a panel image, appends the given key/value pairs, hands the message to a freshly set-up service
 * and returns every notification the shadow NotificationManager holds. tap reads the intent saved
 * in a notification's content PendingIntent, which tells what a tap opens.
 */
package com.pelrovan.score.app_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FcmServiceTest {

    private static List<Notification> receive(String... pairs) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("score@fcm.googleapis.com");
        message.addData("title", "Kick-off").addData("message", "The <b>final</b> starts now")
                .addData("image", AppHost.panel().baseUrl() + "www/football.png");
        // Extra arguments alternate key and value; an odd count would index past the end of the
        // array.
        for (int i = 0; i < pairs.length; i += 2)
            message.addData(pairs[i], pairs[i + 1]);
        Robolectric.setupService(FcmService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent tap(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /** The panel's wall clock (GMT+06:00) minutes from now, as messages carry it. */
    private static String panelTime(int minutes) {
        // Messages carry the panel clock, GMT+06:00, in this pattern, so the service has to read
        // times in that zone. minutes * 60000L is computed as a long, so large offsets cannot
        // overflow an int.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+06:00"));
        return format.format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void messagePostsANotificationThatOpensTheApp() throws Exception {
        List<Notification> posted = receive();
        assertEquals(1, posted.size());
        assertEquals("Kick-off", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), tap(posted.get(0)).getComponent().getClassName());
    }

    @Test
    public void smallIconMessageWithoutAppUrlPosts() throws Exception {
        List<Notification> posted = receive("small_icon", AppHost.panel().baseUrl() + "www/cricket.png");
        assertEquals(1, posted.size());
        assertEquals(MainActivity.class.getName(), tap(posted.get(0)).getComponent().getClassName());
    }

    @Test
    public void linkMessageOpensTheLink() throws Exception {
        // A time ten hours old with no extime still posts, and the tap opens the link as an
        // ACTION_VIEW intent.
        List<Notification> posted = receive("app_url", "https://scores.example/final", "time", panelTime(-600));
        assertEquals(1, posted.size());
        assertEquals(Intent.ACTION_VIEW, tap(posted.get(0)).getAction());
        assertEquals("https://scores.example/final", tap(posted.get(0)).getDataString());
    }

    @Test
    public void openMessageOlderThanItsExpiryIsDropped() throws Exception {
        // A message 31 minutes old with an extime of 30 is dropped, while one 10 minutes old in
        // the next test posts, so extime counts minutes of age.
        assertTrue(receive("app_url", "open", "time", panelTime(-31), "extime", "30").isEmpty());
    }

    @Test
    public void freshOpenMessagePosts() throws Exception {
        List<Notification> posted = receive("app_url", "open", "time", panelTime(-10), "extime", "30");
        assertEquals(1, posted.size());
        assertEquals(MainActivity.class.getName(), tap(posted.get(0)).getComponent().getClassName());
    }
}
