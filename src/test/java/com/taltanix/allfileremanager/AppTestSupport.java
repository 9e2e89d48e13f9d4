package com.taltanix.allfileremanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;

import com.taltanix.allfileremanager.activity.HomeActivity;
import com.taltanix.allfileremanager.managers.ProgressManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared steps: files in external storage, the home screen after its storage collection, waiting on the app's threads. */
public class AppTestSupport {

    /** Runs the main looper until the condition holds, while the app's own threads work. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** HomeActivity with storage permission, once its collection of the storage is done. */
    public static HomeActivity startHome() throws Exception {
        grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> home.requiredContent != null && !ProgressManager.getInstance().progressDialog.isShowing());
        return home;
    }

    /** A file in external storage whose bytes are all {@code fill} but those from {@code from} to {@code to}, set to {@code mark}. */
    public static File makeFile(String path, int size, int fill, int from, int to, int mark) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        java.util.Arrays.fill(bytes, (byte) fill);
        java.util.Arrays.fill(bytes, from, to, (byte) mark);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
