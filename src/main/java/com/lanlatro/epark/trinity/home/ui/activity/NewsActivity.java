package com.lanlatro.epark.trinity.home.ui.activity;

import com.lanlatro.epark.trinity.ui.PlainTitleActivity;

/**
 * The news list, opened from "more" in the home articles.
 */
public class NewsActivity extends PlainTitleActivity {

    @Override
    protected String getTitleText() {
        return "资讯";
    }
}
