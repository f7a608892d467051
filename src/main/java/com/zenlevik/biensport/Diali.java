/*
 * Plays a video through FullScran: it copies "urlvideo" into the intent's "path" extra ahead of
 * super.onCreate, so the inherited setup sees it.
 */
package com.zenlevik.biensport;

import android.os.Bundle;

/**
 * Plays the video "urlvideo" in FullScran's player, under its "title".
 */
public class Diali extends FullScran {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("path", getIntent().getStringExtra("urlvideo"));
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
    }
}
