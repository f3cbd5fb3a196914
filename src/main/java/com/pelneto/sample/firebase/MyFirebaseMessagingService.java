/*
 * Handles incoming push messages by reading the "type" key of the data payload and turning the
 * other keys into a Lesson, Vocabulary or EnglishCrazy. That object goes to the NotificationHelper
 * singleton. Types 3 to 6 are dropped for build flavors listed in each branch, matched by exact
 * name. The notification payload, if any, is only logged.
 */
package com.pelneto.sample.firebase;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelneto.sample.BuildConfig;
import com.pelneto.sample.evernote.NotificationHelper;
import com.pelneto.sample.model.EnglishCrazy;
import com.pelneto.sample.model.Lesson;
import com.pelneto.sample.model.Vocabulary;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());
            // Any non-empty data payload must carry "type". Without it, type is null and the
            // equals call throws NullPointerException.
            String type = remoteMessage.getData().get("type");
            if (type.equals("0")) {
                // Type "0" carries only an image value, stored in lesson.name. The application
                // context is passed instead of the service.
                String image = remoteMessage.getData().get("image");
                Lesson lesson = new Lesson();
                lesson.name = image;
                NotificationHelper.getInstance().showNotificationQuote(getApplication(), lesson);
            } else if (type.equals("1")) {
                // Every key read here must be present, since each string is trimmed. id must be a
                // decimal integer or Integer.parseInt throws NumberFormatException.
                int id = Integer.parseInt(remoteMessage.getData().get("id"));
                String author = remoteMessage.getData().get("author");
                String name = remoteMessage.getData().get("name");
                String content = remoteMessage.getData().get("content");
                String sound = remoteMessage.getData().get("sound");
                Lesson lesson = new Lesson();
                lesson.id = id;
                lesson.name = name.trim();
                lesson.author = author.trim();
                lesson.content = content.trim();
                lesson.sound = sound.trim();
                // The last argument tells lesson kinds apart: 0 here, 1 for type "5" and 2 for
                // type "6".
                NotificationHelper.getInstance().showNotificationLesson(this, lesson, 0);
            } else if (type.equals("2")) {
                String description = remoteMessage.getData().get("description");
                String content = remoteMessage.getData().get("content");
                Lesson lesson = new Lesson();
                lesson.content = content;
                // The description is "Title@Author", giving name "Update Comic: Title" and author
                // "Author". Any other split count leaves name and author unset, yet the
                // notification is still shown. This covers "Title" alone, "a@b@c", and "Title@",
                // which splits to one element because trailing empties are dropped.
                String[] strings = description.split("@");
                if (strings.length == 2) {
                    lesson.name = "Update Comic: " + strings[0];
                    lesson.author = strings[1];
                }
                NotificationHelper.getInstance().showNotificationComic(this, lesson);
            } else if (type.equals("3")) {
                // equals, not contains, so a flavor such as "english_speaking" is not skipped
                // here.
                if (BuildConfig.FLAVOR.equals("english") || BuildConfig.FLAVOR.equals("chinese")
                        || BuildConfig.FLAVOR.equals("chinese_grammar") || BuildConfig.FLAVOR.equals("chinese_speaking"))
                    return;
                Vocabulary vocabulary = new Vocabulary();
                int id = Integer.parseInt(remoteMessage.getData().get("id"));
                String example = remoteMessage.getData().get("example");
                String mean = remoteMessage.getData().get("mean");
                String name = remoteMessage.getData().get("name");
                String spell = remoteMessage.getData().get("spell");
                vocabulary.id = id;
                // Vocabulary values are stored untrimmed, unlike the lesson types. The single
                // "example" goes to example1.
                vocabulary.example1 = example;
                vocabulary.mean = mean;
                vocabulary.name = name;
                vocabulary.spell = spell;
                NotificationHelper.getInstance().showNotificationEnglishPhrase(this, vocabulary);
            } else if (type.equals("4")) {
                if (BuildConfig.FLAVOR.equals("english") || BuildConfig.FLAVOR.equals("chinese")
                        || BuildConfig.FLAVOR.equals("chinese_grammar") || BuildConfig.FLAVOR.equals("chinese_speaking"))
                    return;
                EnglishCrazy englishCrazy = new EnglishCrazy();
                int id = Integer.parseInt(remoteMessage.getData().get("id"));
                String example = remoteMessage.getData().get("example");
                String mean = remoteMessage.getData().get("mean");
                String name = remoteMessage.getData().get("name");
                // category must also parse as an integer.
                int category = Integer.parseInt(remoteMessage.getData().get("category"));
                englishCrazy.id = id;
                englishCrazy.example = example;
                englishCrazy.mean = mean;
                englishCrazy.name = name;
                englishCrazy.category = category;
                NotificationHelper.getInstance().showNotificationEnglishCrazy(this, englishCrazy);
            } else if (type.equals("5")) {
                // Each lesson type has its own skip list. Here the Russian flavors and plain
                // "english" and "chinese" are dropped.
                if (BuildConfig.FLAVOR.equals("russian_speaking") ||
                        BuildConfig.FLAVOR.equals("russian") ||
                        BuildConfig.FLAVOR.equals("english") ||
                        BuildConfig.FLAVOR.equals("chinese"))
                    return;
                int id = Integer.parseInt(remoteMessage.getData().get("id"));
                String author = remoteMessage.getData().get("author");
                String name = remoteMessage.getData().get("name");
                String content = remoteMessage.getData().get("content");
                String sound = remoteMessage.getData().get("sound");
                Lesson lesson = new Lesson();
                lesson.id = id;
                lesson.name = name.trim();
                lesson.author = author.trim();
                lesson.content = content.trim();
                lesson.sound = sound.trim();
                NotificationHelper.getInstance().showNotificationLesson(this, lesson, 1);
            } else if (type.equals("6")) {
                // Type "6" is dropped for the Chinese grammar, Chinese, Russian and English
                // flavors. "chinese_speaking" still receives it.
                if (BuildConfig.FLAVOR.equals("chinese_grammar") ||
                        BuildConfig.FLAVOR.equals("chinese") ||
                        BuildConfig.FLAVOR.equals("russian") ||
                        BuildConfig.FLAVOR.equals("english"))
                    return;
                int id = Integer.parseInt(remoteMessage.getData().get("id"));
                String author = remoteMessage.getData().get("author");
                String name = remoteMessage.getData().get("name");
                String content = remoteMessage.getData().get("content");
                String sound = remoteMessage.getData().get("sound");
                Lesson lesson = new Lesson();
                lesson.id = id;
                lesson.name = name.trim();
                lesson.author = author.trim();
                lesson.content = content.trim();
                lesson.sound = sound.trim();
                NotificationHelper.getInstance().showNotificationLesson(this, lesson, 2);
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
