/*
 * Supplies tab fragments to a ViewPager from a list filled by addFragment, with a fixed page count
 * and fixed tab titles.
 */
package com.zenlevik.biensport;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class MyAdapter extends FragmentPagerAdapter {
    /**
     * getCount always returns this value, so at least three fragments must be added before the
     * pager asks for pages, or getItem throws.
     */
    public static int int_items = 3;

private final List<Fragment> mFragmentList = new ArrayList<>();
    public int pos;
    /**
     * Constructor
     * @param fm fragment manager
     */
    public MyAdapter(FragmentManager fm) {
        super(fm);
}

    public void addFragment(Fragment fragment) {
        mFragmentList.add(fragment);
    }
    /**
     * Return fragment with respect to Position .
     */

    @Override
    public Fragment getItem(int position) {
        // Records the last position requested; the pager calls getItem only when it creates a
        // page, so this is not always the visible page.
        pos=position;
        return  mFragmentList.get(position);
    }

    @Override
    public int getCount() {
return int_items;
        }

    /**
     * This method returns the title of the tab according to the position.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        // Positions 0 to 2 get fixed titles; any other position returns null.
        switch (position) {
            case 0:
                title = "البث المباشر";
                break;
            case 1:
                title = "مباريات اليوم";
                break;
            case 2:
                title = "فيديوهات";
                break;
        }
        return title;
        }
}
