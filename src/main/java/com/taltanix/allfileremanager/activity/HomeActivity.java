/*
 * Hosts the main screen: a drawer menu of actions, a pager of file screens that cannot be swiped,
 * and a background scan that sorts the files on external storage into lists by file extension.
 * collectRequiredData builds a map with one empty list per extension, then a worker thread walks
 * primary external storage and any removable volumes and fills those lists. When the scan ends,
 * the UI thread passes the map to the dashboard fragment and hides the progress dialog.
 * getDuplicates then narrows one extension's list to files of equal size and confirms equal
 * content, comparing small files in full and larger ones by samples. Fragments move pages and
 * control the toolbar through the listener methods, and drawer entries open rating, sharing, mail
 * and policy screens, sometimes after an interstitial ad.
 */
package com.taltanix.allfileremanager.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanix.allfileremanager.Constant;
import com.taltanix.allfileremanager.R;
import com.taltanix.allfileremanager.adapters.FixedViewPagerAdapter;
import com.taltanix.allfileremanager.customviews.FixedFilesViewPager;
import com.taltanix.allfileremanager.fragments.DashboardFileFragment;
import com.taltanix.allfileremanager.helpers.LogHelper;
import com.taltanix.allfileremanager.listeners.CollectRequiredDataListener;
import com.taltanix.allfileremanager.listeners.PageChangeListener;
import com.taltanix.allfileremanager.managers.ActivityManager;
import com.taltanix.allfileremanager.managers.ProgressManager;
import com.taltanix.allfileremanager.share.DisplayMetricsHandler;
import com.taltanix.allfileremanager.share.MainApplication;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Fragments reach this activity through the listener interfaces it implements, for page moves,
 * starting the scan, looking up duplicates and controlling the toolbar.
 */
public class HomeActivity extends AppCompatActivity implements PageChangeListener, CollectRequiredDataListener {

    public final String TAG = HomeActivity.class.getSimpleName();
    public TextView toolbarText;
    public Toolbar toolbar;
    public android.support.v4.widget.DrawerLayout drawerLayout;
    public FixedFilesViewPager viewPager;
    public FixedViewPagerAdapter fixedViewPagerAdapter;
    /**
     * Replaced only when onPageChanged moves to page 1 with a non-null list, so a move to another
     * page keeps the last selection; fragments read it back through getSelectedItems.
     */
    public ArrayList<Integer> selectedItems;
    /**
     * -1 means no page has been requested yet, so onResume leaves the pager alone until
     * onPageChanged has set a page.
     */
    public int currentPage = -1;

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public Drawable[] icon;
    public String[] title;
    /**
     * Maps a category key (the value of an extension string resource) to the files whose names end
     * with that extension. Each scan replaces the whole map, and the worker thread fills its
     * lists.
     */
    public HashMap<String, ArrayList<File>> requiredContent;
    /**
     * Passed as the adapter's type argument, and always 0 here.
     */
    public int spanCount = 0;
    /**
     * Written by the drawer adapter on each tap, just before it rebinds its rows.
     */
    public int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViews looks up its views, and initViews uses the
        // fields that findViews sets, so these three calls must stay in this order.
        setContentView(R.layout.home_layout);
        findViews();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void findViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.viewpager);
        toolbarText = findViewById(R.id.toolbarText);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
    }

    private void initViews() {
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarText.setText(R.string.app_name);
        // The toggle keeps the toolbar's navigation icon in step with the drawer. syncState
        // matches it to the drawer's current open or closed state. Both accessibility strings are
        // the loading_content resource.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.loading_content, R.string.loading_content);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // A null tint list keeps each menu icon's own colours instead of tinting them all one
        // colour.
        navigationView.setItemIconTintList(null);
        // Swiping is off, so pages change only through setCurrentItem calls, which come from
        // onPageChanged and onResume.
        viewPager.setPagingEnabled(false);
        fixedViewPagerAdapter = new FixedViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fixedViewPagerAdapter);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        // This listener replaces the toggle's default drawer-opening click, so the navigation
        // button behaves according to the current page.
        toolbar.setNavigationOnClickListener(new tolbarClick());
        icon = loadScreenIcons();
        title = loadScreenTitles();


        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter pairs titles and icons by position, so the two resource arrays must list the
        // entries in the same order.
        adapter = new RecyclerViewAdapter(HomeActivity.this, title, icon, spanCount);


        recyclerView.setAdapter(adapter);


    }

    /**
     * Opens the drawer on page 0. On any other page it asks the adapter's scanningFragment to stop
     * scanning, which requires that fragment to exist whenever the pager is away from page 0.
     */
    public class tolbarClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (viewPager != null && viewPager.getCurrentItem() != 0) {
                fixedViewPagerAdapter.scanningFragment.onStopScanningClicked();
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        }
    }

    @Override
    public void onPageChanged(final int page, final ArrayList<Integer> selectedItems) {
        // The page switch runs 500 ms later on a Handler bound to the calling thread's looper. For
        // example, onPageChanged(1, list) stores the list and then moves to page 1, while
        // onPageChanged(0, null) moves to page 0 and keeps the previous selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Selected items are kept only for page 1, and a null list never overwrites an
                // earlier one.
                if (page == 1) {
                    if (selectedItems != null) {
                        HomeActivity.this.selectedItems = selectedItems;
                    }
                }
                currentPage = page;
                if (viewPager != null) {
                    viewPager.setCurrentItem(currentPage, true);
                }
            }
        }, 500);
    }

    @Override
    public void collectRequiredData() {
        collectRequiredFilesContent();
    }

    @Override
    public HashMap<Long, ArrayList<File>> getDuplicates(String fileNameOrExtension) {
        // Returns null when the key is not one of the categories built by
        // collectRequiredFilesContent. The map itself must already exist, so collectRequiredData
        // has to run before this. The key must be the same string resource value used when the map
        // was built.
        if (requiredContent.get(fileNameOrExtension) != null) {
            return findExactDuplicates(fileNameOrExtension, requiredContent.get(fileNameOrExtension));
        }
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public TextView getToolbarText() {
        return toolbarText;
    }

    @Override
    public void hideToolbar(boolean hide) {
        // Hiding uses GONE, so the toolbar takes no layout space. Any exception is only logged.
        if (hide) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e) {
                LogHelper.logE(TAG, "hideToolbar: " + e.getLocalizedMessage());
            }
        } else {
            // Showing the toolbar again also resets the navigation icon to the menu icon.
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.ic_menu);
        }
    }

    @Override
    public ArrayList<Integer> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void collectRequiredFilesContent() {
        // The null check has to come before the map is replaced below. It picks the "loading"
        // message for the first scan and the "refreshing" message for later scans. The dialog is
        // created with false as its third argument.
        if (requiredContent == null){
            ProgressManager.getInstance().showProgressDialog(this, getString(R.string.loading_content), false);
        }else {
            ProgressManager.getInstance().showProgressDialog(this, getString(R.string.refreshing_content), false);
        }
        // Each call drops earlier results and starts a fresh map with one empty list per category.
        // detectFileTypeAndAddInCategory adds a file only when its category key exists in this
        // map, so a new extension needs a key here as well as a branch there.
        requiredContent = new HashMap<>();
        requiredContent.put(getString(R.string.apk), new ArrayList<File>());
        requiredContent.put(getString(R.string.zip), new ArrayList<File>());
        requiredContent.put(getString(R.string.vcf), new ArrayList<File>());
        requiredContent.put(getString(R.string.mp3), new ArrayList<File>());
        requiredContent.put(getString(R.string.aac), new ArrayList<File>());
        requiredContent.put(getString(R.string.amr), new ArrayList<File>());
        requiredContent.put(getString(R.string.m4a), new ArrayList<File>());
        requiredContent.put(getString(R.string.ogg), new ArrayList<File>());
        requiredContent.put(getString(R.string.wav), new ArrayList<File>());
        requiredContent.put(getString(R.string.flac), new ArrayList<File>());
        requiredContent.put(getString(R.string._3gp), new ArrayList<File>());
        requiredContent.put(getString(R.string.mp4), new ArrayList<File>());
        requiredContent.put(getString(R.string.mkv), new ArrayList<File>());
        requiredContent.put(getString(R.string.webm), new ArrayList<File>());
        requiredContent.put(getString(R.string.jpg), new ArrayList<File>());
        requiredContent.put(getString(R.string.jpeg), new ArrayList<File>());
        requiredContent.put(getString(R.string.png), new ArrayList<File>());
        requiredContent.put(getString(R.string.bmp), new ArrayList<File>());
        requiredContent.put(getString(R.string.gif), new ArrayList<File>());
        requiredContent.put(getString(R.string.doc), new ArrayList<File>());
        requiredContent.put(getString(R.string.docx), new ArrayList<File>());
        requiredContent.put(getString(R.string.html), new ArrayList<File>());
        requiredContent.put(getString(R.string.pdf), new ArrayList<File>());
        requiredContent.put(getString(R.string.txt), new ArrayList<File>());
        requiredContent.put(getString(R.string.xml), new ArrayList<File>());
        requiredContent.put(getString(R.string.xlsx), new ArrayList<File>());
        requiredContent.put(getString(R.string.js), new ArrayList<File>());
        requiredContent.put(getString(R.string.css), new ArrayList<File>());
        requiredContent.put(getString(R.string.dat), new ArrayList<File>());
        requiredContent.put(getString(R.string.cache), new ArrayList<File>());
        requiredContent.put(getString(R.string.nomedia), new ArrayList<File>());
        requiredContent.put(getString(R.string.emptyshow), new ArrayList<File>());

        // Each call starts a new thread, so file walking stays off the UI thread while the
        // progress dialog is shown. RefreshDoneTask hides the dialog when the walk ends.
        Thread thread = new Thread(new refreshData());
        thread.start();
    }

    /**
     * Runs on the worker thread. It adds files to the lists in requiredContent and must not touch
     * views.
     */
    public class refreshData implements Runnable {

        @Override
        public void run() {
            // The whole primary external storage tree is walked first, recursing through every
            // readable directory.
            File externalDir = Environment.getExternalStorageDirectory();
            getAllRequiredContent(externalDir);
            // Extra volumes come from getExternalStorageDirectories. For each root that exists,
            // every top-level entry is walked. A root that lists nothing is scanned directly only
            // if it is a plain file.
            String[] externalDirs = getExternalStorageDirectories();
            if (externalDirs != null && externalDirs.length > 0) {
                for (String dir : externalDirs) {
                    File file = new File(dir);
                    if (file.exists()) {
                        File[] contents = file.listFiles();
                        if (contents != null && contents.length > 0) {
                            for (File content : contents) {
                                if (content != null) {
                                    getAllRequiredContent(content);
                                }
                            }
                        } else {
                            if (file.isFile()) {
                                getAllRequiredContent(file);
                            }
                        }
                    }
                }
            }
            // The dashboard update touches views, so it is posted back to the UI thread, and the
            // progress dialog is hidden only after that update.
            runOnUiThread(new RefreshDoneTask());
        }

        public class RefreshDoneTask implements Runnable {
            @Override
            public void run() {
                // Hands the filled map to the dashboard and then hides the progress dialog that
                // collectRequiredFilesContent opened.
                updateDashboardContent();
                ProgressManager.getInstance().hideProgressDialog();
            }
        }
    }

    /**
     * Collects root paths of removable storage volumes. It tries the per-volume app directories
     * first and falls back to parsing shell mount output only when that finds nothing. It returns
     * an array, empty rather than null when nothing is found.
     */
    public String[] getExternalStorageDirectories() {

        List<String> results = new ArrayList<>();
        InputStream is = null;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//Method 1 for KitKat & above
            File[] externalDirs = getExternalFilesDirs(null);

            if (externalDirs != null && externalDirs.length > 0) {
                for (File file : externalDirs) {
                    if (file != null) {
                        // App directories look like /storage/sdcard1/Android/data/<package>/files,
                        // so the text before the first "/Android" is the volume root,
                        // /storage/sdcard1 in this example.
                        String[] pathParts = file.getPath().split("/Android");
                        if (pathParts.length > 0) {
                            String path = pathParts[0];

                            // On Lollipop and later a volume is kept only if it is reported
                            // removable. Before Lollipop it is kept if it is mounted. The primary
                            // volume is therefore kept only when the system reports it removable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Environment.isExternalStorageRemovable(file)
                                    || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(file))) {
                                results.add(path);
                            }
                        }
                    }
                }
            }
        }

        Log.i(TAG, "getExternalStorageDirectories: " + results.size());
        // This fallback runs only when the first method added no paths, including on versions
        // below KitKat where that method is skipped.
        if (results.isEmpty()) { //Method 2 for all versions
            String output = "";
            try {
                // Error output is merged into standard output so one stream holds everything.
                // waitFor returns before any bytes are read. Any exception leaves output empty,
                // and the fallback then adds nothing.
                final Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
                        .redirectErrorStream(true).start();
                process.waitFor();
                is = process.getInputStream();

                final byte[] buffer = new byte[1024];
                int read;
                // Appends each chunk of up to 1024 bytes to output, decoding with the platform
                // default charset, until the stream ends.
                while ((read = is.read(buffer)) != -1) {
                    output = output + new String(buffer, 0, read);
                }
                is.close();
            } catch (final Exception e) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ex) {
                        LogHelper.logE(TAG, "Inner catch (closing input stream) exception: " + e.getLocalizedMessage());
                    }
                }
                LogHelper.logE(TAG, "Outer catch exception: " + e.getLocalizedMessage());
            }
            // Each output line is split on single spaces, and its third field is taken as a mount
            // path.
            if (!output.trim().isEmpty()) {
                String devicePoints[] = output.split("\n");
                if (devicePoints.length > 0) {
                    for (String devicePoint : devicePoints) {
                        results.add(devicePoint.split(" ")[2]);
                    }
                }
            }
        }

        Log.i(TAG, "getExternalStorageDirectories: 1" + results.size());
        Log.i(TAG, "getExternalStorageDirectories: 1" + results.size());

        // Copies the list into an array in the order the paths were found.
        String[] storageDirectories = new String[results.size()];
        for (int i = 0; i < results.size(); ++i) storageDirectories[i] = results.get(i);

        return storageDirectories;
    }

    /**
     * Depth-first walk. Directories that return null or an empty listing are skipped silently, and
     * a plain file passed in as parent is categorised directly.
     */
    private void getAllRequiredContent(File parent) {
        if (parent != null) {
            if (parent.isDirectory()) {
                File[] list = parent.listFiles();
                if (list != null && list.length > 0) {
                    for (File file : list) {
                        if (file != null) {
                            if (file.isDirectory()) {
                                getAllRequiredContent(file);
                            } else {
                                detectFileTypeAndAddInCategory(file);
                            }
                        }
                    }
                }
            } else if (parent.isFile()) {
                detectFileTypeAndAddInCategory(parent);
            }
        }
    }

    /**
     * Matching is by case-sensitive name suffix, and the first matching branch wins. "report.docx"
     * reaches the docx list because it does not end with ".doc", while "Song.MP3" matches no
     * branch and is ignored. A missing category key drops the file.
     */
    private void detectFileTypeAndAddInCategory(File file) {
        ArrayList<File> temp;
        String name = file.getName();
        if (name.endsWith(".apk")) {
            temp = requiredContent.get(getString(R.string.apk));
            if (temp == null) return;
        } else if (name.endsWith(".zip")) {
            temp = requiredContent.get(getString(R.string.zip));
            if (temp == null) return;
        } else if (name.endsWith(".vcf")) {
            temp = requiredContent.get(getString(R.string.vcf));
            if (temp == null) return;
        } else if (name.endsWith(".mp3")) {
            temp = requiredContent.get(getString(R.string.mp3));
            if (temp == null) return;
        } else if (name.endsWith(".aac")) {
            temp = requiredContent.get(getString(R.string.aac));
            if (temp == null) return;
        } else if (name.endsWith(".amr")) {
            temp = requiredContent.get(getString(R.string.amr));
            if (temp == null) return;
        } else if (name.endsWith(".m4a")) {
            temp = requiredContent.get(getString(R.string.m4a));
            if (temp == null) return;
        } else if (name.endsWith(".ogg")) {
            temp = requiredContent.get(getString(R.string.ogg));
            if (temp == null) return;
        } else if (name.endsWith(".wav")) {
            temp = requiredContent.get(getString(R.string.wav));
            if (temp == null) return;
        } else if (name.endsWith(".flac")) {
            temp = requiredContent.get(getString(R.string.flac));
            if (temp == null) return;
        } else if (name.endsWith(".3gp")) {
            temp = requiredContent.get(getString(R.string._3gp));
            if (temp == null) return;
        } else if (name.endsWith(".mp4")) {
            temp = requiredContent.get(getString(R.string.mp4));
            if (temp == null) return;
        } else if (name.endsWith(".mkv")) {
            temp = requiredContent.get(getString(R.string.mkv));
            if (temp == null) return;
        } else if (name.endsWith(".webm")) {
            temp = requiredContent.get(getString(R.string.webm));
            if (temp == null) return;
        } else if (name.endsWith(".jpg")) {
            temp = requiredContent.get(getString(R.string.jpg));
            if (temp == null) return;
        } else if (name.endsWith(".jpeg")) {
            temp = requiredContent.get(getString(R.string.jpeg));
            if (temp == null) return;
        } else if (name.endsWith(".png")) {
            temp = requiredContent.get(getString(R.string.png));
            if (temp == null) return;
        } else if (name.endsWith(".bmp")) {
            temp = requiredContent.get(getString(R.string.bmp));
            if (temp == null) return;
        } else if (name.endsWith(".gif")) {
            temp = requiredContent.get(getString(R.string.gif));
            if (temp == null) return;
        } else if (name.endsWith(".doc")) {
            temp = requiredContent.get(getString(R.string.doc));
            if (temp == null) return;
        } else if (name.endsWith(".docx")) {
            temp = requiredContent.get(getString(R.string.docx));
            if (temp == null) return;
        } else if (name.endsWith(".html")) {
            temp = requiredContent.get(getString(R.string.html));
            if (temp == null) return;
        } else if (name.endsWith(".pdf")) {
            temp = requiredContent.get(getString(R.string.pdf));
            if (temp == null) return;
        } else if (name.endsWith(".txt")) {
            temp = requiredContent.get(getString(R.string.txt));
            if (temp == null) return;
        } else if (name.endsWith(".xml")) {
            temp = requiredContent.get(getString(R.string.xml));
            if (temp == null) return;
        } else if (name.endsWith(".xlsx")) {
            temp = requiredContent.get(getString(R.string.xlsx));
            if (temp == null) return;
        } else if (name.endsWith(".js")) {
            temp = requiredContent.get(getString(R.string.js));
            if (temp == null) return;
        } else if (name.endsWith(".css")) {
            temp = requiredContent.get(getString(R.string.css));
            if (temp == null) return;
        } else if (name.endsWith(".dat")) {
            temp = requiredContent.get(getString(R.string.dat));
            if (temp == null) return;
        } else if (name.endsWith(".cache")) {
            temp = requiredContent.get(getString(R.string.cache));
            if (temp == null) return;
        } else if (name.endsWith(".nomedia")) {
            temp = requiredContent.get(getString(R.string.nomedia));
            if (temp == null) return;
        } else if (name.endsWith(".emptyshow")) {
            temp = requiredContent.get(getString(R.string.emptyshow));
            if (temp == null) return;
        } else {
            return;
        }
        // Runs on the worker thread and appends to the list stored in requiredContent, so the
        // caller sees the file without any further step.
        temp.add(file);
    }

    /**
     * Groups files by exact name and keeps only names that occur more than once. For example,
     * [a/x.txt, b/x.txt, c/y.txt] gives {x.txt: [a/x.txt, b/x.txt]}.
     */
    private HashMap<String, ArrayList<File>> findDuplicatesByName(String fileName, ArrayList<File> files) {
        HashMap<String, ArrayList<File>> map = new HashMap<>();
        for (File file : files) {
            String name = file.getName();
            if (map.containsKey(name)) {
                map.get(name).add(file);
            } else {
                ArrayList<File> newFiles = new ArrayList<>();
                newFiles.add(file);
                map.put(name, newFiles);
            }
        }

        // The keys are copied into a list first, so entries can be removed from the map without
        // changing the key set while it is being iterated.
        ArrayList<String> keysToLookFor = new ArrayList<>(map.keySet());
        int counts = keysToLookFor.size();
        for (int i = 0; i < counts; i++) {
            try {
                if (map.get(keysToLookFor.get(i)).size() == 1) {
                    map.remove(keysToLookFor.get(i));
                }
            } catch (Exception e) {
                LogHelper.logE(TAG, "Exception in removing singles" + e.getLocalizedMessage());
            }
        }

        return map;
    }

    /**
     * Groups files by byte length and keeps only lengths shared by at least two files. For
     * example, files of 10, 10 and 20 bytes give {10: [first, second]}. This is a cheap filter
     * before any content is read.
     */
    private HashMap<Long, ArrayList<File>> findDuplicatesBySize(String fileExtension, ArrayList<File> files) {
        HashMap<Long, ArrayList<File>> map = new HashMap<>();
        for (File file : files) {
            long length = file.length();
            if (map.containsKey(length)) {
                map.get(length).add(file);
            } else {
                ArrayList<File> newFiles = new ArrayList<>();
                newFiles.add(file);
                map.put(length, newFiles);
            }
        }

        // Removing groups of one means later stages never open a file that has no other file of
        // the same size.
        ArrayList<Long> keysToLookFor = new ArrayList<>(map.keySet());
        int counts = keysToLookFor.size();
        for (int i = 0; i < counts; i++) {
            try {
                if (map.get(keysToLookFor.get(i)).size() == 1) {
                    map.remove(keysToLookFor.get(i));
                }
            } catch (Exception e) {
                LogHelper.logE(TAG, "Exception in removing singles" + e.getLocalizedMessage());
            }
        }

        return map;
    }

    /**
     * Returns groups of files with equal content, keyed by a group's position in files. For
     * example, with [a(10 bytes), b(10 bytes), c(20 bytes)] where a and b match, c is dropped by
     * size, and a and b both land under key 0, giving {0: [a, b]}. A file with no equal partner
     * gets no entry, and a null files list gives an empty map.
     */
    private HashMap<Long, ArrayList<File>> findExactDuplicates(String fileExtension, ArrayList<File> files) {
        HashMap<Long, ArrayList<File>> map = new HashMap<>();
        if (files != null) {
            // Content is compared only inside each size group, so files of different sizes are
            // never read.
            HashMap<Long, ArrayList<File>> result = findDuplicatesBySize(fileExtension, files);
            ArrayList<Long> keysToLookFor = new ArrayList<>(result.keySet());
            int counts = keysToLookFor.size();
            for (int i = 0; i < counts; i++) {
                ArrayList<File> duplicateFiles = result.get(keysToLookFor.get(i));
                int iterations = duplicateFiles.size();
                // Each file is compared with every other file in its size group, scanning k from
                // the start of the group until the first match.
                for (int j = 0; j < iterations; j++) {
                    for (int k = 0; k < iterations; k++) {
                        try {
                            if (j != k && (j < iterations) && (k < iterations)) {
                                if (contentEquals(duplicateFiles.get(j), duplicateFiles.get(k))) {
                                    File file = duplicateFiles.get(j);
                                    // k is j's first copy, so min(j, k) is the group's first file: its position keeps apart groups of one size
                                    long key = files.indexOf(duplicateFiles.get(Math.min(j, k)));
                                    if (map.containsKey(key)) {
                                        ArrayList<File> tempFileList = map.get(key);
                                        // A file may be reached more than once for the same key,
                                        // so it is added only if the group does not already hold
                                        // it.
                                        if (!tempFileList.contains(file)) {
                                            tempFileList.add(file);
                                        }
                                    } else {
                                        ArrayList<File> newFileList = new ArrayList<>();
                                        newFileList.add(file);
                                        map.put(key, newFileList);
                                    }
                                    // Only the first match for file j is recorded. Later matches
                                    // would add nothing, because all members of a group share the
                                    // key of its first file.
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // An exception from one comparison is logged and skipped, and the
                            // loops go on with the next pair.
                            LogHelper.logE(TAG, "Looking for duplicates: " + e.getLocalizedMessage());
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Compares small files in full and larger files by sampling 512-byte chunks
     * from the start, the middle and the end.
     */
    private boolean contentEquals(File file1, File file2) throws IOException {

        // Files that are missing or differ in length are rejected before any bytes are read.
        if (!file1.exists()) {
            return false;
        }
        if (!file2.exists()) {
            // We know 1 exists but 2 doesn't.
            return false;
        }

        if (file1.length() != file2.length()) {
            // Different sizes, can't be the same.
            return false;
        }

        // Files of up to 3000 bytes are compared byte for byte. An IOException, such as denied
        // access, counts as not equal.
        if (file1.length() <= 3000) {
            try {
                return FileUtils.contentEquals(file1, file2);
            } catch (IOException e) { // Access denied errors and the like.
                e.printStackTrace();
                return false;
            }
        }

        // Larger files: both streams are opened, and if the second cannot be opened the first is
        // closed before the exception is rethrown to the outer catch.
        try {
            // We know both exist and have the same size.
            if (file1.exists()) {
                InputStream inputStream1 = new FileInputStream(file1);
                InputStream inputStream2;
                try {
                    inputStream2 = new FileInputStream(file2);
                } catch (FileNotFoundException fe) {
                    inputStream1.close();
                    throw fe;
                }
                try {
                    byte[] xByte = new byte[512];// 512 bytes

                    // A single read may return fewer than 512 bytes. Any unread tail of the buffer
                    // stays zero, and it stays zero on both sides alike.
                    IOUtils.read(inputStream1, xByte, 0, xByte.length);
                    String a01 = new String(xByte); // getting first 512 bytes

                    // Worked for a 4000-byte file: the first window covers bytes 0–511, this skip
                    // of 4000/2 − 256 = 1744 moves the stream to 2256, and the middle window then
                    // covers 2256–2767.
                    IOUtils.skip(inputStream1, (file1.length() / 2) - 256);

                    xByte = new byte[512];
                    IOUtils.read(inputStream1, xByte, 0, xByte.length);
                    String a02 = new String(xByte); // getting some 512 bytes from the middle

                    // the stream is now at length / 2 + 768
                    IOUtils.skip(inputStream1, file1.length() - xByte.length - ((file1.length() / 2) + 768));
                    // For the same 4000-byte file the preceding skip is 4000 − 512 − 2768 = 720,
                    // which lands at 3488, so this read covers the last 512 bytes, 3488–3999.
                    xByte = new byte[512];
                    IOUtils.read(inputStream1, xByte, 0, xByte.length);
                    String a03 = new String(xByte); // getting last 512 bytes from the file

                    // The same three windows are read from the second file. Because both lengths
                    // are equal, the offsets match those used for the first file.
                    xByte = new byte[512];
                    IOUtils.read(inputStream2, xByte, 0, xByte.length);
                    String b01 = new String(xByte);// getting first 512 bytes

                    IOUtils.skip(inputStream2, (file2.length() / 2) - 256);

                    xByte = new byte[512];
                    IOUtils.read(inputStream2, xByte, 0, xByte.length);
                    String b02 = new String(xByte); // getting some 512 bytes from the middle

                    IOUtils.skip(inputStream2, file2.length() - xByte.length - ((file2.length() / 2) + 768));
                    xByte = new byte[512];
                    IOUtils.read(inputStream2, xByte, 0, xByte.length);
                    String b03 = new String(xByte); // getting last 512 bytes from the file


                    // The result is true only when all three window pairs match as decoded
                    // strings. Bytes outside the three windows do not affect the result.
                    if (a01.equals(b01) && a02.equals(b02)
                            && a03.equals(b03)) {
                        LogHelper.logD(TAG, "Files are equal");
                        return true;
                    } else {
                        LogHelper.logD(TAG, "Files are not equal");
                        inputStream1.close();
                        inputStream2.close();
                    }
                    inputStream1.close();
                    inputStream2.close();
                } catch (IOException ie) {
                    // An IOException while reading is logged, and the method falls through to
                    // return false.
                    LogHelper.logE("fd", "IOException: " + ie.getLocalizedMessage()); // Access denied errors and the like.
                } finally {
                    inputStream1.close();
                    inputStream2.close();
                }
            }
        } catch (FileNotFoundException fe) {
            // A file that cannot be opened counts as not equal.
            LogHelper.logE(TAG, "File not found: " + fe.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After returning from any activity this one started, the toolbar text is set back to the
        // app name.
        toolbarText.setText(R.string.app_name);
    }

    @Override
    public void onBackPressed() {

        // Back does not leave the app at once. It shows an exit dialog, and only the dialog's
        // nothnks button runs the default back behaviour. Any exception while building the dialog
        // is swallowed, and the activity then stays open.
        try {
            Log.e("TAG", "onBackPressed: ");

            final Dialog dialog = new Dialog(HomeActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_exit1);
            // The dialog is 50 pixels narrower than the screen and as tall as its content.
            dialog.getWindow().setLayout(DisplayMetricsHandler.getScreenWidth() - 50,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(true);
            // The dialog can be closed with back, but a touch outside it does not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            LinearLayout rateus = dialog.findViewById(R.id.rateus);
            LinearLayout shareapp = dialog.findViewById(R.id.shareapp);
            LinearLayout nothnks = dialog.findViewById(R.id.nothnks);


            rateus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=" + getPackageName())));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id="
                                        + getPackageName())));
                    }
                }
            });
            shareapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent sharingIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(
                                android.content.Intent.EXTRA_SUBJECT,
                                getString(R.string.app_name));
                        String shareBody = getString(R.string.app_name)
                                + "\n\nLet me recommend you this application\n\n"
                                + "https://play.google.com/store/apps/details?id="
                                + "com.taltanix.allfileremover" + "\n\n";
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                shareBody);
                        startActivity(Intent.createChooser(sharingIntent,
                                "choose one"));
                        // The exit dialog is dismissed only after the chooser starts. If an
                        // exception occurs it is swallowed and the dialog stays open.
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            });


            nothnks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.cancel();
                    // HomeActivity.super is needed here to reach the default back handling from
                    // inside the listener, which is separate from the overridden onBackPressed.
                    // finish then closes the activity.
                    HomeActivity.super.onBackPressed();
                    HomeActivity.this.finish();

                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with ActivityManager again on every resume.
        ActivityManager.getInstance().setCurrentActivity(this);

        // Returns to the last page that onPageChanged requested whenever the activity comes back
        // to the foreground.
        if (currentPage != -1 && viewPager != null) {
            viewPager.setCurrentItem(currentPage, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the scan's progress dialog so it does not remain after the activity is destroyed
        // before RefreshDoneTask runs.
        ProgressManager.getInstance().hideProgressDialog();
    }

    private void updateDashboardContent() {
        // If the dashboard fragment does not exist yet, the scan results are kept in
        // requiredContent but not shown.
        if (fixedViewPagerAdapter != null) {
            DashboardFileFragment dashboard = fixedViewPagerAdapter.getDashboardFragment();
            if (dashboard != null) {
                dashboard.updateDashboardContent(requiredContent);
            }
        }
    }

    /**
     * Drawer menu list. Each row shows one title and icon, and a tap runs the action for its
     * position.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        public String[] screenTitles;
        public Drawable[] screenIcons;
        public Context context;

        public RecyclerViewAdapter(Context context, String[] screenTitles, Drawable[] screenIcons, int type) {
            this.screenTitles = screenTitles;
            this.screenIcons = screenIcons;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView txtCoin;
            public ImageView icon;
            public TextView title;
            public LinearLayout layoutItem;

            public ViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                title = itemView.findViewById(R.id.title);
                layoutItem = itemView.findViewById(R.id.layoutItem);

            }
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.item_option, parent, false);

            return new RecyclerViewAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, final int position) {

            // Icons and titles share an index, so the icon array must be at least as long as the
            // title array. An icon entry can be null when its resource id was 0.
            holder.icon.setImageDrawable(screenIcons[position]);
            holder.title.setText(screenTitles[position]);

            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Records the tapped row and rebinds every row.
                    selectedPosition = position;
                    notifyDataSetChanged();

                    // Row positions map to actions as follows: 0 rate, 1 share, 2 mail, 3 privacy
                    // policy, 4 terms and conditions.
                    if (position == 0) {
                        showRateUs();
                    } else if (position == 1) {
                        shareApp();
                    } else if (position == 2) {
                        openGmailApp(HomeActivity.this);
                    } else if (position == 3) {
                        Intent i;
                        // nextInt(5) yields 0 to 4, so the value 3, which tries an ad, comes up
                        // about one tap in five.
                        int random = 0 + new Random().nextInt(5 - 0);
                        if (random == 3) {
                            // When requestNewInterstitial returns true, the policy screen opens
                            // only in onAdClosed. That callback clears the listener and the shared
                            // ad fields and then calls LoadAds before starting the screen.
                            if (MainApplication.getInstance().requestNewInterstitial()) {
                                MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                        MainApplication.getInstance().mInterstitialAd = null;
                                        MainApplication.getInstance().ins_adRequest = null;
                                        MainApplication.getInstance().LoadAds();

                                        Intent i = new Intent(HomeActivity.this, com.taltanix.allfileremanager.activity.PrivacyPolicyActivity.class);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                    }
                                });
                            } else {
                                // When requestNewInterstitial returns false, the screen opens at
                                // once.
                                i = new Intent(HomeActivity.this, com.taltanix.allfileremanager.activity.PrivacyPolicyActivity.class);
                                startActivity(i);
                            }
                        } else {
                            i = new Intent(HomeActivity.this, com.taltanix.allfileremanager.activity.PrivacyPolicyActivity.class);
                            startActivity(i);
                        }

                    } else if (position == 4) {
                        Intent i;
                        // Same one-in-five ad attempt as the privacy entry, but the terms screen
                        // is opened once the ad closes, or at once when no ad is tried.
                        int random = 0 + new Random().nextInt(5 - 0);
                        if (random == 3) {
                            if (MainApplication.getInstance().requestNewInterstitial()) {
                                MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                                        MainApplication.getInstance().mInterstitialAd = null;
                                        MainApplication.getInstance().ins_adRequest = null;
                                        MainApplication.getInstance().LoadAds();

                                        Intent i = new Intent(HomeActivity.this, com.taltanix.allfileremanager.activity.TermsConditionActivity.class);
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        super.onAdFailedToLoad(i);
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                    }
                                });
                            } else {
                                i = new Intent(HomeActivity.this, com.taltanix.allfileremanager.activity.TermsConditionActivity.class);
                                startActivity(i);
                            }
                        } else {
                            i = new Intent(HomeActivity.this, com.taltanix.allfileremanager.activity.TermsConditionActivity.class);
                            startActivity(i);
                        }
                    }
                    // The drawer is closed after every tap, whichever action ran.
                    DrawerLayout drawer = findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the titles array alone.
            return screenTitles.length;
        }

    }

    private String[] loadScreenTitles() {
        return getResources().getStringArray(R.array.ld_activityScreenTitles);
    }

    private Drawable[] loadScreenIcons() {
        // Icons are resolved from a typed array of drawable references. The array is recycled
        // after use, as TypedArray requires.
        TypedArray ta = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        Drawable[] icons = new Drawable[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            int id = ta.getResourceId(i, 0);
            // An entry without a resource id leaves a null icon at its position.
            if (id != 0)
                icons[i] = ContextCompat.getDrawable(this, id);
        }
        ta.recycle();
        return icons;
    }

    public void openGmailApp(Context context) {
        String[] toEmailAddress = new String[1];

        toEmailAddress[0] = Constant.contactEmail;

        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The recipient
        // comes from Constant.contactEmail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, toEmailAddress);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Contact Backup");
        try {
            startActivity(intent);

        } catch (android.content.ActivityNotFoundException ex) {
            // Shows a short toast when no app can handle the mail intent.
            Toast.makeText(this, "Mail account not configured", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a fixed plain-text recommendation through the system chooser. Any exception is
     * swallowed.
     */
    private void shareApp() {
        try {
            Intent sharingIntent = new Intent(
                    Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Duplicate File Remove");
            String shareBody = "Duplicate File Remove"
                    + "\n\nLet me recommend you this application\n\n"
                    + "https://play.google.com/store/apps/details?id="
                    + "com.taltanix.allfileremover" + "\n\n";
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    shareBody);
            startActivity(Intent.createChooser(sharingIntent,
                    "choose one"));

        } catch (Exception e) {
        }
    }

    /**
     * Asks for confirmation first. Yes opens the store listing with the same market-then-web
     * fallback as the exit dialog, and the dialog cannot be cancelled with back.
     */
    private void showRateUs() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                HomeActivity.this);
        builder.setMessage("Are you sure you want to rate this App?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id=" + getPackageName())));
                                } catch (android.content.ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("https://play.google.com/store/apps/details?id="
                                                    + getPackageName())));
                                }
                            }
                        }
                )

                .setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                final int id) {
                                dialog.cancel();
                            }
                        }
                );
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
