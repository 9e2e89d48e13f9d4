/*
 * Supplies a pager with four tabs of duplicate-file results: documents, audios, videos and images,
 * in that order. Each page is a new DuplicateFilesFragment that receives its category name as an
 * argument. The argument key is the string resource R.string.category. The tab titles use the same
 * category strings as the pages, so each title matches the category of its fragment.
 */
package com.taltanix.allfileremanager.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taltanix.allfileremanager.R;
import com.taltanix.allfileremanager.fragments.DuplicateFilesFragment;

public class DuplicateFileResultsPagerAdapter extends FragmentStatePagerAdapter {

    public Context context;

    public DuplicateFileResultsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context=context;
    }

    @Override
    public int getCount() {
        // The count must match the cases handled in getItem and getPageTitle, which cover
        // positions 0 to 3.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        // The category is the localized resource string, not a fixed key, so the fragment must
        // compare it against the same resources.
        String category=null;

        switch (position)
        {

            case 0:
                category=context.getString(R.string.documents);
                break;

            case 1:
                category=context.getString(R.string.audios);
                break;

            case 2:
                category=context.getString(R.string.videos);
                break;

            case 3:
                category=context.getString(R.string.images);
                break;
        }

        // Positions outside 0 to 3 yield no fragment.
        if (category==null)
            return  null;


        DuplicateFilesFragment duplicateFilesFragment=new DuplicateFilesFragment();

        Bundle bundle=new Bundle();
        bundle.putString(context.getString(R.string.category),category);

        duplicateFilesFragment.setArguments(bundle);

        return duplicateFilesFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        super.getPageTitle(position);

        String title=null;

        switch (position)
        {

            case 0:
                title=context.getString(R.string.documents);
                break;

            case 1:
                title=context.getString(R.string.audios);
                break;

            case 2:
                title=context.getString(R.string.videos);
                break;

            case 3:
                title=context.getString(R.string.images);
                break;
        }

        // Positions outside 0 to 3 give a null title.
        return title;
    }
}
