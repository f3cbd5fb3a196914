// Stand-in for the SmartScheduler library's job, written for this project.
package io.hypertrack.smart_scheduler;

/**
 * Holds only a job's id, callback and interval; without setPeriodic the interval stays zero, so
 * SmartScheduler reruns it with no delay.
 */
public class Job {
    final int jobId;
    final SmartScheduler.JobScheduledCallback callback;
    final long intervalMillis;

    private Job(Builder builder) {
        jobId = builder.jobId;
        callback = builder.callback;
        intervalMillis = builder.intervalMillis;
    }

    public int getJobId() {
        return jobId;
    }

    public static class Builder {
        private final int jobId;
        private final SmartScheduler.JobScheduledCallback callback;
        private long intervalMillis;

        public Builder(int jobId, SmartScheduler.JobScheduledCallback callback) {
            this.jobId = jobId;
            this.callback = callback;
        }

        public Builder setPeriodic(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
