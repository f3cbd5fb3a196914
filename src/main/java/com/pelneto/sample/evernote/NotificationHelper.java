/*
 * Builds and posts the app's notifications. Each public method picks a title and text from a model
 * object and passes them to builder, which adds the shared channel, the icon and a tap action that
 * opens SplashScreenActivity. show then posts the result. The lazily created instance holds an
 * incrementing id, so each notification takes its own slot and does not replace the previous one.
 */
package com.pelneto.sample.evernote;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelneto.sample.R;
import com.pelneto.sample.model.EnglishCrazy;
import com.pelneto.sample.model.Lesson;
import com.pelneto.sample.model.Vocabulary;
import com.pelneto.sample.ui.splash_screen.SplashScreenActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * Hiện các thông báo của app trên một channel; bấm vào thông báo thì mở app.
 */
public class NotificationHelper {
    /**
     * On Android 8.0 and later, a notification on this channel appears only once the channel
     * exists, which show ensures before each post.
     */
    private static final String CHANNEL_ID = "news";
    private static final String[] LESSON_KINDS = {"Conversation lesson", "Grammar", "Speaking"};
    private static NotificationHelper instance;
    private int notificationId;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    // lesson.name là địa chỉ ảnh quote; ảnh được tải ngay trên thread gọi hàm này
    public void showNotificationQuote(Context context, Lesson lesson) {
        NotificationCompat.Builder builder = builder(context, "Quote", null);
        // A failure to open or read the URL is logged and the notification still goes out without
        // a picture. decodeStream returns null when the data is not an image.
        try (InputStream in = new URL(lesson.name).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture != null) {
                builder.setLargeIcon(picture)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
            }
        } catch (Exception e) {
            Log.e("NotificationHelper", e.toString());
        }
        show(context, builder);
    }

    // index: 0 bài hội thoại, 1 ngữ pháp, 2 luyện nói
    public void showNotificationLesson(Context context, Lesson lesson, int index) {
        // index selects the prefix from LESSON_KINDS, so only 0, 1 and 2 are valid. For example, 1
        // with a lesson named X gives the title "Grammar: X".
        show(context, builder(context, LESSON_KINDS[index] + ": " + lesson.name, lesson.author));
    }

    public void showNotificationComic(Context context, Lesson lesson) {
        show(context, builder(context, lesson.name != null ? lesson.name : "Update Comic", lesson.author));
    }

    public void showNotificationEnglishPhrase(Context context, Vocabulary vocabulary) {
        // For example, name "apple" gives the title "apple (<spell>)", with the meaning as the
        // body text.
        show(context, builder(context, vocabulary.name + " (" + vocabulary.spell + ")", vocabulary.mean));
    }

    public void showNotificationEnglishCrazy(Context context, EnglishCrazy englishCrazy) {
        show(context, builder(context, englishCrazy.name, englishCrazy.mean));
    }

    private NotificationCompat.Builder builder(Context context, String title, String text) {
        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent,
        // which is updated in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_vocabulary)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    private void show(Context context, NotificationCompat.Builder builder) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset the user's settings for it, so
            // this call only makes sure the channel is there.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "News", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Pre-increment makes the first id 1. The counter lives only in memory, so ids start over
        // when the process restarts.
        manager.notify(++notificationId, builder.build());
    }
}
