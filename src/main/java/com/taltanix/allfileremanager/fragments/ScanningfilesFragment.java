/*
 * Runs a duplicate-file scan for the categories the user picked and passes the results to a result
 * screen. When the page becomes visible, setUserVisibleHint reads the selected category indices
 * from the host activity and starts a background thread. That thread queues one WorkerThread per
 * selected category into a thread pool, and each worker stores the lists returned by the host's
 * getDuplicates in one shared DuplicateResults. After the pool terminates, the UI thread either
 * returns to page 0, if the stop button set isScanningStopped, or publishes the results and opens
 * ResultActivity; a RESULT_OK from that activity makes the host collect its required data.
 */
package com.taltanix.allfileremanager.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.taltanix.allfileremanager.Constant;
import com.taltanix.allfileremanager.R;
import com.taltanix.allfileremanager.activity.ResultActivity;
import com.taltanix.allfileremanager.helpers.LogHelper;
import com.taltanix.allfileremanager.listeners.CollectRequiredDataListener;
import com.taltanix.allfileremanager.listeners.PageChangeListener;
import com.taltanix.allfileremanager.managers.DuplicateFilesResultsManager;
import com.taltanix.allfileremanager.models.DuplicateResults;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScanningfilesFragment extends Fragment {

    public static final String TAG = ScanningfilesFragment.class.getSimpleName();
    /**
     * Both listeners are the host activity itself, cast in onAttach; they stay null if the cast
     * fails, so the code checks them for null before use.
     */
    public PageChangeListener listener;
    public Unbinder unbinder;
    public CollectRequiredDataListener collectDataListener;
    /**
     * Replaced with a new instance at the start of each scan, filled by workers on pool threads,
     * then handed on by BackScreen.
     */
    public DuplicateResults duplicateResults;
    /**
     * Category indices returned by the listener: 0 documents, 1 audios, 2 videos, 3 images. If
     * this is null, findDuplicateFiles queues nothing.
     */
    public ArrayList<Integer> selectedItems;

    /**
     * Both fields are volatile because they cross threads: the scan thread writes the executor and
     * resets the flag, while the UI thread's stop handler reads the executor and sets the flag.
     */
    public volatile ThreadPoolExecutor threadPoolExecutor;
    public volatile boolean isScanningStopped = false;



    @BindView(R.id.stopbtn)
    public AppCompatButton stopScanning;

    /**
     * Holds the toolbar title captured just before this page blanks it.
     */
    public String  title = null;

    public Menu menu;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scanfrg_layout, container, false);
        view.findViewById(R.id.parentLayout).setOnClickListener(null); // to stop receiving clicks on whole layout
        // ScanningfilesFragment_ViewBinding assigns stopScanning and routes its clicks to
        // onStopScanningClicked; the returned Unbinder is released in onDestroyView.
        unbinder= ButterKnife.bind(this,view);

        addBanner(view);
        return view;
    }
    /**
     * Adds a banner ad to the layoutViewAdd container, which must be a LinearLayout for the cast
     * below. The container is shown only once an ad loads and is hidden with GONE if loading
     * fails, so it takes no space.
     */
    public  void addBanner(View view){
        final AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        final View adLayout=(view.findViewById(R.id.layoutViewAdd));
        adView.setAdUnitId(Constant.bannerId);
        ((LinearLayout) adLayout).addView(adView);
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("EAB084D3071E8E4E9A5F3FFF0F04A95C")
                .addTestDevice("5CCFF6A0E18DB2A49C41BC56ABB0C94A")
                .addTestDevice("6EBDEC7FBC42F2BEF5DA2F25DEAC65D5")
                .addTestDevice("28A99DFB298BBC5377501E1C5A90E2EE")
                .addTestDevice("3C61AA36003C407DBAE9DF4532246C29")
                .addTestDevice("79B8E876A8F384F41C9E69420F0BDC81")
                .build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Clears stopScanning and the button's click listener; a second call throws
        // IllegalStateException, per the binding class.
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * The flag is set before shutdownNow, so that when the pool terminates the scan thread takes
     * the StopScanningRunnable path rather than opening results. shutdownNow drops queued workers
     * and interrupts running ones; the page change to 0 happens at once, without waiting for the
     * scan thread.
     */
    @OnClick(R.id.stopbtn)
    public void onStopScanningClicked() {
        if (getActivity() == null)
            return;
        isScanningStopped = true;
        if (threadPoolExecutor != null)
            threadPoolExecutor.shutdownNow();
        if (listener != null)
            listener.onPageChanged(0, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host lacks the first interface, neither listener is set; if it lacks only the
        // second, listener is set and collectDataListener stays null.
        try {
            listener = (PageChangeListener) context;
            collectDataListener = (CollectRequiredDataListener) context;
        } catch (final ClassCastException e) {
            LogHelper.logE(TAG, context.toString() + " must implement PageChangeListener & CollectRequiredDataListener");
        }
    }

    /**
     * A scan starts every time this page becomes visible to the user, so showing it again starts
     * another scan thread.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (listener != null) {
                    final Toolbar toolbar = listener.getToolbar();
                    // A null toolbar title makes toString throw here, and the catch below then
                    // skips the scan entirely.
                    title = toolbar.getTitle().toString();
                    toolbar.setTitle("");
                    listener.getToolbarText().setText(R.string.scanning_files);
                    toolbar.setNavigationIcon(R.drawable.ic_back);
                    if (listener != null)
                    selectedItems = listener.getSelectedItems();
                    // The scan runs off the UI thread because findDuplicateFiles blocks until
                    // every worker has finished.
                    Thread thread = new Thread(new ScanStartRunnable());
                    thread.start();
                }
            } catch (final Exception e) {
                LogHelper.logE(TAG, "setUserVisibleHint: " + e.getLocalizedMessage());
            }
        }
    }

    public class ScanStartRunnable implements Runnable {

        @Override
        public void run() {
            // The Activity is null once the fragment is detached; in that case no scan runs.
            Activity activity = getActivity();
            if (activity == null)
                return;
            activity.runOnUiThread(new EmptyRunnable());
            ScanningfilesFragment.runDuplicateSearch(ScanningfilesFragment.this);
        }

        public class EmptyRunnable implements Runnable {

            @Override
            public void run() {

            }
        }
    }

    /**
     * Posted to the UI thread when a scan ends after the stop button was pressed; it returns to
     * the first page without showing results.
     */
    public class StopScanningRunnable implements Runnable {

        @Override
        public void run() {
            if (listener != null)
                listener.onPageChanged(0, null);
        }
    }

    /**
     * Posted to the UI thread when a scan ends normally.
     */
    public class BackScreenRunnable implements Runnable {

        @Override
        public void run() {
            BackScreen();
        }
    }


    /**
     * Performs one pool task per category. The label is matched against the string literals below,
     * and for each extension in that category the worker calls getDuplicates and stores the list
     * through the matching setter. For example, "Images" leads to five lookups: jpg, jpeg, png,
     * bmp and gif. A label that matches no literal stores nothing.
     */
    public class WorkerThread implements Runnable {

        public String category;
        /**
         * Shadows the fragment's listener with the reference captured when the worker was queued.
         */
        public PageChangeListener listener;
        public DuplicateResults duplicateResults;

        public WorkerThread(String category, PageChangeListener listener, DuplicateResults duplicateResults) {
            this.category = category;
            this.listener = listener;
            this.duplicateResults = duplicateResults;
        }


        @Override
        public void run() {
            LogHelper.logD(TAG, "Thread started: " + category);
            // File search started Here
            if (listener != null) {
                if (category.equals("Apk Files")) {
                    duplicateResults.setApk(listener.getDuplicates(category));
                } else if (category.equals("Zip Files")) {
                    duplicateResults.setZip(listener.getDuplicates(category));
                } else if (category.equals("Vcf Files")) {
                    duplicateResults.setVcf(listener.getDuplicates(category));
                } else if (category.equals("Audios")) {
                    // Within one worker the lookups run one after another. Workers for different
                    // categories run on separate pool threads, so setters on the shared
                    // DuplicateResults can be called concurrently.
                    duplicateResults.setMp3(listener.getDuplicates("mp3"));
                    duplicateResults.setAac(listener.getDuplicates("aac"));
                    duplicateResults.setAmr(listener.getDuplicates("amr"));
                    duplicateResults.setM4a(listener.getDuplicates("m4a"));
                    duplicateResults.setOgg(listener.getDuplicates("ogg"));
                    duplicateResults.setWav(listener.getDuplicates("wav"));
                    duplicateResults.setFlac(listener.getDuplicates("flac"));
                } else if (category.equals("Videos")) {
                    duplicateResults.set_3gp(listener.getDuplicates("3gp"));
                    duplicateResults.setMp4(listener.getDuplicates("mp4"));
                    duplicateResults.setMkv(listener.getDuplicates("mkv"));
                    duplicateResults.setWebm(listener.getDuplicates("webm"));
                } else if (category.equals("Images")) {
                    duplicateResults.setJpg(listener.getDuplicates("jpg"));
                    duplicateResults.setJpeg(listener.getDuplicates("jpeg"));
                    duplicateResults.setPng(listener.getDuplicates("png"));
                    duplicateResults.setBmp(listener.getDuplicates("bmp"));
                    duplicateResults.setGif(listener.getDuplicates("gif"));
                } else if (category.equals("Documents")) {
                    duplicateResults.setDoc(listener.getDuplicates("doc"));
                    duplicateResults.setDocx(listener.getDuplicates("docx"));
                    duplicateResults.setHtml(listener.getDuplicates("html"));
                    duplicateResults.setPdf(listener.getDuplicates("pdf"));
                    duplicateResults.setTxt(listener.getDuplicates("txt"));
                    duplicateResults.setXml(listener.getDuplicates("xml"));
                    duplicateResults.setXlsx(listener.getDuplicates("xlsx"));
                } else if (category.equals("Others")) {
                    duplicateResults.setJs(listener.getDuplicates("js"));
                    duplicateResults.setCss(listener.getDuplicates("css"));
                    duplicateResults.setDat(listener.getDuplicates("dat"));
                    duplicateResults.setCache(listener.getDuplicates("cache"));
                    duplicateResults.setNomedia(listener.getDuplicates("nomedia"));
                    duplicateResults.setEmptyshow(listener.getDuplicates("emptyshow"));
                }
            }
            LogHelper.logD(TAG, "Thread completed: " + category);
        }


    }

    /**
     * Static entry point used by ScanStartRunnable; it simply calls findDuplicateFiles on the
     * given fragment.
     */
    public static void runDuplicateSearch(ScanningfilesFragment fragment) {
        fragment.findDuplicateFiles();
    }

    /**
     * Runs on the scan thread and blocks until all queued workers end.
     */
    private void findDuplicateFiles() {
        duplicateResults = new DuplicateResults();
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();

        // With null selectedItems nothing is posted back to the UI thread, so the page stays on
        // the scanning screen.
        if (selectedItems != null) {

            // Each index queues at most one worker, because contains only checks presence;
            // repeated indices do not queue extra work.
            if (selectedItems.contains(0))
                blockingQueue.add(new WorkerThread(getString(R.string.documents), listener, duplicateResults));
            if (selectedItems.contains(1))
                blockingQueue.add(new WorkerThread(getString(R.string.audios), listener, duplicateResults));
            if (selectedItems.contains(2))
                blockingQueue.add(new WorkerThread(getString(R.string.videos), listener, duplicateResults));
            if (selectedItems.contains(3))
                blockingQueue.add(new WorkerThread(getString(R.string.images), listener, duplicateResults));

            // The queue is filled before the pool exists, and tasks added to the queue directly
            // are never submitted through execute. They run only because prestartAllCoreThreads
            // starts eight core threads that poll this queue; at most four tasks are queued here,
            // so every task gets a thread.
            threadPoolExecutor = new ThreadPoolExecutor(8, 8, 2, TimeUnit.SECONDS, blockingQueue);

            threadPoolExecutor.prestartAllCoreThreads();
            // shutdown is called after the threads are started: queued workers still run, but the
            // pool accepts no new work. Once the queue drains and the workers finish, isTerminated
            // becomes true.
            threadPoolExecutor.shutdown();

            // The wait ends when the workers complete, or sooner after shutdownNow from the stop
            // button.
            while (!threadPoolExecutor.isTerminated()) {
            } // Busy-wait until all workers have finished

            // If the fragment detached during the wait, this returns without posting anything and
            // leaves isScanningStopped unchanged.
            if (getActivity() == null)
                return;

            if (isScanningStopped)
                getActivity().runOnUiThread(new StopScanningRunnable());
            else
                getActivity().runOnUiThread(new BackScreenRunnable());
            // Resets the flag so the next scan does not start out in the stopped state.
            isScanningStopped = false;
        }
    }

    /**
     * Runs on the UI thread. It publishes the results through the DuplicateFilesResultsManager
     * singleton, passes the selected indices as an extra keyed by the selectedItems string, and
     * starts ResultActivity with request code 1. It then moves the pager back to page 0.
     */
    public void BackScreen() {

        DuplicateFilesResultsManager.getInstance().setDuplicateResults(duplicateResults);

        Intent intent = new Intent(getContext(), ResultActivity.class);
        intent.putIntegerArrayListExtra(getString(R.string.selectedItems), selectedItems);
        startActivityForResult(intent, 1);
        if (listener != null)
            listener.onPageChanged(0, null);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1, used by BackScreen, is handled; on RESULT_OK the host is asked to
        // collect its required data again.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (collectDataListener != null)
                        collectDataListener.collectRequiredData();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
