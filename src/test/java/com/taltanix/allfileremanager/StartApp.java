/*
 * Starts the home screen over a chosen storage directory, as a manual run rather than a check. It
 * prints the toolbar title, the label of each dashboard tile, and a count for each extension that
 * has files. It asserts nothing.
 */
package com.taltanix.allfileremanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.allfileremanager.activity.HomeActivity;
import com.taltanix.allfileremanager.managers.ProgressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/**
 * Starts the app the way Android does: Robolectric creates the manifest's MainApplication and
 * launches HomeActivity, with storage permission granted and external storage at -Dstorage=DIR.
 * Run by: mvn -q test -Dtest=StartApp -Dstorage=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The default "storage" and any relative value are resolved against the working directory.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("storage", "storage")).toAbsolutePath());
        AppTestSupport.grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The loop waits without a time limit until the progress dialog closes, unlike idleUntil,
        // which gives up after 20 seconds.
        while (ProgressManager.getInstance().progressDialog.isShowing()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("Toolbar: " + home.toolbarText.getText());
        ViewGroup dashboard = home.findViewById(R.id.parentLayout);
        for (int i = 0; i < dashboard.getChildCount(); i++) {
            // A child counts as a tile only if it is a ViewGroup whose first child is a TextView,
            // and that text is printed as the tile's label.
            if (dashboard.getChildAt(i) instanceof ViewGroup && ((ViewGroup) dashboard.getChildAt(i)).getChildAt(0) instanceof TextView) {
                System.out.println("Dashboard: " + ((TextView) ((ViewGroup) dashboard.getChildAt(i)).getChildAt(0)).getText());
            }
        }
        for (String extension : home.requiredContent.keySet()) {
            // Extensions with no files are left out of the output.
            if (!home.requiredContent.get(extension).isEmpty()) {
                System.out.println("Found ." + extension + ": " + home.requiredContent.get(extension).size());
            }
        }
    }
}
