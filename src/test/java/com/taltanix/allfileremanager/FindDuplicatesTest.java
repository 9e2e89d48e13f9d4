/*
 * Runs the duplicate scan end to end on files written to Robolectric's external storage. Clicking
 * the Documents tile moves the pager to the scanning page. The scan stores its groups in
 * DuplicateFilesResultsManager and starts ResultActivity for a result, and a RESULT_OK reply makes
 * the home screen refresh its content. Other tests check how file contents are compared, that
 * toolbar back and Stop return to the dashboard, and that a scan run on a detached fragment leaves
 * no results.
 */
package com.taltanix.allfileremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taltanix.allfileremanager.activity.HomeActivity;
import com.taltanix.allfileremanager.activity.ResultActivity;
import com.taltanix.allfileremanager.fragments.ScanningfilesFragment;
import com.taltanix.allfileremanager.managers.DuplicateFilesResultsManager;
import com.taltanix.allfileremanager.managers.ProgressManager;
import com.taltanix.allfileremanager.models.DuplicateResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class FindDuplicatesTest {

    @Test
    public void scanningDocumentsOpensResultsWithTheIdenticalPair() throws Exception {
        // a and b are identical. other.pdf has the same size and fill but bytes 1800 to 3200
        // differ, so it must stay out of the group. photo.jpg is outside the scanned category.
        File a = AppTestSupport.makeFile("Docs/report.pdf", 5000, 'a', 0, 0, 0);
        File b = AppTestSupport.makeFile("Download/report copy.pdf", 5000, 'a', 0, 0, 0);
        AppTestSupport.makeFile("Docs/other.pdf", 5000, 'a', 1800, 3200, 'm');
        AppTestSupport.makeFile("DCIM/photo.jpg", 100, 'p', 0, 0, 0);
        HomeActivity home = AppTestSupport.startHome();

        home.findViewById(R.id.document).performClick();
        // The 500 ms idle lets the page change settle before the current page is read.
        AppTestSupport.idleFor(500);
        assertEquals(1, home.viewPager.getCurrentItem());
        // The scan runs on the app's own threads, so the test polls until ResultActivity has been
        // started for a result.
        AppTestSupport.idleUntil(() -> shadowOf(home).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ResultActivity.class.getName(), started.intent.getComponent().getClassName());
        // "selectedItems" carries tab 0, the documents tab, which is the same form that
        // openResults builds.
        assertEquals(Arrays.asList(0), started.intent.getIntegerArrayListExtra("selectedItems"));
        DuplicateResults results = DuplicateFilesResultsManager.getInstance().getDuplicateResults();
        assertEquals(1, results.getPdf().size());
        // The group is compared as a set, because the order of files within a group is not part of
        // the contract.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(results.getPdf().values().iterator().next()));
        // Only documents were scanned, so the jpg map is never set and stays null instead of
        // empty.
        assertNull(results.getJpg());
        AppTestSupport.idleFor(500);
        // Once the results screen is started, the home pager goes back to the dashboard page.
        assertEquals(0, home.viewPager.getCurrentItem());

        // A RESULT_OK from the results screen shows the progress dialog with the refreshing
        // message; the test waits for that dialog to close.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals("Refreshing content…", shadowOf(ProgressManager.getInstance().progressDialog).getMessage().toString());
        AppTestSupport.idleUntil(() -> !ProgressManager.getInstance().progressDialog.isShowing());
    }

    @Test
    public void contentIsComparedInFullWhenSmallAndBySamplesWhenLarge() throws Exception {
        // The text files are 3000 bytes each. other and otherCopy differ from small only at byte
        // 1000, so the expected result is two separate pairs.
        File small = AppTestSupport.makeFile("a/notes.txt", 3000, 't', 0, 0, 0);
        File smallCopy = AppTestSupport.makeFile("b/notes.txt", 3000, 't', 0, 0, 0);
        File other = AppTestSupport.makeFile("c/notes.txt", 3000, 't', 1000, 1001, 'u');
        File otherCopy = AppTestSupport.makeFile("d/notes.txt", 3000, 't', 1000, 1001, 'u');
        // The mp3 files are 4000 bytes each. b/song differs in bytes 1400 to 2800 and d/song only
        // in its last byte, and both must stay out, leaving only large and largeCopy as a pair.
        File large = AppTestSupport.makeFile("a/song.mp3", 4000, 's', 0, 0, 0);
        AppTestSupport.makeFile("b/song.mp3", 4000, 's', 1400, 2800, 'm');
        File largeCopy = AppTestSupport.makeFile("c/song.mp3", 4000, 's', 0, 0, 0);
        AppTestSupport.makeFile("d/song.mp3", 4000, 's', 3999, 4000, 'e');
        HomeActivity home = AppTestSupport.startHome();

        assertEquals(new HashSet<>(Arrays.asList(new HashSet<>(Arrays.asList(small, smallCopy)),
                new HashSet<>(Arrays.asList(other, otherCopy)))), groups(home.getDuplicates("txt")));
        assertEquals(new HashSet<>(Arrays.asList(new HashSet<>(Arrays.asList(large, largeCopy)))), groups(home.getDuplicates("mp3")));
        // An extension with no files yields an empty map, not null.
        assertTrue(home.getDuplicates("png").isEmpty());
    }

    /**
     * Converts the groups to a set of sets, so neither the map keys nor the order of files or
     * groups affect the comparison.
     */
    private static HashSet<HashSet<File>> groups(HashMap<Long, ArrayList<File>> duplicates) {
        HashSet<HashSet<File>> groups = new HashSet<>();
        for (ArrayList<File> group : duplicates.values()) {
            groups.add(new HashSet<>(group));
        }
        return groups;
    }

    @Test
    public void toolbarBackOnTheScanGoesToTheDashboardInsteadOfTheExitDialog() throws Exception {
        HomeActivity home = AppTestSupport.startHome();

        home.findViewById(R.id.document).performClick();
        AppTestSupport.idleFor(500);
        assertEquals(1, home.viewPager.getCurrentItem());
        // The toolbar's navigation button is taken as its ImageButton child.
        AppTestSupport.navigationButton(home.toolbar).performClick();
        AppTestSupport.idleFor(500);

        assertEquals(0, home.viewPager.getCurrentItem());
        // The latest dialog has no nothnks button, so the exit dialog was not shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.nothnks));
    }

    @Test
    public void aScanThatStartsAfterItsFragmentLeftStopsQuietly() {
        // The fragment is never attached to an activity, so the runnable must return without
        // throwing and without building results.
        ScanningfilesFragment scanning = new ScanningfilesFragment();
        scanning.selectedItems = new ArrayList<>(Arrays.asList(0));

        scanning.new ScanStartRunnable().run();

        assertNull(scanning.duplicateResults);
    }

    @Test
    public void stopGoesBackToTheDashboardWithoutResults() throws Exception {
        AppTestSupport.makeFile("Docs/a.txt", 10, 'a', 0, 0, 0);
        AppTestSupport.makeFile("Docs/b.txt", 10, 'a', 0, 0, 0);
        HomeActivity home = AppTestSupport.startHome();
        ScanningfilesFragment scanning = home.fixedViewPagerAdapter.scanningFragment;

        home.findViewById(R.id.document).performClick();
        // Stop is pressed immediately after the scan starts.
        scanning.stopScanning.performClick();
        AppTestSupport.idleFor(500);
        // The wait ends once the executor exists, has terminated, and has had isScanningStopped
        // reset to false. The extra idle that follows lets the page change back to the dashboard
        // finish.
        AppTestSupport.idleUntil(() -> scanning.threadPoolExecutor != null
                && scanning.threadPoolExecutor.isTerminated() && !scanning.isScanningStopped);
        AppTestSupport.idleFor(500);

        assertEquals(0, home.viewPager.getCurrentItem());
        // No result activity was started, so a stopped scan delivers no results.
        assertNull(shadowOf(home).peekNextStartedActivityForResult());
    }
}
