/*
 * Puts a new ExploreFragment into the window's content view; replace removes whatever fragment was
 * there, so every onCreate commits a fresh one.
 */
package com.talroza.itvks.ui.explore;

import android.os.Bundle;

import com.talroza.itvks.base.BaseActivity;

/**
 * The older MainActivity's explore screen: hosts ExploreFragment full screen.
 */
public class ExploreMainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ExploreFragment()).commit();
    }
}
