/*
 * Base activity that plays slide transitions on open and on back, binds ButterKnife views once a
 * layout is set, and picks a text-to-speech language from the build flavor. Subclasses call
 * setContentView(int) to get view bindings and may pass in a TextToSpeech through setTextToSpeech.
 * onDestroy releases whatever of these was set up.
 */
package com.pelneto.sample.base;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelneto.sample.BuildConfig;
import com.pelneto.sample.R;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    Unbinder unbinder;
    TextToSpeech textToSpeech;

    /**
     * Branches are tested in order, so a flavor containing both "english" and "chinese" gets
     * Locale.ENGLISH. A flavor matching none, such as "russian", keeps the Locale.GERMANY default.
     * Also keeps the engine so onDestroy can shut it down.
     */
    public void setTextToSpeech(TextToSpeech textToSpeech, CheckBox cbLanguage) {
        this.textToSpeech = textToSpeech;
        // The app language is fixed at build time ("chinese_speaking")
        Locale locale = Locale.GERMANY;
        if (BuildConfig.FLAVOR.contains("english") || BuildConfig.FLAVOR.contains("sach_giai")) {
            locale = Locale.ENGLISH;
        } else if (BuildConfig.FLAVOR.contains("chinese")) {
            locale = Locale.CHINESE;
        } else if (BuildConfig.FLAVOR.contains("germany")) {
            locale = Locale.GERMANY;
        } else if (BuildConfig.FLAVOR.contains("japan")) {
            locale = Locale.JAPAN;
        }
        textToSpeech.setLanguage(locale);
        setLanguage(cbLanguage);
    }

    /**
     * The checkbox is shown only when the flavor contains one of the six listed substrings, e.g.
     * "chinese_speaking" matches "chinese". A null checkbox is ignored.
     */
    private void setLanguage(CheckBox cbLanguage) {
        if (cbLanguage != null) {
            if (BuildConfig.FLAVOR.contains("english") || BuildConfig.FLAVOR.contains("chinese")
                    || BuildConfig.FLAVOR.contains("russian") || BuildConfig.FLAVOR.contains("germany")
                    || BuildConfig.FLAVOR.contains("japan") || BuildConfig.FLAVOR.contains("sach_giai")) {
                cbLanguage.setVisibility(View.VISIBLE);
            } else {
                cbLanguage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView, since views exist only after inflation.
        unbinder = ButterKnife.bind(BaseActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Null checks cover subclasses that never set a layout or speech engine.
        if (unbinder != null) unbinder.unbind();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the onCreate animation pair.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
