/*
 * Shows duplicate files grouped by category in a tabbed ViewPager and deletes the ones the user
 * checks. initViews takes the shared DuplicateResults object from DuplicateFilesResultsManager,
 * where each file extension has its own map from a Long key to a list of matching files. Listener
 * requests for a category go through getDuplicateResults, which flattens those maps into one list
 * of numbered group markers followed by Duplicate rows. A delete request starts DeleteAsyntask,
 * which finds each checked file's extension map, deletes the file and removes it from that map,
 * then shows a summary dialog. Files on an external SD card are deleted through a DocumentFile
 * tree URI, and all other files directly.
 */
package com.taltanix.allfileremanager.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.allfileremanager.R;
import com.taltanix.allfileremanager.adapters.DuplicateFileResultsPagerAdapter;
import com.taltanix.allfileremanager.helpers.AppConstants;
import com.taltanix.allfileremanager.helpers.LogHelper;
import com.taltanix.allfileremanager.listeners.DuplicateResultsListener;
import com.taltanix.allfileremanager.managers.ActivityManager;
import com.taltanix.allfileremanager.managers.DuplicateFilesResultsManager;
import com.taltanix.allfileremanager.managers.ProgressManager;
import com.taltanix.allfileremanager.models.Duplicate;
import com.taltanix.allfileremanager.models.DuplicateResults;
import com.taltanix.allfileremanager.share.MainApplication;
import com.google.android.gms.ads.AdListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Serves as the DuplicateResultsListener for result lookups and delete requests, and as the
 * pager's page listener. The duplicateResults field must be set in initViews before either lookup
 * path gives anything back.
 */
public class ResultActivity extends AppCompatActivity implements DuplicateResultsListener, ViewPager.OnPageChangeListener {

    public final String TAG = ResultActivity.class.getSimpleName();

    public Toolbar toolbar;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView backgroundImage;

    public TextView toolbarText;
    public DuplicateResults duplicateResults;
    /**
     * Page indexes passed in by the starting intent; only the first entry is used, as the tab
     * shown on open.
     */
    public ArrayList<Integer> selectedItems;

    private void findViews() {
        backgroundImage = findViewById(R.id.background);
        tabLayout = findViewById(R.id.tabLayout);
        toolbar = findViewById(R.id.toolbar);
        toolbarText = findViewById(R.id.toolbarText);
        viewPager = findViewById(R.id.viewpager);

    }

    /**
     * setContentView must run before findViews, and findViews before initViews, or every
     * findViewById in those methods returns null.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.result_layout);

        findViews();
        initViews();

    }

    private void initViews() {

        showInterstrial();

        // The title is emptied because toolbarText shows the heading. setSupportActionBar must
        // come before getSupportActionBar, which is null until then.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbarText.setText(R.string.duplicateFiles);
        setStatusBarColor(R.color.colorPrimaryDark);
        toolbar.setNavigationOnClickListener(new toolbarClick());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter, tab link, page listener and background animation are only set up when
        // results exist. Otherwise the pager stays empty.
        if (DuplicateFilesResultsManager.getInstance().getDuplicateResults() != null) {
            duplicateResults = DuplicateFilesResultsManager.getInstance().getDuplicateResults();
            if (duplicateResults != null) {
                viewPager.setAdapter(new DuplicateFileResultsPagerAdapter(ResultActivity.this, getSupportFragmentManager()));
                tabLayout.setupWithViewPager(viewPager);

                viewPager.addOnPageChangeListener(this);
                // Scales the background from 1x to 1.25x around its top-left corner over 10
                // seconds, then back again, with no end.
                final ScaleAnimation anim = new ScaleAnimation(1, 1.25f, 1, 1.25f);
                anim.setDuration(10000);
                anim.setRepeatCount(ScaleAnimation.INFINITE);
                anim.setRepeatMode(ScaleAnimation.REVERSE);
                backgroundImage.startAnimation(anim);

            }
        }

        // When the intent holds no list, selectedItems stays null and the pager opens on its
        // default page.
        if (getIntent().hasExtra(getString(R.string.selectedItems))) {
            selectedItems = getIntent().getIntegerArrayListExtra(getString(R.string.selectedItems));
        }
        if (selectedItems != null && selectedItems.size() > 0) {
            viewPager.setCurrentItem(selectedItems.get(0));
        }
    }

    @Override
    public void deleteDuplicateFile(String category, ArrayList<File> checkedItems, ArrayList<File> list) {
        // checkedItems becomes the list of files to delete. The task runs off the UI thread, so it
        // must not touch views except through runOnUiThread.
        new DeleteAsyntask(category, checkedItems, list).execute();
    }

    /**
     * Picks the extension map by the file name's suffix only; the category argument plays no part
     * in the choice. The checks are case-sensitive, so "song.MP3" matches nothing and gives null.
     * A null or empty map, or an unlisted suffix, also gives null. ".docx" is safe after ".doc"
     * because "a.docx" does not end with ".doc"; ".jpeg" and ".jpg" likewise never overlap.
     */
    private HashMap<Long, ArrayList<File>> getAllFilesOfGivenCategory(String category, File file) {
        String path = file.getName();

        if (path.endsWith(".apk")) {
            if (duplicateResults.getApk() != null && duplicateResults.getApk().keySet().size() > 0) {
                return duplicateResults.getApk();
            }
        } else if (path.endsWith(".zip")) {
            if (duplicateResults.getZip() != null && duplicateResults.getZip().keySet().size() > 0) {
                return duplicateResults.getZip();
            }
        } else if (path.endsWith(".vcf")) {
            if (duplicateResults.getVcf() != null && duplicateResults.getVcf().keySet().size() > 0) {
                return duplicateResults.getVcf();
            }
        }

        //audios
        else if (path.endsWith(".mp3")) {
            if (duplicateResults.getMp3() != null && duplicateResults.getMp3().keySet().size() > 0) {
                return duplicateResults.getMp3();
            }
        } else if (path.endsWith(".aac")) {
            if (duplicateResults.getAac() != null && duplicateResults.getAac().keySet().size() > 0) {
                return duplicateResults.getAac();
            }
        } else if (path.endsWith(".amr")) {
            if (duplicateResults.getAmr() != null && duplicateResults.getAmr().keySet().size() > 0) {
                return duplicateResults.getAmr();
            }
        } else if (path.endsWith(".m4a")) {
            if (duplicateResults.getM4a() != null && duplicateResults.getM4a().keySet().size() > 0) {
                return duplicateResults.getM4a();
            }
        } else if (path.endsWith(".ogg")) {
            if (duplicateResults.getOgg() != null && duplicateResults.getOgg().keySet().size() > 0) {
                return duplicateResults.getOgg();
            }
        } else if (path.endsWith(".wav")) {
            if (duplicateResults.getWav() != null && duplicateResults.getWav().keySet().size() > 0) {
                return duplicateResults.getWav();
            }
        } else if (path.endsWith(".flac")) {
            if (duplicateResults.getFlac() != null && duplicateResults.getFlac().keySet().size() > 0) {
                return duplicateResults.getFlac();
            }
        }
        //videos
        else if (path.endsWith(".3gp")) {
            if (duplicateResults.get_3gp() != null && duplicateResults.get_3gp().keySet().size() > 0) {
                return duplicateResults.get_3gp();
            }
        } else if (path.endsWith(".mp4")) {
            if (duplicateResults.getMp4() != null && duplicateResults.getMp4().keySet().size() > 0) {
                return duplicateResults.getMp4();
            }
        } else if (path.endsWith(".mkv")) {
            if (duplicateResults.getMkv() != null && duplicateResults.getMkv().keySet().size() > 0) {
                return duplicateResults.getMkv();
            }
        } else if (path.endsWith(".webm")) {
            if (duplicateResults.getWebm() != null && duplicateResults.getWebm().keySet().size() > 0) {
                return duplicateResults.getWebm();
            }
        }
        //images
        else if (path.endsWith(".jpg")) {
            if (duplicateResults.getJpg() != null && duplicateResults.getJpg().keySet().size() > 0) {
                return duplicateResults.getJpg();
            }
        } else if (path.endsWith(".jpeg")) {
            if (duplicateResults.getJpeg() != null && duplicateResults.getJpeg().keySet().size() > 0) {
                return duplicateResults.getJpeg();
            }
        } else if (path.endsWith(".png")) {
            if (duplicateResults.getPng() != null && duplicateResults.getPng().keySet().size() > 0) {
                return duplicateResults.getPng();
            }
        } else if (path.endsWith(".bmp")) {
            if (duplicateResults.getBmp() != null && duplicateResults.getBmp().keySet().size() > 0) {
                return duplicateResults.getBmp();
            }
        } else if (path.endsWith(".gif")) {
            if (duplicateResults.getGif() != null && duplicateResults.getGif().keySet().size() > 0) {
                return duplicateResults.getGif();
            }
        }
        //documents
        else if (path.endsWith(".doc")) {
            if (duplicateResults.getDoc() != null && duplicateResults.getDoc().keySet().size() > 0) {
                return duplicateResults.getDoc();
            }
        } else if (path.endsWith(".docx")) {
            if (duplicateResults.getDocx() != null && duplicateResults.getDocx().keySet().size() > 0) {
                return duplicateResults.getDocx();
            }
        } else if (path.endsWith(".html")) {
            if (duplicateResults.getHtml() != null && duplicateResults.getHtml().keySet().size() > 0) {
                return duplicateResults.getHtml();
            }
        } else if (path.endsWith(".pdf")) {
            if (duplicateResults.getPdf() != null && duplicateResults.getPdf().keySet().size() > 0) {
                return duplicateResults.getPdf();
            }
        } else if (path.endsWith(".txt")) {
            if (duplicateResults.getTxt() != null && duplicateResults.getTxt().keySet().size() > 0) {
                return duplicateResults.getTxt();
            }
        } else if (path.endsWith(".xml")) {
            if (duplicateResults.getXml() != null && duplicateResults.getXml().keySet().size() > 0) {
                return duplicateResults.getXml();
            }
        } else if (path.endsWith(".xlsx")) {
            if (duplicateResults.getXlsx() != null && duplicateResults.getXlsx().keySet().size() > 0) {
                return duplicateResults.getXlsx();
            }
        }

        //Others
        else if (path.endsWith(".js")) {
            if (duplicateResults.getJs() != null && duplicateResults.getJs().keySet().size() > 0) {
                return duplicateResults.getJs();
            }
        } else if (path.endsWith(".css")) {
            if (duplicateResults.getCss() != null && duplicateResults.getCss().keySet().size() > 0) {
                return duplicateResults.getCss();
            }
        } else if (path.endsWith(".dat")) {
            if (duplicateResults.getDat() != null && duplicateResults.getDat().keySet().size() > 0) {
                return duplicateResults.getDat();
            }
        } else if (path.endsWith(".cache")) {
            if (duplicateResults.getCache() != null && duplicateResults.getCache().keySet().size() > 0) {
                return duplicateResults.getCache();
            }
        } else if (path.endsWith(".nomedia")) {
            if (duplicateResults.getNomedia() != null && duplicateResults.getNomedia().keySet().size() > 0) {
                return duplicateResults.getNomedia();
            }
        } else if (path.endsWith(".emptyshow")) {
            if (duplicateResults.getEmptyshow() != null && duplicateResults.getEmptyshow().keySet().size() > 0) {
                return duplicateResults.getEmptyshow();
            }
        }
        return null;
    }

    @Override
    public ArrayList<Object> getDuplicateResults(String category) {
        ArrayList<Object> result = new ArrayList<>();
        ArrayList<Object> tempResult = new ArrayList<>();
        HashMap<Long, ArrayList<File>> duplicates;
        if (duplicateResults != null) {
            if (category.equals(getString(R.string.apk))) {
                duplicates = duplicateResults.getApk();
                result = mapHashMapToList(duplicates);
            } else if (category.equals(getString(R.string.zip))) {
                duplicates = duplicateResults.getZip();
                result = mapHashMapToList(duplicates);
            } else if (category.equals(getString(R.string.vcf))) {
                duplicates = duplicateResults.getVcf();
                result = mapHashMapToList(duplicates);
            } else if (category.equals(getString(R.string.audios))) {
//                MP3
                tempResult = mapHashMapToList(duplicateResults.getMp3());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//                AAC
                tempResult = mapHashMapToList(duplicateResults.getAac());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//                AMR
                tempResult = mapHashMapToList(duplicateResults.getAmr());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//                M4A
                tempResult = mapHashMapToList(duplicateResults.getM4a());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//                OGG
                tempResult = mapHashMapToList(duplicateResults.getOgg());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//                WAV
                tempResult = mapHashMapToList(duplicateResults.getWav());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//                FLAC
                tempResult = mapHashMapToList(duplicateResults.getFlac());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
            } else if (category.equals(getString(R.string.videos))) {
//3gp
                tempResult = mapHashMapToList(duplicateResults.get_3gp());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//MP4
                tempResult = mapHashMapToList(duplicateResults.getMp4());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//MKV
                tempResult = mapHashMapToList(duplicateResults.getMkv());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//WEBM
                tempResult = mapHashMapToList(duplicateResults.getWebm());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
            } else if (category.equals(getString(R.string.images))) {
//JPG
                tempResult = mapHashMapToList(duplicateResults.getJpg());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//JPEG
                tempResult = mapHashMapToList(duplicateResults.getJpeg());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//PNG
                tempResult = mapHashMapToList(duplicateResults.getPng());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//BMP
                tempResult = mapHashMapToList(duplicateResults.getBmp());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//GIF
                tempResult = mapHashMapToList(duplicateResults.getGif());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }

            } else if (category.equals(getString(R.string.documents))) {
//DOC
                tempResult = mapHashMapToList(duplicateResults.getDoc());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//DOCX
                tempResult = mapHashMapToList(duplicateResults.getDocx());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//HTML
                tempResult = mapHashMapToList(duplicateResults.getHtml());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//PDF
                tempResult = mapHashMapToList(duplicateResults.getPdf());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//TXT
                tempResult = mapHashMapToList(duplicateResults.getTxt());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//XML
                tempResult = mapHashMapToList(duplicateResults.getXml());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//XLSX
                tempResult = mapHashMapToList(duplicateResults.getXlsx());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
            } else if (category.equals(getString(R.string.others))) {
//JS
                tempResult = mapHashMapToList(duplicateResults.getJs());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//CSS
                tempResult = mapHashMapToList(duplicateResults.getCss());
                Log.i(TAG, "getDuplicateResults: " + tempResult.size());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//DAT
                tempResult = mapHashMapToList(duplicateResults.getDat());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//CACHE
                tempResult = mapHashMapToList(duplicateResults.getCache());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//NOMEDIA
                tempResult = mapHashMapToList(duplicateResults.getNomedia());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
//EMPTYSHOW
                tempResult = mapHashMapToList(duplicateResults.getEmptyshow());
                if (tempResult.size() > 0) {
                    result.addAll(tempResult);
                }
            }
        }

        // Each mapHashMapToList call numbers its groups from 1. Joining mp3 groups [1, 2] with an
        // aac group [1] would repeat numbers, so this pass rewrites every Integer marker in order,
        // making them 1, 2, 3.
        int groupId = 1;
        for (int i = 0; i < result.size(); i++) {
            if (result.get(i) instanceof Integer) {
                result.set(i, groupId);
                groupId++;
            }
        }
        return result;
    }

    /**
     * Turns one extension map into a list of an Integer marker followed by one Duplicate per file,
     * for each group. For example, a group [a, b, c] gives [1, D(a), D(b), D(c)]. Groups come out
     * in HashMap key order, not sorted. Null or empty groups are skipped and do not use up a
     * number.
     */
    private ArrayList<Object> mapHashMapToList(HashMap<Long, ArrayList<File>> duplicates) {
        ArrayList<Object> result = new ArrayList<>();

        int groupId = 1;
        if (duplicates != null && duplicates.size() > 0) {
            ArrayList<Long> keys = new ArrayList<Long>(duplicates.keySet());
            for (Long key : keys) {
                ArrayList<File> duplicateFiles = duplicates.get(key);
                if (duplicateFiles != null && duplicateFiles.size() > 0) {
                    result.add(groupId);
                    for (int i = 0; i < duplicateFiles.size(); i++) {
                        Duplicate duplicate = new Duplicate();
                        duplicate.setFile(duplicateFiles.get(i));
                        // Only the first file of each group is set unchecked here; the other
                        // Duplicate entries keep whatever checked state the model starts with.
                        if (i == 0) {
                            duplicate.setChecked(false);
                        }
                        result.add(duplicate);
                    }
                    groupId++;
                }
            }
        }
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers this activity with the ActivityManager singleton each time it returns to the
        // foreground, not only on creation.
        ActivityManager.getInstance().setCurrentActivity(this);

    }

    /**
     * Runs the delete on a background thread, with a progress dialog before and a result dialog
     * after. The constructor keeps category and checkedItems; the third argument is not stored.
     */
    public class DeleteAsyntask extends AsyncTask<Void, Void, Integer> {

        public String category;
        public ArrayList<File> files;

                public DeleteAsyntask(String category, ArrayList<File> checkedItems, ArrayList<File> list) {
            this.category = category;
            this.files = checkedItems;
        }

        @Override
        public void onPreExecute() {
            try {
                ProgressManager.getInstance().setInstanceNull();
                // The dialog's maximum is the number of checked files, and its header drawable and
                // colour follow the category. An exception here is only printed, and the task
                // still goes on to doInBackground.
                ProgressManager.getInstance().
                        showProgressDialog(ResultActivity.this, getString(R.string.deleting_duplicates), false,files.size(),getDialogHeaderDrawable(category),getColor(category));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public Integer doInBackground(Void... params) {
            return deleteFiles();
        }

        @Override
        public void onPostExecute(Integer result) {

            // onPostExecute runs on the UI thread, so it is safe to dismiss the progress dialog
            // and build the summary dialog here.
            ProgressManager.getInstance().hideProgressDialog();
            afterdelete(result, category);


        }

        /**
         * For each checked file, finds its extension map and scans every group for an entry with
         * the same path string, then deletes that entry. It stops early when ProgressManager's
         * flag is set. The return value is one more than the number of files removed. For example,
         * two successful deletions return 3, and afterdelete shows 2.
         */
        public Integer deleteFiles() {
            int count = 1;
            int removed = 1; // counted from 1 as count is: afterdelete shows result - 1
            if (category != null && duplicateResults != null) {
                for (final File file : files) {
                    if (ProgressManager.getInstance().getFlag()) {
                        break;
                    }

                    // Called once per file, because files in one delete request may have different
                    // extensions and so sit in different maps.
                    HashMap<Long, ArrayList<File>> duplicateGroups = getAllFilesOfGivenCategory(category, file);
                    // report progress on the UI thread
                    runOnUiThread(new DeleteProgressRunnable(this, count - 1));


                    // A null map, from an unlisted suffix or empty results, skips the file but
                    // still advances count.
                    if (duplicateGroups != null) {
                        for (ArrayList<File> fileList : duplicateGroups.values())
                        if (fileList != null && fileList.size() > 0) {
                            int index = 0;
                            // index only advances when nothing was removed, because remove(index)
                            // shifts the next entry into the same slot. A file that fails to
                            // delete is stepped over, so the loop still ends.
                            while (index < fileList.size()) {
                                if (ProgressManager.getInstance().getFlag()) {
                                    break;
                                }

                                if (fileList.get(index).getPath().equals(file.getPath())) {
                                    File actualFile = fileList.get(index);
                                    boolean deleted = false;
                                    try {
                                        // On API 21 and up, a file under a detected SD card root
                                        // is deleted through the stored tree URI. If
                                        // getDocumentFile returns null, the delete call throws,
                                        // and the catch leaves deleted false.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                                                && isOnExtSdCard(actualFile, AppConstants.context))
                                            deleted = getDocumentFile(category, actualFile, false, ResultActivity.this).delete();
                                        else
                                            deleted = actualFile.delete();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only a confirmed delete removes the entry from the group
                                    // list, so the shown results keep any file that is still on
                                    // disk.
                                    if (deleted) {
                                        fileList.remove(index);
                                        removed++;
                                    } else {
                                        index++;
                                    }
                                } else {
                                    index++;
                                }
                            }
                        }
                    }
                    count++;
                }
            }
            return removed;
        }

    }

    /**
     * Toolbar navigation behaves like onBackPressed: it returns RESULT_OK and closes the activity.
     */
    public class toolbarClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Nullable
    private DocumentFile getDocumentFile(String category, File file, boolean isDirectory, Context context) {
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String sdCardUri = sharedPref.getString("sdCardUri", "");
        Log.i(TAG, "getDocumentFile: " + sdCardUri);
        String baseFolder = getExtSdCardFolder(file, context);
        boolean originalDirectory = false;
        if (baseFolder == null) {
            return null;
        }

        String relativePath = null;
        try {
            String fullPath = file.getCanonicalPath();
            // The +1 skips the slash after the root folder. When the file is the root itself, the
            // tree root document is returned unchanged.
            if (!baseFolder.equals(fullPath))
                relativePath = fullPath.substring(baseFolder.length() + 1);
            else originalDirectory = true;
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            originalDirectory = true;
        }
        Uri treeUri = null;

        if (sdCardUri != null && !sdCardUri.equals(""))
            treeUri = Uri.parse(sdCardUri);
        if (treeUri == null) {
            return null;
        }

        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        if (originalDirectory) return document;
        String[] parts = relativePath.split("\\/");
        for (int i = 0; i < parts.length; i++) {
            DocumentFile nextDocument = document.findFile(parts[i]);


            if (nextDocument == null) {
                // A missing segment is created as a directory when it is not the last one, or when
                // isDirectory is true. A missing last segment is created as a file, so a lookup
                // for a file that is not found can create a new one.
                if ((i < parts.length - 1) || isDirectory) {
                    nextDocument = document.createDirectory(parts[i]);

                } else {

                    String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                    Log.i(TAG, "getDocumentFile: " + extension);
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    // The MIME type comes from the file extension. When the platform knows none, a
                    // generic type is picked by category. Apk, zip, vcf and others get none, so
                    // nextDocument stays null.
                    if (mime != null && !TextUtils.isEmpty(mime)) {
                        nextDocument = document.createFile(mime, parts[i]);
                    } else {
                        if (category.equals(context.getString(R.string.audios))) {
                            nextDocument = document.createFile("audio", parts[i]);
                        }
                        if (category.equals(context.getString(R.string.images))) {
                            nextDocument = document.createFile("image", parts[i]);
                        }
                        if (category.equals(context.getString(R.string.videos))) {
                            nextDocument = document.createFile("video", parts[i]);
                        }
                        if (category.equals(context.getString(R.string.documents))) {
                            nextDocument = document.createFile("application", parts[i]);
                        }
                    }


                }
            }

            // If a create call fails or gives null, document becomes null and the next findFile
            // call throws. Callers must treat that as a failure.
            document = nextDocument;
        }

        return document;
    }

    /**
     * Get a list of external SD card paths. (Kitkat or higher.)
     *
     * @param context
     * @return A list of external SD card paths.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] getExtSdCardPaths(Context context) {
        // getExternalFilesDirs lists app folders on every mounted volume. Skipping the one equal
        // to getExternalFilesDir drops the primary storage, leaving removable volumes.
        List<String> paths = new ArrayList<>();
        for (File file : context.getExternalFilesDirs("external")) {
            if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                if (index < 0) {
                    Log.w("log", "Unexpected external file dir: " + file.getAbsolutePath());
                } else {
                    // Cuts the path at "/Android/data" to get the volume root. For example,
                    // "/storage/sdcard1/Android/data/<pkg>/files/external" becomes
                    // "/storage/sdcard1".
                    String path = file.getAbsolutePath().substring(0, index);
                    try {
                        path = new File(path).getCanonicalPath();
                    } catch (IOException e) {
                        // Keep non-canonical path.
                    }
                    paths.add(path);
                }
            }
        }
        // With no secondary volume found, a fixed path is returned, so callers always get at least
        // one entry to test against.
        if (paths.isEmpty()) paths.add("/storage/sdcard1");
        return paths.toArray(new String[0]);
    }


    /**
     * Determine the main folder of the external SD card containing the given file.
     *
     * @param file
     * @param context
     * @return The main folder of the external SD card containing this file, if the file is on an SD card. Otherwise,
     * null is returned.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getExtSdCardFolder(File file, Context context) {
        String[] extSdPaths = getExtSdCardPaths(context);
        try {
            for (int i = 0; i < extSdPaths.length; i++) {
                // A plain string prefix test; the first matching root wins. A root such as
                // "/storage/sdcard1" would also match "/storage/sdcard10/x".
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }


    /*
     * Determine if a file is on external sd card. (Kitkat or higher.)
     * @param file The file.
     * @return True if on external sd card.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isOnExtSdCard(File file, Context c) {
        // True exactly when getExtSdCardFolder finds a matching root. The same canonical-path and
        // prefix rules apply.
        return getExtSdCardFolder(file, c) != null;
    }

    private void setStatusBarColor(int colorId) {
        // Setting the status bar colour needs API 21; on older devices this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, colorId));
        }
    }

    /**
     * View.setBackground, used below, needs API 16, which is why the method carries this API
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void afterdelete(int result, final String category) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.after_delete_dialog, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        Button okButton = dialogView.findViewById(R.id.okButton);
        TextView freeSpace = dialogView.findViewById(R.id.freeSpace);
        LinearLayout linearLayout = dialogView.findViewById(R.id.backgroundlayout);
        linearLayout.setBackground(getDrawable(category));
        // result includes the starting 1 from deleteFiles, hence the minus one. For example,
        // result 4 shows "3 File Removed".
        freeSpace.setText(result - 1 + "\n File Removed");

        final AlertDialog cleanAlertDialog = dialogBuilder.create();
        // The title is removed, and the window made transparent, so only the inflated layout's own
        // background shows.
        cleanAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cleanAlertDialog.setCanceledOnTouchOutside(false);
        cleanAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cleanAlertDialog.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAlertDialog.dismiss();
                // OK closes the dialog and then leaves the activity through onBackPressed, which
                // sets RESULT_OK.
                onBackPressed();

            }
        });
    }

    /**
     * Every category, and any unmatched one, gets the same dialog background. The method returns
     * null when there is no application context or an exception occurs, such as a null category.
     */
    public Drawable getDrawable(String category) {
        if (getApplicationContext() == null)
            return null;
        try {
            if (category.equals(getString(R.string.apk)))
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_remove_dialog_bg);
            else if (category.equals(getString(R.string.zip))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_remove_dialog_bg);
            } else if (category.equals(getString(R.string.vcf))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_remove_dialog_bg);
            } else if (category.equals(getString(R.string.audios))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_remove_dialog_bg);
            } else if (category.equals(getString(R.string.videos))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_remove_dialog_bg);
            } else if (category.equals(getString(R.string.images))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_remove_dialog_bg);
            } else if (category.equals(getString(R.string.documents))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_remove_dialog_bg);
            }
            return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_remove_dialog_bg);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Every branch returns the same colour. On failure it returns -1, which as an ARGB int is
     * opaque white, so callers cannot tell it apart from a real white.
     */
    private int getColor(String category) {
        if (getApplicationContext() == null)
            return -1;

        try {
            if (category.equals(getString(R.string.apk)))
                return ContextCompat.getColor(getApplicationContext(),R.color.colorStatusBarApk);
            else if (category.equals(getString(R.string.zip))) {
                return ContextCompat.getColor(getApplicationContext(),R.color.colorStatusBarApk);
            } else if (category.equals(getString(R.string.vcf))) {
                return ContextCompat.getColor(getApplicationContext(),R.color.colorStatusBarApk);
            } else if (category.equals(getString(R.string.audios))) {
                return ContextCompat.getColor(getApplicationContext(),R.color.colorStatusBarApk);
            } else if (category.equals(getString(R.string.videos))) {
                return ContextCompat.getColor(getApplicationContext(),R.color.colorStatusBarApk);
            } else if (category.equals(getString(R.string.images))) {
                return ContextCompat.getColor(getApplicationContext(),R.color.colorStatusBarApk);
            } else if (category.equals(getString(R.string.documents))) {
                return ContextCompat.getColor(getApplicationContext(),R.color.colorStatusBarApk);
            } else
                return ContextCompat.getColor(getApplicationContext(),R.color.colorStatusBarApk);
        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
            return -1;
        }
    }
/**
 * Gives the progress dialog a header per category. Any unmatched category gets apk_gradient, while
 * apk itself maps to doc_dialog_header_back. It returns null without an application context or on
 * an exception.
 */
public Drawable getDialogHeaderDrawable(String category) {
        if (getApplicationContext() == null)
            return null;

        try {
            if (category.equals(getString(R.string.apk)))
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_dialog_header_back);
            else if (category.equals(getString(R.string.zip))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.zip_gradient);
            } else if (category.equals(getString(R.string.vcf))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.vcf_background);
            } else if (category.equals(getString(R.string.audios))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.audio_dialog_header_back);
            } else if (category.equals(getString(R.string.videos))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.video_dialog_header_back);
            } else if (category.equals(getString(R.string.images))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.image_dialog_header_back);
            } else if (category.equals(getString(R.string.documents))) {
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.doc_dialog_header_back);
            } else
                return ContextCompat.getDrawable(getApplicationContext(), R.drawable.apk_gradient);
        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
            return null;
        }
    }
    public void showInterstrial() {
        int randomInt;
        Random rand = new Random();
        // nextInt(10) gives 0 to 9, so the branch runs on about one opening in ten.
        randomInt = rand.nextInt(10) + 0; //0 to 9
        if (randomInt == 3) {
            if (MainApplication.getInstance().requestNewInterstitial()) {
                // The listener is only attached when requestNewInterstitial reports true. On close
                // it detaches itself and clears the shared ad and request fields before LoadAds,
                // so the next load starts from nothing.
                MainApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        MainApplication.getInstance().mInterstitialAd.setAdListener(null);
                        MainApplication.getInstance().mInterstitialAd = null;
                        MainApplication.getInstance().ins_adRequest = null;
                        MainApplication.getInstance().LoadAds();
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
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before the default back handling finishes the activity, so the caller
        // gets OK whether the user leaves by back, toolbar or the result dialog.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page change resets the background image and status bar to the same look, whatever
        // the position.
        Drawable drawable = ContextCompat.getDrawable(ResultActivity.this, R.drawable.main_tool);
        backgroundImage.setImageDrawable(drawable);
        setStatusBarColor(R.color.colorPrimaryDark);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
