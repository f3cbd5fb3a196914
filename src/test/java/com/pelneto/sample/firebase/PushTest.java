/*
 * Checks which notifications MyFirebaseMessagingService posts for each message type arriving on
 * the news topic. It also checks that the app subscribes to that topic and can leave it, and that
 * the periodic word reminder fires only while no activity is shown. Each test gets a new service
 * and reads the posted notifications through Robolectric's shadow NotificationManager.
 */
package com.pelneto.sample.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.pelneto.sample.Application;
import com.pelneto.sample.BuildConfig;
import com.pelneto.sample.alarm.AlarmUtils;
import com.pelneto.sample.ui.fresco.MainActivityFresco;
import com.pelneto.sample.ui.splash_screen.SplashScreenActivity;
import com.pelneto.sample.utils.CommonUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.hypertrack.smart_scheduler.SmartScheduler;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private MyFirebaseMessagingService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Takes alternating keys and values, and an odd count throws ArrayIndexOutOfBoundsException;
     * the message carries only data, with no notification text.
     */
    private void receive(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) data.put(keysAndValues[i], keysAndValues[i + 1]);
        service.onMessageReceived(new RemoteMessage("/topics/" + BuildConfig.NEWS, data, null));
    }

    /**
     * Returns the most recent notification, and throws IndexOutOfBoundsException when none has
     * been posted.
     */
    private Notification last() {
        List<Notification> all = notifications.getAllNotifications();
        return all.get(all.size() - 1);
    }

    /**
     * String.valueOf turns a missing title into the text "null", so an absent extra fails the
     * equality checks instead of throwing.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void quoteShowsThePictureFromItsAddress() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the image
        // addresses.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_comic.png"));
        images.createContext("/quote.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
        String base = "http://127.0.0.1:" + images.getAddress().getPort();
        try {
            // Type 0 with a reachable image gets the picture as the big-picture extra.
            receive("type", "0", "image", base + "/quote.png");
            assertNotNull(last().extras.get(Notification.EXTRA_PICTURE));

            // No context serves /missing.png, so the server answers 404; the notification is still
            // posted, only without a picture.
            receive("type", "0", "image", base + "/missing.png");
            assertEquals(2, notifications.size());
            assertNull(last().extras.get(Notification.EXTRA_PICTURE));
        } finally {
            images.stop(0);
        }
    }

    @Test
    public void lessonMessagesNameTheirKindAndOpenTheApp() {
        String[] kinds = {"1", "Conversation lesson", "5", "Grammar", "6", "Speaking"};
        for (int i = 0; i < kinds.length; i += 2) {
            // Name and author carry surrounding spaces, and the expected title and text show that
            // both are trimmed.
            receive("type", kinds[i], "id", "12", "name", "  在饭馆 ", "author", " Lan ", "content", "c", "sound", "s");
            assertEquals(kinds[i + 1] + ": 在饭馆", title(last()));
            assertEquals("Lan", text(last()));
        }
        // Checked on the last notification only (type 6): tapping it opens the splash screen.
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(last().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void comicSplitsItsDescription() {
        // The description is split at '@': the part before it follows "Update Comic: " in the
        // title, and the part after it becomes the text.
        receive("type", "2", "description", "Monkey King@Wu Cheng'en", "content", "chapter 3");
        assertEquals("Update Comic: Monkey King", title(last()));
        assertEquals("Wu Cheng'en", text(last()));

        receive("type", "2", "description", "no author here", "content", "chapter 4");
        // A description without '@' still posts a notification, which raises the count to 2.
        assertEquals(2, notifications.size());
    }

    @Test
    public void otherFlavorsMessagesAndNotificationOnlyShowNothing() {
        receive("type", "3", "id", "1", "name", "n", "mean", "m", "spell", "s", "example", "e");
        receive("type", "4", "id", "1", "name", "n", "mean", "m", "example", "e", "category", "2");
        // A message with empty data and only the notification text "Hello" also shows nothing.
        service.onMessageReceived(new RemoteMessage("/topics/" + BuildConfig.NEWS, new HashMap<String, String>(), "Hello"));
        assertEquals(0, notifications.size());
    }

    @Test
    public void newsTopicCanBeLeft() {
        // The app is already subscribed at start-up, before the test does anything.
        assertTrue(FirebaseMessaging.getInstance().isSubscribed(BuildConfig.NEWS));
        CommonUtil.subscribeFCM(false);
        assertFalse(FirebaseMessaging.getInstance().isSubscribed(BuildConfig.NEWS));
    }

    @Test
    public void reminderShowsABundledWordOnlyInBackground() {
        // The reminder job is registered at start-up under JOB_ID.
        assertTrue(SmartScheduler.getInstance(app).contains(AlarmUtils.JOB_ID));
        AlarmUtils.create(app);

        // Advancing the clock by one period fires the reminder while no activity is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AlarmUtils.PERIOD_MILLIS));
        assertEquals(1, notifications.size());
        // The title must be a bundled word's name followed by its pinyin in brackets, and the text
        // its meaning, matching exactly one vocabulary row.
        Cursor cursor = Application.database.rawQuery("SELECT COUNT(*) FROM vocabulary WHERE name || ' (' || spell || ')' = ? AND mean = ?",
                new String[]{title(last()), text(last())});
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();

        // With an activity resumed the app is in the foreground, so the next period posts nothing
        // new.
        Robolectric.buildActivity(MainActivityFresco.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AlarmUtils.PERIOD_MILLIS));
        assertEquals(1, notifications.size());
    }
}
