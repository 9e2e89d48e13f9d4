/*
 * Backs a two-page pager: a dashboard page at position 0 and a scanning page at position 1. Both
 * fragments are created once in the constructor, and the same instances are returned each time the
 * pager asks for a page. setDashboardFragment swaps the instance returned for position 0, while
 * the scanning page stays fixed. Any other position gives null.
 */
package com.taltanix.allfileremanager.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taltanix.allfileremanager.fragments.DashboardFileFragment;
import com.taltanix.allfileremanager.fragments.ScanningfilesFragment;

public class FixedViewPagerAdapter extends FragmentStatePagerAdapter {

    public DashboardFileFragment dashboardFragment;

    public ScanningfilesFragment scanningFragment;

    public FixedViewPagerAdapter(FragmentManager fm) {
        super(fm);

        // Both fragments are created eagerly here, so callers can reach them through the fields
        // before the pager asks for a page.
        dashboardFragment=new DashboardFileFragment();
        scanningFragment=new ScanningfilesFragment();

    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position)
        {
            case 0:
                return dashboardFragment;
            case 1:
                return scanningFragment;
            default:
                // Positions other than 0 and 1 yield no fragment.
                return null;
        }
    }

    public DashboardFileFragment getDashboardFragment() {
        return dashboardFragment;
    }

    public void setDashboardFragment(DashboardFileFragment dashboardFragment) {
        this.dashboardFragment = dashboardFragment;
    }
}
