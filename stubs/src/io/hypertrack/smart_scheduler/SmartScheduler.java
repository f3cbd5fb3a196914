// Stand-in for the SmartScheduler library, written for this project: runs periodic jobs on the
// main thread's Handler, one scheduler per application.
package io.hypertrack.smart_scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Runs each added job on the main-thread Handler, reposting it after every interval while the
 * process lives; a duplicate id makes addJob return false.
 */
public class SmartScheduler {

    public interface JobScheduledCallback {
        void onJobScheduled(Context context, Job job);
    }

    private static SmartScheduler instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Job> jobs = new SparseArray<>();

    private SmartScheduler(Context context) {
        this.context = context;
    }

    public static synchronized SmartScheduler getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SmartScheduler(app);
        }
        return instance;
    }

    public boolean contains(int jobId) {
        return jobs.get(jobId) != null;
    }

    public boolean addJob(final Job job) {
        if (contains(job.getJobId())) return false;
        jobs.put(job.getJobId(), job);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                job.callback.onJobScheduled(context, job);
                handler.postDelayed(this, job.intervalMillis);
            }
        }, job.intervalMillis);
        return true;
    }
}
