/*
 * Resolves the launcher through the package manager, so it follows the manifest rather than naming
 * Home, builds that activity and prints the pager's current title. It then reuses FeedTest.waitFor
 * until the live list has an adapter, and prints each group with its children indented, through
 * getGroup and getChild, which give names.
 */
package com.zenlevik.biensport;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import feed.FeedServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, left out of the test run: the feed stand-in serves stubs/feed, the
 * manifest's launcher activity opens, and what its first tab shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHome {

    @Test
    public void start() throws Exception {
        FeedServer.start(Paths.get("stubs/feed"));
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Class.forName on the component name turns the manifest entry into a class
            // Robolectric can build; asSubclass fails at once if it is not an Activity.
            Class<? extends Activity> home = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(home, launcher).setup().get();
            ViewPager pager = activity.findViewById(R.id.pager);
            System.out.println(home.getSimpleName() + " opened on tab: " + pager.getAdapter().getPageTitle(pager.getCurrentItem()));
            ExpandableListView list = activity.findViewById(R.id.lvExp);
            FeedTest.waitFor(() -> list.getExpandableListAdapter() != null);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            for (int g = 0; g < adapter.getGroupCount(); g++) {
                System.out.println(adapter.getGroup(g));
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    System.out.println("    " + adapter.getChild(g, c));
                }
            }
        } finally {
            // Stops the server even when a step above throws.
            FeedServer.stop();
        }
    }
}
