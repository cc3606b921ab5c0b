package com.tutk.P2PCam264.DELUX;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * Serves the activity's fragment list as pages and records which page is selected.
 */
class MainPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    private int pendingItemCount = 0;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.activity.fragments.get(position);
    }

    // A rebuilt page is a new fragment; its own id (the pager's fragment tag) keeps the pager from
    // serving the page with the removed fragment that had its position.
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(getItem(position));
    }

    @Override
    public int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // On each data change, the next getCount() position queries report their page as gone.
        // With 3 fragments, the next 3 calls return POSITION_NONE.
        this.pendingItemCount = getCount();
        super.notifyDataSetChanged();
    }

    // After a data change, reports each page as gone once so the pager rebuilds it.
    @Override
    public int getItemPosition(Object object) {
        if (this.pendingItemCount > 0) {
            this.pendingItemCount--;
            // POSITION_NONE makes the pager drop and recreate that page.
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("AAA", "onPageScrolled: position=" + position);
    }

    @Override
    public void onPageSelected(int position) {
        // The activity keeps the selected page index for other code to read.
        this.activity.currentPage = position;
        Log.i("AAA", "onPageSelected: position=" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("AAA", "onPageScrollStateChanged: position=" + state);
    }
}
