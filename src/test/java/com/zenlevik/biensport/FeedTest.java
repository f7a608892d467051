/*
 * Runs the real Home, Chanel and launching code under Robolectric while FeedServer serves the JSON
 * files of stubs/feed. Volley answers arrive as posts to the main looper, so tests call waitFor,
 * which idles that looper until a condition holds. tap and tapChild click a row and return the
 * intent the activity then started, which assertChanel checks against Chanel's extras. Refreshes
 * are triggered by calling SwipeRefreshLayout's private mListener through ReflectionHelpers, as a
 * pull would. Each test gets its own server through the @Before and @After pair.
 */
package com.zenlevik.biensport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;

import feed.FeedServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The jobs that read the feeds, against the stand-in serving stubs/feed. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    // Started once Robolectric has installed its TLS provider, which the server's context takes.
    @Before
    public void startFeeds() throws Exception {
        FeedServer.start(Paths.get("stubs/feed"));
    }

    @After
    public void stopFeeds() {
        FeedServer.stop();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition first, so a true one returns at once; otherwise it fails once 15000
        // ms have passed, else idles the main looper to run delivered answers and sleeps 50 ms so
        // Volley's network threads can progress.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent tap(Activity activity, ListView list, int position) {
        // The row is built fresh from the adapter, so the click works even on rows never laid out;
        // getNextStartedActivity gives null when nothing was started, as with the loading row, and
        // removes what it returns.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent tapChild(Activity activity, ExpandableListView list, int group, int child) {
        // With all groups expanded the flat index counts headers and children: group 0 child 1 is
        // flat 2, after header 0 and child 0.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertChanel(Intent opened, int id, String name, String img) {
        assertEquals(Chanel.class.getName(), opened.getComponent().getClassName());
        // A missing idChaine extra reads as 0.
        assertEquals(id, opened.getIntExtra("idChaine", 0));
        assertEquals(name, opened.getStringExtra("name"));
        assertEquals(img, opened.getStringExtra("img"));
    }

    @Test
    public void homeShowsTheThreeTabsLiveFirst() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        // PagerTabStrip keeps previous, current and next titles as children 0, 1 and 2, so on page
        // 0 child 1 is the live title and child 2 the match title.
        PagerTabStrip strip = (PagerTabStrip) pager.getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((MyAdapter) pager.getAdapter()).getItem(0) instanceof Live);
        assertEquals("البث المباشر", ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals("مباريات اليوم", ((TextView) strip.getChildAt(2)).getText().toString());
        pager.setCurrentItem(2, false);
        // Idling lets the strip update its titles after the page change; on page 2 child 1 holds
        // the videos title.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("فيديوهات", ((TextView) strip.getChildAt(1)).getText().toString());
    }

    @Test
    public void liveTabListsChannelsUnderTheirBouquet() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ExpandableListView list = home.findViewById(R.id.lvExp);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Each row is a bouquet's header followed by its channels in feed order, so the child
        // count is the row length minus one.
        String[][] bouquets = {{"Sports", "Sport 1", "Sport 2"}, {"News", "News 1"}};
        assertEquals(2, adapter.getGroupCount());
        for (int g = 0; g < 2; g++) {
            assertTrue(list.isGroupExpanded(g));
            assertEquals(bouquets[g][0], text(adapter.getGroupView(g, true, null, list), R.id.lblListHeader));
            assertEquals(bouquets[g].length - 1, adapter.getChildrenCount(g));
            for (int c = 1; c < bouquets[g].length; c++) {
                assertEquals(bouquets[g][c], text(adapter.getChildView(g, c - 1, false, null, list), R.id.lblListItem));
            }
        }
        assertChanel(tapChild(home, list, 0, 1), 12, "Sport 2", "https://api.feed.example/logo.png");
    }

    @Test
    public void matchTabListsMatchesUnderTheirLeague() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ExpandableListView list = home.findViewById(R.id.lvExpMatch);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Per league: its name, then club 1, club 2 and time for each match.
        String[][][] leagues = {{{"League A"}, {"Club 1", "Club 2", "18:00"}, {"Club 5", "Club 6", "21:45"}},
                {{"League B"}, {"Club 3", "Club 4", "20:00"}}};
        assertEquals(2, adapter.getGroupCount());
        for (int g = 0; g < 2; g++) {
            assertTrue(list.isGroupExpanded(g));
            assertEquals(leagues[g][0][0], text(adapter.getGroupView(g, true, null, list), R.id.lblListHeaderM));
            assertEquals(leagues[g].length - 1, adapter.getChildrenCount(g));
            for (int c = 1; c < leagues[g].length; c++) {
                View row = adapter.getChildView(g, c - 1, false, null, list);
                assertEquals(leagues[g][c][0], text(row, R.id.txtClub1));
                assertEquals(leagues[g][c][1], text(row, R.id.txtClub2));
                assertEquals(leagues[g][c][2], text(row, R.id.txtTime));
            }
        }
        // Tapped while a pull-to-refresh is still on its way: the rows on screen are what it opens.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                home.findViewById(R.id.swipe_refresh_layout2), "mListener").onRefresh();
        // The tap runs before any idling, so the refresh has not answered and the old rows decide
        // what opens.
        assertChanel(tapChild(home, list, 0, 1), 21, "شاهد مباراة Club 5 و Club 6", "https://api.feed.example/logo.png");
    }

    @Test
    public void leavingHomeBeforeTheMatchesAnswerIsQuiet() throws Exception {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        ExpandableListView list = controller.get().findViewById(R.id.lvExpMatch);
        waitFor(() -> list.getExpandableListAdapter() != null);
        // Match is page 1 of MyAdapter; its requestQueue field is the queue the refresh goes to.
        Match match = (Match) ((MyAdapter) ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter()).getItem(1);
        boolean[] finished = {false};
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(
                controller.get().findViewById(R.id.swipe_refresh_layout2), "mListener").onRefresh();
        // Volley reports REQUEST_FINISHED from the delivery posted to the main looper, so
        // registering here, before any idling, cannot miss it.
        match.requestQueue.addRequestEventListener((request, event) ->
                finished[0] |= event == RequestQueue.RequestEvent.REQUEST_FINISHED);
        // The activity is torn down before the answer is delivered; the test passes only if that
        // late answer runs without throwing.
        controller.pause().stop().destroy();
        waitFor(() -> finished[0]);
    }

    /** Lays the list out scrolled to its end, which asks for the next page at once, behind a loading row. */
    static void reachEnd(ListView list) {
        // setSelection takes effect on the next layout pass, which the test runs itself at the
        // list's current size.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void videosTabPagesTheFeedAndOpensEachByType() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView list = home.findViewById(R.id.listVideos);
        // Nine rows ending in Video 9 mean the first load has fully arrived.
        waitFor(() -> list.getCount() == 9 && list.getAdapter().getItem(8).equals("Video 9"));
        // The rows hand Picasso their own context, whoever made its instance first.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        for (int i = 0; i < 9; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Video " + (i + 1), text(row, R.id.txtname));
            assertEquals(String.format("2026-12-%02d", i + 1), text(row, R.id.txtdate));
            assertEquals("Highlights " + (i + 1), text(row, R.id.txtdesc));
        }
        reachEnd(list);
        // Item 9 is now the loading marker, drawn as a ProgressBar; tapping it starts no activity.
        assertEquals("loading_ticket", list.getAdapter().getItem(9));
        assertTrue(list.getAdapter().getView(9, null, list) instanceof android.widget.ProgressBar);
        assertNull(tap(home, list, 9));
        // The next page replaces the marker: nine rows plus ten more give 19.
        waitFor(() -> list.getCount() == 19 && list.getAdapter().getItem(18).equals("Video 19"));
        // A pull-to-refresh while the next page loads: only the refreshed first page is listed.
        reachEnd(list);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout3);
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        waitFor(() -> list.getCount() == 10 && list.getAdapter().getItem(9).equals("Video 10"));
        // The sleep and idle give the page asked for before the refresh time to answer; the count
        // staying 10 shows that stale page was not appended.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getCount());
        // Rows 0, 1 and 2 carry the three types: a YouTube link opens Youtube, a web page Webv,
        // and a video file Diali, which takes its url as urlvideo with the title beside it.
        Intent opened = tap(home, list, 0);
        assertEquals(Youtube.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=bbbbbbbbbb1", opened.getStringExtra("path"));
        opened = tap(home, list, 1);
        assertEquals(Webv.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.api.example/player/v2.html", opened.getStringExtra("path"));
        opened = tap(home, list, 2);
        assertEquals(Diali.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.api.example/video/3.mp4", opened.getStringExtra("urlvideo"));
        assertEquals("Video 3", opened.getStringExtra("title"));
        // With the feed down, a refresh ends: no loading row, no spinner.
        FeedServer.stop();
        swipe.setRefreshing(true);
        refresh.onRefresh();
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(0, list.getCount());
        FeedServer.start(Paths.get("stubs/feed"));
    }

    @Test
    public void chanelListsOnlyItsServersAndOpensEachByType() throws Exception {
        // Channel 11 is opened with the extras Live's tap would give, minus img; only its three
        // servers may be listed.
        Intent start = new Intent().putExtra("idChaine", 11).putExtra("name", "Sport 1");
        Chanel chanel = Robolectric.buildActivity(Chanel.class, start).setup().get();
        ListView list = chanel.findViewById(R.id.listRow);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Sport 1", ((TextView) chanel.findViewById(R.id.lblListItem2)).getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"Server HD", "Server YouTube", "Server Web"};
        // Players by row: the HD stream opens FullScran, the YouTube server Youtube and the web
        // server Webv, each handed its url as path.
        Class<?>[] players = {FullScran.class, Youtube.class, Webv.class};
        String[] urls = {"http://www.api.example/live/11.m3u8", "https://www.youtube.com/watch?v=aaaaaaaaaaa",
                "http://www.api.example/player/11.html"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.txtServ));
            Intent opened = tap(chanel, list, i);
            assertEquals(players[i].getName(), opened.getComponent().getClassName());
            assertEquals(urls[i], opened.getStringExtra("path"));
        }
        SwipeRefreshLayout refresh = chanel.findViewById(R.id.swipe_refresh_layout);
        // The update button starts a refresh and turns the spinner on at once, before any answer.
        chanel.findViewById(R.id.update).performClick();
        assertTrue(refresh.isRefreshing());
        waitFor(() -> !refresh.isRefreshing());
        // A refresh whose second server lacks its url: the rows on screen stay, and open their own servers.
        Path feeds = Files.createTempDirectory("feed");
        Files.write(feeds.resolve("serv.json"), ("{\"server\":[{\"idChanel\":11,\"name\":\"X\",\"url\":\"x\","
                + "\"type\":\"web\"},{\"idChanel\":11,\"name\":\"Y\",\"type\":\"web\"}]}").getBytes());
        FeedServer.stop();
        // Restarting on the temporary directory makes the server hand out that serv.json.
        FeedServer.start(feeds);
        chanel.findViewById(R.id.update).performClick();
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(urls[2], tap(chanel, list, 2).getStringExtra("path"));
        // A back press, down then up, finishes Chanel.
        chanel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        chanel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(chanel.isFinishing());
    }
}
