package com.pelneto.sample.ui.drawer;

import com.pelneto.sample.ui.fresco.MainActivityFresco;

// Màn hình chính của các flavor sach_giai; bản build này không mở nó.
public class MainDrawerActivity extends MainActivityFresco {
}
