/*
 * Holds one app-wide flag saying whether any activity is started. A MyLifecycleHandler, registered
 * on the Application by init, keeps the flag current. get returns null until init has been called,
 * and only the started signal changes the flag.
 */
package com.pelneto.sample.evernote;

import android.app.Application;

import com.pelneto.sample.MyLifecycleHandler;

/**
 * Cho biết có activity nào của app đang started (app ở foreground) hay không.
 */
public class Foreground implements MyLifecycleHandler.MyLifecleHandlerListener {
    private static Foreground instance;
    private boolean foreground;

    public static Foreground init(Application application) {
        instance = new Foreground();
        application.registerActivityLifecycleCallbacks(new MyLifecycleHandler(instance));
        return instance;
    }

    public static Foreground get() {
        return instance;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void isApplicationIsInForeground(boolean isForeground) {
        foreground = isForeground;
    }

    @Override
    public void isApplicationIsVisible(boolean isVisible) {
    }
}
