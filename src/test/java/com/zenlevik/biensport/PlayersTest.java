/*
 * Starts each player activity under Robolectric and checks what it does with the url it is handed.
 * open registers STREAM with ShadowMediaPlayer and reads the MediaPlayer out of the
 * vitamio_videoView's player field, so tests drive playback time by idling the main looper for set
 * durations.
 */
package com.zenlevik.biensport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    static final String STREAM = "http://www.api.example/live/11.m3u8";

    /** Opens the activity on a one-second source and returns the platform player behind its view. */
    static MediaPlayer open(Class<? extends Activity> player, Intent intent, Activity[] opened) {
        // MediaInfo(1000, 100) makes a 1000 ms source that finishes preparing 100 ms after
        // preparing starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(1000, 100));
        // The array carries the built activity out, since the method returns the player.
        opened[0] = Robolectric.buildActivity(player, intent).setup().get();
        return ReflectionHelpers.getField(opened[0].findViewById(R.id.vitamio_videoView), "player");
    }

    @Test
    public void fullScranHidesProgressOncePreparedAndReplaysOnCompletion() {
        Activity[] opened = new Activity[1];
        MediaPlayer player = open(FullScran.class, new Intent().putExtra("path", STREAM), opened);
        View progress = opened[0].findViewById(R.id.progressBar3);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(!player.isPlaying());
        // Timeline: at 100 ms preparation ends, so the spinner hides and playback starts; 1000 ms
        // later the source completes; 100 ms after that it is playing again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, progress.getVisibility());
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(!player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isPlaying());
        // The replay is of the same source.
        assertEquals(DataSource.toDataSource(STREAM), shadowOf(player).getDataSource());
    }

    @Test
    public void dialiPlaysTheVideoUnderItsTitle() {
        Activity[] opened = new Activity[1];
        // Diali is given urlvideo, not path, yet the player ends up on STREAM.
        MediaPlayer player = open(Diali.class, new Intent().putExtra("urlvideo", STREAM).putExtra("title", "Video 3"), opened);
        assertEquals("Video 3", opened[0].getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(STREAM), shadowOf(player).getDataSource());
    }

    @Test
    public void webvLoadsThePageWithJavaScript() {
        String page = "http://www.api.example/player/11.html";
        Webv webv = Robolectric.buildActivity(Webv.class, new Intent().putExtra("path", page)).setup().get();
        WebView view = webv.findViewById(R.id.webv);
        // Webv loaded the path extra exactly as given.
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void youtubeHandsTheLinkOn() {
        String link = "https://www.youtube.com/watch?v=aaaaaaaaaaa";
        Youtube youtube = Robolectric.buildActivity(Youtube.class, new Intent().putExtra("path", link)).setup().get();
        // The forwarded intent carries the link as data, and isFinishing shows Youtube closed
        // itself right away.
        Intent view = shadowOf(youtube).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        assertTrue(youtube.isFinishing());
    }
}
