/*
 * Turns per-activity lifecycle callbacks into two app-wide signals for one listener. Two counters
 * track how many activities are started and how many are resumed. The listener hears only
 * transitions: true when a counter goes from 0 to 1, and false when it falls back to 0. Moving
 * from one activity to the next starts the new one before the old one stops, so the started signal
 * does not fire during that move.
 */
package com.pelneto.sample;

import android.app.Activity;
import android.os.Bundle;

/**
 * Đếm các activity đang started/resumed để biết app đang ở foreground hay đã bị rời đi.
 */
public class MyLifecycleHandler implements android.app.Application.ActivityLifecycleCallbacks {

    public interface MyLifecleHandlerListener {
        void isApplicationIsInForeground(boolean isForeground);

        void isApplicationIsVisible(boolean isVisible);
    }

    private final MyLifecleHandlerListener listener;
    /**
     * The counts stay right only while every start is matched by a stop and every resume by a
     * pause.
     */
    private int started;
    private int resumed;

    public MyLifecycleHandler(MyLifecleHandlerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++started == 1) listener.isApplicationIsInForeground(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) listener.isApplicationIsInForeground(false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (++resumed == 1) listener.isApplicationIsVisible(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (--resumed == 0) listener.isApplicationIsVisible(false);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
