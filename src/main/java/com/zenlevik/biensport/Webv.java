/*
 * Shows the page whose address arrives in the path extra, inside a WebView with JavaScript enabled
 * and a WebChromeClient. Meanwhile an interstitial ad loads in the background and is shown as soon
 * as loading finishes.
 */
package com.zenlevik.biensport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Webv extends  AppCompatActivity {
    WebView myWebView;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webv);

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(getApplication());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                // The ad is shown from the load callback, so it appears whenever it becomes ready,
                // which may be after the page is already visible.
                mInterstitialAd.show();
            }
        });

        String url = getIntent().getStringExtra("path");
        myWebView = (WebView) findViewById(R.id.webv);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebChromeClient(new WebChromeClient());
        myWebView.loadUrl(url);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back clears the WebView's child views. The default back handling still runs, because
            // the method always falls through to super.
            myWebView.removeAllViews();
        }
        return super.onKeyDown(keyCode, event);
    }
}
