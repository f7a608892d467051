/*
 * Plays the stream at the "path" Intent extra full screen with Vitamio's VideoView, and starts it
 * again whenever playback completes. onCreate sets the full-screen window flags, requests an
 * interstitial ad that shows as soon as it loads, then reads the path. The player is set up only
 * when the library check passes. A prepared listener hides the progress bar and starts playback,
 * and a completion listener loads the same path again.
 */
package com.zenlevik.biensport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class FullScran extends AppCompatActivity {

    VideoView mVideoView;
    String path;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_scran);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // region load Ad
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The ad is requested before the video is set up, and onAdLoaded shows it right away, so
        // it can appear whenever loading finishes, including during playback.
        mInterstitialAd = new InterstitialAd(this.getApplication());
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        //endregion



         // recive path

        Intent i = getIntent();
        path = i.getStringExtra("path");

        // enable vitamio

        if (LibsChecker.checkVitamioLibs(this)) {

            mVideoView = (VideoView) findViewById(R.id.vitamio_videoView);

            mVideoView.setMediaController(new MediaController(this));
            mVideoView.setVideoPath(path);

            mVideoView.requestFocus();
            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setPlaybackSpeed(1.0f);
                    findViewById(R.id.progressBar3).setVisibility(View.INVISIBLE);
                    mVideoView.start();

                }
            });

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Setting the same path again and calling start makes the stream reopen each
                    // time it ends.
                    mVideoView.setVideoPath(path);
                    mVideoView.requestFocus();
                    mVideoView.start();
                    mediaPlayer.setPlaybackSpeed(1.0f);



                }
            });

        }

    }

}
