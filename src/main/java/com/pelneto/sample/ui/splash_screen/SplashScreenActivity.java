package com.pelneto.sample.ui.splash_screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelneto.sample.BuildConfig;
import com.pelneto.sample.ui.drawer.MainDrawerActivity;
import com.pelneto.sample.ui.fresco.MainActivityFresco;
import com.pelneto.sample.ui.main_view.MainViewActivity;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only one of these tests can be true for a given flavor. With "chinese_speaking" every
        // test fails, so the Fresco main screen is always opened.
        super.onCreate(savedInstanceState);
        if (BuildConfig.FLAVOR.equals("english_quote") || BuildConfig.FLAVOR.equals("english_quote")
                || BuildConfig.FLAVOR.equals("vkey_speaking_english")) {

            Intent intent = new Intent(this, MainViewActivity.class);
            startActivity(intent);
        } else if (BuildConfig.FLAVOR.contains("sach_giai")) {
            Intent intent = new Intent(this, MainDrawerActivity.class);
            startActivity(intent);

        } else {
            Intent intent = new Intent(this, MainActivityFresco.class);
            startActivity(intent);
        }
        // The splash screen is finished so that Back from the next screen does not return to it.
        finish();
    }
}
