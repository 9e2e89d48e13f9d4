/*
 * A ViewPager whose swiping can be switched off. While the public enabled flag is false, both
 * touch interception and touch handling return false, so drags never start paging and the pager
 * does not consume them.
 */
package com.taltanix.allfileremanager.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FixedFilesViewPager extends ViewPager {

    public boolean enabled = true;

    public FixedFilesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (enabled) {
            return super.onTouchEvent(ev);
        }
        return false;
    }
}
