/*
 * Main screen that hosts a ViewPager whose pages come from MainActivityPagerAdapter, built with
 * this activity's support fragment manager.
 */
package com.pelneto.sample.ui.fresco;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.pelneto.sample.R;
import com.pelneto.sample.base.BaseActivity;

/**
 * Màn hình chính: các thẻ chức năng trong một ViewPager.
 */
public class MainActivityFresco extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fresco);
        // The layout must be set first, since viewPager refers to a view inside
        // activity_main_fresco.
        viewPager.setAdapter(new MainActivityPagerAdapter(this, getSupportFragmentManager()));
    }
}
