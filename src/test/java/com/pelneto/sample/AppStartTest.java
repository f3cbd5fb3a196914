/*
 * Robolectric tests of app startup and the first screens. Each test calls startApp first, so the
 * background sound is registered with the shadow media player before the Application is created.
 * Each test then checks one behaviour: the database copy and version bookkeeping, the music's
 * pause and resume position, the splash redirect, or the four cards of the main pager. firstWord
 * reads the name of vocabulary row 1 to show whether the database still holds the asset's
 * contents.
 */
package com.pelneto.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelneto.sample.ui.fresco.MainActivityFresco;
import com.pelneto.sample.ui.splash_screen.SplashScreenActivity;
import com.pelneto.sample.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * With LazyApplication ON, the Application is created only when it is first requested, which
 * startApp does after registering the sound.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    /** Registers the background sound with the host, then starts the app (Application.onCreate). */
    static Application startApp() {
        // 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.MediaInfo sound = new ShadowMediaPlayer.MediaInfo(60000, 0);
        sound.scheduleInfoAtOffset(60000, 0, 0); // the sound plays to its end before it completes
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.pelneto.sample/" + R.raw.nen), sound);
        // Requesting the application here is what runs Application.onCreate under the lazy
        // setting.
        return (Application) RuntimeEnvironment.getApplication();
    }

    static String firstWord() {
        Cursor cursor = Application.database.rawQuery("SELECT name FROM vocabulary WHERE id = 1", null);
        cursor.moveToFirst();
        String name = cursor.getString(0);
        cursor.close();
        return name;
    }

    @Test
    public void firstStartCopiesDatabaseAndPreparesMusic() {
        // Unsubscribing first means the final check passes only if startup subscribes again.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(BuildConfig.NEWS);
        Application app = startApp();

        // 4 is the version code the test expects the app to record on its first start.
        assertEquals(4, SharePreUtils.getVersionCode(app));
        assertEquals("你好", firstWord());
        assertTrue(Application.mediaPlayer != null);
        assertFalse(Application.mediaPlayer.isPlaying());
        assertEquals(0, Application.mediaPlayer.getCurrentPosition());
        assertTrue(FirebaseMessaging.getInstance().isSubscribed(BuildConfig.NEWS));
    }

    @Test
    public void versionChangeCopiesDatabaseFresh() {
        Application app = startApp();
        Application.database.execSQL("UPDATE vocabulary SET name = 'changed' WHERE id = 1");

        // A second onCreate with the stored version unchanged keeps the edited row, so the
        // database is not replaced.
        app.onCreate();
        assertEquals("changed", firstWord());

        // Storing the older value 3 makes the next onCreate restore the asset's row and record 4
        // again.
        SharePreUtils.saveVersionCode(app, 3);
        app.onCreate();
        assertEquals("你好", firstWord());
        assertEquals(4, SharePreUtils.getVersionCode(app));
    }

    @Test
    public void leavingAppPausesMusicAndNextStartSeeksThere() {
        Application app = startApp();
        ActivityController<MainActivityFresco> controller = Robolectric.buildActivity(MainActivityFresco.class).setup();
        Application.mediaPlayer.seekTo(1234);
        // Idling the main looper lets the queued seek finish before the activity is paused.
        shadowOf(Looper.getMainLooper()).idle();

        // Pausing and stopping the only activity sends the app to the background, where the music
        // should be paused and position 1234 saved.
        controller.pause().stop();
        assertFalse(Application.mediaPlayer.isPlaying());
        assertEquals(1234, SharePreUtils.getCurrentPosition(app));

        // A fresh onCreate is expected to queue a seek to the saved 1234 ms without starting
        // playback.
        app.onCreate();
        assertEquals(1234, shadowOf(Application.mediaPlayer).getPendingSeek());
        assertFalse(Application.mediaPlayer.isPlaying());
    }

    @Test
    public void splashOpensMainScreen() {
        startApp();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // During setup the splash is expected to start MainActivityFresco and finish itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivityFresco.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsFourCards() {
        Application app = startApp();
        MainActivityFresco activity = Robolectric.buildActivity(MainActivityFresco.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager.getAdapter();
        // Cards 0 and 1 use fixed English text, while cards 2 and 3 come from string resources.
        String[] titles = {"Speaking", "Grammar", app.getString(R.string.str_conversation), app.getString(R.string.str_vocabulary)};
        String[] descriptions = {"The more you speak, the more comfortable you will feel about speaking",
                "Chinese basic to advanced with variety of grammar learning and practise",
                app.getString(R.string.str_conversation_description), app.getString(R.string.str_vocabulary_description)};
        int[] icons = {R.drawable.ic_speak_64, R.drawable.ic_grammar, R.drawable.ic_conversation, R.drawable.ic_vocabulary};

        assertEquals(4, adapter.getCount());
        for (int i = 0; i < 4; i++) {
            // Jumping straight to page i without animation, then idling, lets the pager attach
            // that page's fragment and create its view.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // For a page the adapter already holds, instantiateItem returns the existing fragment
            // and does not create a new one.
            Fragment card = (Fragment) adapter.instantiateItem(pager, i);
            assertEquals(titles[i], ((TextView) card.getView().findViewById(R.id.txt_title)).getText().toString());
            assertEquals(descriptions[i], ((TextView) card.getView().findViewById(R.id.txt_description)).getText().toString());
            ImageView icon = card.getView().findViewById(R.id.img_icon);
            // getCreatedFromResId gives the resource id the icon's drawable was loaded from.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
