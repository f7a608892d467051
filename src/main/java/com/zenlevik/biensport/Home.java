/*
 * Builds the main screen's three-page ViewPager. Live, Match and Videos are added to MyAdapter in
 * that order, which is the tab order, so Live is page 0 and shows first.
 */
package com.zenlevik.biensport;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: live channels, today's matches and videos, one tab each.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        adapter.addFragment(new Live());
        adapter.addFragment(new Match());
        adapter.addFragment(new Videos());
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // Match and Videos look their views up in this activity, so every page stays alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
    }
}
