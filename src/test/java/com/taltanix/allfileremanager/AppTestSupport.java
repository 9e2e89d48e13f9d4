package com.taltanix.allfileremanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.taltanix.allfileremanager.activity.HomeActivity;
import com.taltanix.allfileremanager.activity.ResultActivity;
import com.taltanix.allfileremanager.fragments.DuplicateFilesFragment;
import com.taltanix.allfileremanager.managers.DuplicateFilesResultsManager;
import com.taltanix.allfileremanager.managers.ProgressManager;
import com.taltanix.allfileremanager.models.DuplicateResults;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared steps: files in external storage, the home screen after its storage collection, waiting on the app's threads. */
public class AppTestSupport {

    /** Runs the main looper until the condition holds, while the app's own threads work. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 seconds, so a stuck background thread fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Runs the main-thread work posted so far, then sleeps so the app's threads can post
            // more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs anything posted just before the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    public static void grantStorage() {
        // Granted before an activity starts, so HomeActivity collects storage instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** HomeActivity with storage permission, once its collection of the storage is done. */
    public static HomeActivity startHome() throws Exception {
        grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The progress dialog belongs to the shared ProgressManager, so this waits for it to close
        // and for the content to exist.
        idleUntil(() -> home.requiredContent != null && !ProgressManager.getInstance().progressDialog.isShowing());
        return home;
    }

    /** A file in external storage whose bytes are all {@code fill} but those from {@code from} to {@code to}, set to {@code mark}. */
    public static File makeFile(String path, int size, int fill, int from, int to, int mark) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates nested test folders; folders that already exist are left as they are.
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) fill);
        // The range is from inclusive and to exclusive, so from == to leaves every byte equal to
        // fill.
        Arrays.fill(bytes, from, to, (byte) mark);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** One group of duplicates, keyed by its first file's position as the scan keys them. */
    public static HashMap<Long, ArrayList<File>> group(File... files) {
        HashMap<Long, ArrayList<File>> map = new HashMap<>();
        map.put(0L, new ArrayList<>(Arrays.asList(files)));
        return map;
    }

    /** ResultActivity over the given results, opened on the given tab as the scan opens it. */
    public static ResultActivity openResults(DuplicateResults results, int tab) {
        DuplicateFilesResultsManager.getInstance().setDuplicateResults(results);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putIntegerArrayListExtra("selectedItems", new ArrayList<>(Arrays.asList(tab)));
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // Idles so the pager's fragments and their lists exist before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static DuplicateFilesFragment categoryFragment(ResultActivity activity, String category) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DuplicateFilesFragment && category.equals(((DuplicateFilesFragment) fragment).category)) {
                return (DuplicateFilesFragment) fragment;
            }
        }
        // Fails loudly when no fragment has this category label.
        throw new AssertionError("no fragment for " + category);
    }

    public static android.view.View row(DuplicateFilesFragment fragment, int position) {
        // RecyclerView holds view holders only for rows it has laid out, so scroll first or an
        // offscreen position gives null.
        fragment.duplicatesRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = fragment.duplicatesRecyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    public static android.view.View navigationButton(android.support.v7.widget.Toolbar toolbar) {
        // Takes the first ImageButton child, which the toolbar uses for its navigation icon.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
