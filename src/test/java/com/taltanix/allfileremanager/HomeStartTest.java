/*
 * Checks how the home screen starts up. It must run under MainApplication with its title and the
 * dashboard's Documents tile. A leftward drag must turn the pager once paging is enabled. Without
 * the permission it must ask for storage, explain after a denial and ask again. Separately,
 * ViewGroupUtils.suppressLayout must hold layout and then ask for it again.
 */
package com.taltanix.allfileremanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.transition.ViewGroupUtils;

import com.taltanix.allfileremanager.activity.HomeActivity;
import com.taltanix.allfileremanager.share.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void homeStartsUnderTheAppWithTheDashboard() throws Exception {
        HomeActivity home = AppTestSupport.startHome();

        // RuntimeEnvironment gives the application that Robolectric created from the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertEquals("All File Remover", home.toolbarText.getText().toString());
        assertEquals(0, home.viewPager.getCurrentItem());
        LinearLayout documents = home.findViewById(R.id.document);
        assertEquals("Documents", ((TextView) documents.getChildAt(0)).getText().toString());
        assertTrue(documents.isShown());
    }

    @Test
    public void withPagingEnabledADragTurnsThePage() throws Exception {
        HomeActivity home = AppTestSupport.startHome();
        home.viewPager.setPagingEnabled(true);

        long time = SystemClock.uptimeMillis();
        // Each row holds an action and an x position at y 440. The drag runs from x 300 to x 20, a
        // leftward move of 280 px.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 150},
                {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}};
        for (int[] step : drag) {
            // Event times advance by 20 ms per step, about 80 ms from down to up, so the pager
            // sees a fast swipe.
            time += 20;
            home.dispatchTouchEvent(MotionEvent.obtain(time, time, step[0], step[1], 440, 0));
        }
        // One second of idling lets the settle scroll reach the next page.
        AppTestSupport.idleFor(1000);

        assertEquals(1, home.viewPager.getCurrentItem());
        // With paging enabled, the pager consumes a fresh down event.
        assertTrue(home.viewPager.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 440, 0)));
    }

    @Test
    public void withoutPermissionItAsksForStorageAndAgainAfterADenial() {
        // Storage is not granted here, so creating the screen triggers the request instead of the
        // content collection.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, request.requestedPermissions);
        // No content is collected while permission is missing.
        assertTrue(home.requiredContent == null);

        // Both permissions are denied in the reply.
        home.onRequestPermissionsResult(request.requestCode, storage,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The denial shows an alert explaining that the app requires permission.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("requires permission"));
        // The permissions are requested again with request code 1.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(home.requiredContent == null);
    }

    @Test
    public void suppressLayoutHoldsLayoutThenLaysOutAgain() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A first measure and layout clear the pending layout request, so the later checks start
        // from a laid-out parent.
        parent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        parent.layout(0, 0, 10, 10);

        ViewGroupUtils.suppressLayout(parent, true);
        assertTrue(parent.isLayoutSuppressed());
        // This layout call happens while layout is suppressed, so it leaves no request pending. It
        // is also the call that makes unsuppressing request a new layout.
        parent.layout(0, 0, 20, 20);
        assertFalse(parent.isLayoutRequested());

        ViewGroupUtils.suppressLayout(parent, false);
        assertFalse(parent.isLayoutSuppressed());
        assertTrue(parent.isLayoutRequested());
    }
}
