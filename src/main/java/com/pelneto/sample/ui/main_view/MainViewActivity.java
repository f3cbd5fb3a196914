package com.pelneto.sample.ui.main_view;

import com.pelneto.sample.ui.fresco.MainActivityFresco;

// Màn hình chính của các flavor english_quote và vkey; bản build này không mở nó.
public class MainViewActivity extends MainActivityFresco {
}
