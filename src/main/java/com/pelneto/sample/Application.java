/*
 * Starts app-wide libraries, then resets the local database when the saved version code differs
 * from the current one, and opens it into the shared static database field. Outside flavors
 * containing var_sach_giai, a looping background track is loaded at its saved position and then
 * paused. The lifecycle handler's callback pauses it again and saves its position whenever the app
 * leaves the foreground.
 */
package com.pelneto.sample;

import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.pelneto.sample.alarm.AlarmUtils;
import com.pelneto.sample.evernote.Foreground;
import com.pelneto.sample.utils.CommonUtil;
import com.pelneto.sample.utils.CopyAssestToData;
import com.pelneto.sample.utils.SharePreUtils;

import io.fabric.sdk.android.Fabric;
import io.hypertrack.smart_scheduler.SmartScheduler;

public class Application extends MultiDexApplication implements MyLifecycleHandler.MyLifecleHandlerListener {
    /**
     * Opened once in onCreate and shared app-wide; nothing here closes it.
     */
    public static SQLiteDatabase database;
    public static MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!BuildConfig.FLAVOR.contains("vkey")) {
            FirebaseApp.initializeApp(this);
        }
        Fresco.initialize(this);
        Fabric.with(this, new Crashlytics());
        Foreground.init(this);
        //Kiểm tra phiên bản mới  dể update
        int verSaved = SharePreUtils.getVersionCode(Application.this);
        int verCur = CommonUtil.getVersionCode(Application.this);
        // Any mismatch, upgrade or downgrade, stores the new code, raises the update flag and
        // deletes the database.
        if (verSaved != verCur) {
            SharePreUtils.saveVersionCode(Application.this, verCur);
            //Tạo database mới
            SharePreUtils.setUpdateVersion(Application.this, true);
            deleteDatabase(CopyAssestToData.DATABASE_NAME);
        }
        Log.e("Devlog ", "versionCode: " + verCur);
        new CopyAssestToData(this);
        // Must stay after the deletion and the CopyAssestToData construction, so the database is
        // opened only after both have run.
        database = openOrCreateDatabase(CopyAssestToData.DATABASE_NAME, MODE_PRIVATE, null);

        registerActivityLifecycleCallbacks(new MyLifecycleHandler(this));
        if (!BuildConfig.FLAVOR.contains(BuildConfig.var_sach_giai)) {
            initMediaPlayer();
            // initMediaPlayer has already started playback, so this pause keeps the track silent
            // at launch.
            if (mediaPlayer != null)
                mediaPlayer.pause();
        }
        CommonUtil.subscribeFCM(SharePreUtils.isSubscribe(this));
        if (SharePreUtils.isShowNotificationVoca(this))
            AlarmUtils.create(this);
        Log.e("Devlog tt", SmartScheduler.getInstance(this).contains(AlarmUtils.JOB_ID) + "");

    }

    @Override
    public void isApplicationIsInForeground(boolean isForeground) {
        if (!isForeground) {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.pause();
                    // initMediaPlayer seeks to this position on the next start.
                    SharePreUtils.saveCurrentPosition(Application.this, mediaPlayer.getCurrentPosition());
                } catch (Exception e) {
                    Log.e("Devlog LOI", e.toString());
                }
            }


        }
    }

    @Override
    public void isApplicationIsVisible(boolean isForeground) {
    }

    private void initMediaPlayer() {
        try {
            // If create returns null, setLooping throws, the empty catch swallows it and
            // mediaPlayer stays null, which the null checks elsewhere rely on.
            mediaPlayer = MediaPlayer.create(this, R.raw.nen);
            mediaPlayer.setLooping(true);
            mediaPlayer.seekTo(SharePreUtils.getCurrentPosition(Application.this));
            mediaPlayer.start();
        } catch (Exception e) {
        }

    }


}
