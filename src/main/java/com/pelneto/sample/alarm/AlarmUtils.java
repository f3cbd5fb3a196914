/*
 * Registers one periodic job that picks a random vocabulary row every three hours and posts it as
 * a notification. A run is skipped while any activity of the app is started.
 */
package com.pelneto.sample.alarm;

import android.content.Context;

import com.pelneto.sample.database.DatabaseHelper;
import com.pelneto.sample.evernote.Foreground;
import com.pelneto.sample.evernote.NotificationHelper;
import com.pelneto.sample.model.Vocabulary;

import io.hypertrack.smart_scheduler.Job;
import io.hypertrack.smart_scheduler.SmartScheduler;

/**
 * Nhắc học từ vựng: định kỳ hiện một từ ngẫu nhiên khi app không ở foreground.
 */
public class AlarmUtils {
    public static final int JOB_ID = 1;
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours, computed as a long.
     */
    public static final long PERIOD_MILLIS = 3 * 60 * 60 * 1000L;

    public static void create(Context context) {
        SmartScheduler smartScheduler = SmartScheduler.getInstance(context);
        // Calling create again, for example on each launch, keeps the existing job and does not
        // add a second one under the same id.
        if (smartScheduler.contains(JOB_ID)) return;
        Job job = new Job.Builder(JOB_ID, new SmartScheduler.JobScheduledCallback() {
            @Override
            public void onJobScheduled(Context context, Job job) {
                // Foreground.get() returns null until Foreground.init has run, so init must come
                // before the first run of this job.
                if (Foreground.get().isForeground()) return;
                Vocabulary vocabulary = DatabaseHelper.getInstance().getRandomVocabulary();
                if (vocabulary != null) {
                    NotificationHelper.getInstance().showNotificationEnglishPhrase(context, vocabulary);
                }
            }
        }).setPeriodic(PERIOD_MILLIS).build();
        smartScheduler.addJob(job);
    }
}
