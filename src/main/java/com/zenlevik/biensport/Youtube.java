/*
 * Forwards the "path" link as an ACTION_VIEW intent to whichever app takes it, then finishes at
 * once so this screen does not stay behind.
 */
package com.zenlevik.biensport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hands the YouTube link in "path" on to the phone's YouTube app or browser.
 */
public class Youtube extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("path"))));
        finish();
    }
}
