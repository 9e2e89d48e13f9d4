/*
 * Shows the duplicate files found for one category in a list, lets the user tick entries and
 * removes the ticked ones, asking for SD card access first when needed. The category comes from
 * the fragment arguments, and the host activity, cast to DuplicateResultsListener in onAttach,
 * supplies the list and receives the removed files. The flow is: onCreateView finds and sets up
 * the views, then onActivityCreated loads the list and builds the adapter, then the Delete Now
 * button opens a confirmation dialog that leads either to deletion or to a document-tree picker.
 * The picker result returns through onActivityResult, which stores the granted tree URI in shared
 * preferences before deleting. After every change getFilesCountAndSize refreshes the summary label
 * or the empty-state view.
 */
package com.taltanix.allfileremanager.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltanix.allfileremanager.R;
import com.taltanix.allfileremanager.adapters.DuplicatefileItemAdapter;
import com.taltanix.allfileremanager.helpers.LogHelper;
import com.taltanix.allfileremanager.listeners.DuplicateResultsListener;
import com.taltanix.allfileremanager.listeners.ItemUncheckedListener;
import com.taltanix.allfileremanager.models.Duplicate;
import com.taltanix.allfileremanager.utils.Utility;

import java.io.File;
import java.util.ArrayList;

public class DuplicateFilesFragment extends Fragment implements ItemUncheckedListener {

    /**
     * Mixed list returned by the listener; only entries that are Duplicate instances are counted,
     * checked or removed, and other entries are left alone. It must be non-null before the delete
     * button or getFilesCountAndSize is used.
     */
    public ArrayList<Object> duplicates;
    public RecyclerView duplicatesRecyclerView;
    public LinearLayout noDuplicatesContainer, deleteNowContainer, deleteNowButton;
    public TextView deleteNowLabel, fileCountView, noDuplicatesText;
    public DuplicateResultsListener listener;
    public DuplicatefileItemAdapter adapter;
    public final String TAG = DuplicateFilesFragment.class.getSimpleName();
    /**
     * Category key read from the arguments; it is passed to the adapter and listener and compared
     * against string resources by the colour and drawable lookups.
     */
    public String category;
    /**
     * Default shared preferences, set in initViews; they hold "sdCardUri" (empty when no SD card
     * tree has been granted) and "storagePermission".
     */
    public SharedPreferences preferences;
    public boolean nativeAdCalled = false;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment; the data
     * comes through arguments instead.
     */
    public DuplicateFilesFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_duplicate_items, container, false);
        // Views must be found before initViews, which uses the RecyclerView field set here.
        findViews(rootView);
        initViews(rootView);
        return rootView;
    }

    private void findViews(View rootView) {
        deleteNowButton = rootView.findViewById(R.id.deleteNow);
        deleteNowContainer = rootView.findViewById(R.id.deleteNowLayout);
        deleteNowLabel = rootView.findViewById(R.id.deleteNowText);
        fileCountView = rootView.findViewById(R.id.fileCountAndSize);
        noDuplicatesText = rootView.findViewById(R.id.noDuplicates);
        noDuplicatesContainer = rootView.findViewById(R.id.noDuplicatesLayout);
        duplicatesRecyclerView = rootView.findViewById(R.id.recyclerView);

        deleteNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with nothing ticked would remove nothing, so a toast is shown and no
                // dialog opens.
                if (isAllItemsUnChecked()) {
                    Toast.makeText(DuplicateFilesFragment.this.getContext(), "Cannot delete, all items are unchecked", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    final AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(DuplicateFilesFragment.this.getContext());
                    LayoutInflater factory = LayoutInflater.from(DuplicateFilesFragment.this.getContext());
                    View deleteLayout = factory.inflate(R.layout.delete_dialog_layout, null);
                    deleteDialogBuilder.setView(deleteLayout);
                    deleteDialogBuilder.setCancelable(false);
                    Button cancel = deleteLayout.findViewById(R.id.cancelButton);
                    cancel.setTextColor(DuplicateFilesFragment.this.getColor());
                    RelativeLayout header_delete = deleteLayout.findViewById(R.id.header_delete);
                    header_delete.setBackground(DuplicateFilesFragment.this.getDrawable(category));
                    Button okButton = deleteLayout.findViewById(R.id.okButton);
                    okButton.setTextColor(DuplicateFilesFragment.this.getColor());
                    final AlertDialog alertDialog = deleteDialogBuilder.create();
                    // The dialog can close only through its own buttons, since it is both
                    // non-cancelable and not dismissed by outside touches.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();
                            // An empty stored URI means no SD card tree access has been granted
                            // yet. If a second storage volume exists, the user is first walked
                            // through the picker, and deletion happens later in onActivityResult.
                            // Otherwise, or once access is stored, deletion runs at once.
                            if (preferences.getString("sdCardUri", "").equals("")) {
                                //check if user has extsdcard,then open dialog else internal only
                                if (SDCardCheck()) {
                                    showSdCardFilesDialog();

                                } else {
                                    deleteSelectedDuplicateItems();
                                }
                            } else {
                                deleteSelectedDuplicateItems();
                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Reports whether a second storage volume is usable. getExternalFilesDirs returns one app
     * directory per volume, with null for a volume that is not available. For example, two entries
     * that are both non-null give true, while a second null entry, or a single entry, gives false.
     * A detached fragment also gives false.
     */
    public boolean SDCardCheck() {
        if (getContext() == null) return false;
        File[] list = ContextCompat.getExternalFilesDirs(getContext(), null);
        if (list.length > 1) {
            if (list[0] != null && list[1] != null) {
                return true;
            }
        }
        return false;
    }

    private void showSdCardFilesDialog() {
        // A ProgressDialog is used only as a blank dialog shell; its content is replaced by the SD
        // card explanation layout after show().
        final Dialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        progressDialog.setContentView(R.layout.sdcard_dialog);
        Button okButton = progressDialog.findViewById(R.id.ok_sd);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // After the explanation is dismissed the system folder picker opens, and its
                // answer arrives in onActivityResult.
                fileSearch();
            }
        });

    }


    public void fileSearch() {
        // Opens the Storage Access Framework tree picker; request code 100 is the value
        // onActivityResult checks for.
        Intent i = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        startActivityForResult(i, 100);
    }

    /**
     * Text colour for the dialog buttons and the empty-state label. Each known category and the
     * fallback resolve to R.color.black. A detached fragment gives white, and so does any
     * exception, such as a null category; the exception is logged first.
     */
    private int getColor() {
        if (getContext() == null)
            return Color.WHITE;

        try {
            if (category.equals(getString(R.string.apk))) {
                return ContextCompat.getColor(getContext(), R.color.black);
            } else if (category.equals(getString(R.string.zip))) {
                return ContextCompat.getColor(getContext(), R.color.black);
            } else if (category.equals(getString(R.string.vcf))) {
                return ContextCompat.getColor(getContext(), R.color.black);
            } else if (category.equals(getString(R.string.audios))) {
                return ContextCompat.getColor(getContext(), R.color.black);
            } else if (category.equals(getString(R.string.videos))) {
                return ContextCompat.getColor(getContext(), R.color.black);
            } else if (category.equals(getString(R.string.images))) {
                return ContextCompat.getColor(getContext(), R.color.black);
            } else if (category.equals(getString(R.string.documents))) {
                return ContextCompat.getColor(getContext(), R.color.black);
            }
            return ContextCompat.getColor(getContext(), R.color.black);
        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
        }
        return Color.WHITE;
    }

    /**
     * Background for the Delete Now button. Every branch resolves to R.drawable.main_tool; a
     * missing context or an exception gives null.
     */
    public Drawable getDrawable() {
        if (getContext() == null)
            return null;
        try {
            if (category.equals(getString(R.string.apk))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.main_tool);
            } else if (category.equals(getString(R.string.zip))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.main_tool);
            } else if (category.equals(getString(R.string.vcf))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.main_tool);
            } else if (category.equals(getString(R.string.audios))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.main_tool);
            } else if (category.equals(getString(R.string.videos))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.main_tool);
            } else if (category.equals(getString(R.string.images))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.main_tool);
            } else if (category.equals(getString(R.string.documents))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.main_tool);
            }
            return ContextCompat.getDrawable(getContext(), R.drawable.main_tool);
        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Text colour for the Delete Now label and the count label. Every branch resolves to
     * R.color.white, while a missing context or an exception gives 0.
     */
    public int getDeleteNowTextColor() {
        if (getContext() == null)
            return 0;

        try {
            if (category.equals(getString(R.string.apk))) {
                return ContextCompat.getColor(getContext(), R.color.white);
            } else if (category.equals(getString(R.string.zip))) {
                return ContextCompat.getColor(getContext(), R.color.white);
            } else if (category.equals(getString(R.string.vcf))) {
                return ContextCompat.getColor(getContext(), R.color.white);
            } else if (category.equals(getString(R.string.audios))) {
                return ContextCompat.getColor(getContext(), R.color.white);
            } else if (category.equals(getString(R.string.videos))) {
                return ContextCompat.getColor(getContext(), R.color.white);
            } else if (category.equals(getString(R.string.images))) {
                return ContextCompat.getColor(getContext(), R.color.white);
            } else if (category.equals(getString(R.string.documents))) {
                return ContextCompat.getColor(getContext(), R.color.white);
            }
            return ContextCompat.getColor(getContext(), R.color.white);
        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * Header background for the delete confirmation dialog, chosen by the given category. Every
     * branch resolves to R.drawable.doc_dialog_header_back, and a missing context or an exception
     * gives null.
     */
    public Drawable getDrawable(String category) {
        if (getContext() == null)
            return null;
        try {
            if (category.equals(getString(R.string.apk))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
            } else if (category.equals(getString(R.string.zip))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
            } else if (category.equals(getString(R.string.vcf))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
            } else if (category.equals(getString(R.string.audios))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
            } else if (category.equals(getString(R.string.videos))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
            } else if (category.equals(getString(R.string.images))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
            } else if (category.equals(getString(R.string.documents))) {
                return ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
            }
            return ContextCompat.getDrawable(getContext(), R.drawable.doc_dialog_header_back);
        } catch (Exception e) {
            LogHelper.logE(TAG, "Failed to set the Delete Now Layout text color: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * View.setBackground needs API 16, so the caller only invokes this on Jelly Bean or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setDeleteNowLayoutTextColor() {
        Drawable background = getDrawable();
        int color = getDeleteNowTextColor();

        deleteNowButton.setBackground(background);
        deleteNowLabel.setTextColor(color);
        fileCountView.setTextColor(color);
    }

    private void initViews(View rootView) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Setting even a null click listener makes the root view clickable, so taps on empty areas
        // are consumed here instead of reaching views behind the fragment.
        rootView.findViewById(R.id.parentLayout).setOnClickListener(null);
        duplicatesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Callback from the adapter when the user unticks an entry, so the count and size summary
     * stays in step with the ticks.
     */
    @Override
    public void onItemUnchecked() {
        getFilesCountAndSize();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading happens here, after the views exist, and only when both the category argument
        // and the listener are present. A host without DuplicateResultsListener therefore shows an
        // empty, adapter-less list.
        if (getArguments() != null) {
            if (getArguments().containsKey(DuplicateFilesFragment.this.getString(R.string.category))) {
                category = getArguments().getString(DuplicateFilesFragment.this.getString(R.string.category));
                if (listener != null) {
                    duplicates = listener.getDuplicateResults(category);
                    // An empty result shows the no-duplicates message and hides the delete bar,
                    // matching the empty branch of getFilesCountAndSize.
                    if (duplicates.size() == 0) {
                        noDuplicatesText.setTextColor(getColor());
                        noDuplicatesText.setVisibility(View.VISIBLE);
                        noDuplicatesContainer.setVisibility(View.VISIBLE);
                        deleteNowContainer.setVisibility(View.GONE);
                        if (duplicates != null && !nativeAdCalled) {
                            nativeAdCalled = true;
                        }
                    } else {
                        // The adapter gets this fragment as its ItemUncheckedListener and shares
                        // the same list object that deletion later edits.
                        adapter = new DuplicatefileItemAdapter(getContext(), category, duplicates, this);
                        duplicatesRecyclerView.setAdapter(adapter);
                        getFilesCountAndSize();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (DuplicateResultsListener) context;
        } catch (ClassCastException e) {
            LogHelper.logE(TAG, context.toString() + " must implement the DuplicateResultsListener");
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only results for the picker request code 100 that the user confirmed are handled; a
        // cancelled picker leaves the stored preferences unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Get Uri from Storage Access Framework.
            Uri treeUri;
            boolean needToDelete = false;
            final SharedPreferences.Editor editor = preferences.edit();
            if (resultData != null) {
                treeUri = resultData.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (getContext() != null) {
                        // Taking the persistable read and write grant keeps access to the chosen
                        // tree beyond this session, which is why the URI is stored in preferences.
                        getContext().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }
                // Only the root of a removable volume is accepted. A subfolder or the internal
                // storage root clears the stored URI and storagePermission, shows a toast and
                // deletes nothing.
                if (checkIfSDCardRoot(treeUri)) {
                    editor.putString("sdCardUri", treeUri.toString());
                    editor.putBoolean("storagePermission", true);
                    needToDelete = true;

                } else {
                    Toast.makeText(getActivity(), "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                    editor.putBoolean("storagePermission", false);
                    editor.putString("sdCardUri", "");
                }
            } else {
                Toast.makeText(getActivity(), "Please Select Right SD Card.", Toast.LENGTH_SHORT).show();
                editor.putString("sdCardUri", "");
            }
            // Deletion runs only if the preferences were written and a valid SD card root was
            // chosen.
            if (editor.commit()) {
                editor.apply();
                if (needToDelete) {
                    deleteSelectedDuplicateItems();
                }
            }

        }
    }


    /**
     * Removes every ticked Duplicate from the shared list, refreshes the adapter and summary, and
     * hands the removed File objects to the listener together with the category. No file is
     * removed from disk in this method itself, and deletedSDCardFiles is passed on without any
     * entries being added to it here.
     */
    public void deleteSelectedDuplicateItems() {
        ArrayList<File> filesDeleted = new ArrayList<>();
        ArrayList<File> deletedSDCardFiles = new ArrayList<>();
        // Walking from the end keeps indices valid while removing. With ticked entries at 1 and 3,
        // index 3 is removed first, so index 1 still points at the same item.
        for (int i = duplicates.size() - 1; i >= 0; i--) {
            if (duplicates.get(i) instanceof Duplicate) {
                Duplicate duplicateFile = (Duplicate) duplicates.get(i);
                if (duplicateFile.isChecked()) {
                    try {
                        // The length() call dereferences the File before removal; if getFile()
                        // yields null, the exception is caught and logged, and the entry stays in
                        // the list.
                        duplicateFile.getFile().length();
                        duplicates.remove(i);
                        filesDeleted.add(duplicateFile.getFile());

                    } catch (Exception e) {
                        LogHelper.logE(TAG, "deleteSelectedDuplicateItems --> failed to remove index " + i + " from duplicates list: " + e.getLocalizedMessage());
                    }
                }
            }
        }
        if (adapter != null) {
            adapter.updateDataSet(duplicates);
        }
        // Refreshing after removal shows the empty state if the list is now empty.
        getFilesCountAndSize();
        if (listener != null) {
            listener.deleteDuplicateFile(category, filesDeleted, deletedSDCardFiles);
        }
    }

    /**
     * Counts the checked duplicate files that still exist and their cumulative size (bytes) and shows
     * them in the count label. If the duplicate list is empty, the 'No Duplicates' label is shown and
     * the delete layout is hidden instead.
     */

    @SuppressLint("WrongConstant")

    public void getFilesCountAndSize() {
        // An empty list switches to the empty state; the delete bar is hidden and the count label
        // is left unchanged.
        if (duplicates.size() == 0) {
            noDuplicatesText.setTextColor(getColor());
            noDuplicatesText.setVisibility(View.VISIBLE);
            noDuplicatesContainer.setVisibility(View.VISIBLE);
            deleteNowContainer.setVisibility(View.GONE);
        } else {
            int count = 0;
            long size = 0;
            for (Object obj : duplicates) {
                if (obj instanceof Duplicate) {
                    Duplicate duplicateFile = (Duplicate) obj;
                    // Only ticked entries whose file still exists on disk are counted. For
                    // example, two ticked files of 1024 and 2048 bytes give count 2 and size 3072,
                    // shown as "(2 File(s), " plus Utility.bytes2String(3072) plus " size)".
                    if (duplicateFile.isChecked() && duplicateFile.getFile().exists()) {
                        count++;
                        size += duplicateFile.getFile().length();
                    }
                }
            }
            String fileText = " File(s), ";
            String sizeText = " size)";
            fileCountView.setText("(" + String.valueOf(count) + fileText + Utility.bytes2String(size) + sizeText);

        }

        // The Delete Now colours are reapplied on every refresh, in both the empty and non-empty
        // cases, where the API level allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            setDeleteNowLayoutTextColor();
        }
    }

    /**
     * Accepts only a document tree URI that comes from the external storage provider, names the
     * root of a volume, and is not the primary volume. For example, a tree id of "1234-ABCD:"
     * passes, "1234-ABCD:Music" fails the root test and "primary:" fails the internal test.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean checkIfSDCardRoot(Uri treeUri) {
        return isExternalStorageDocument(treeUri) && isRootUri(treeUri) && !isInternalStorage(treeUri);
    }

    /**
     * Compares the URI authority with the system external storage documents provider, which serves
     * both internal and removable volumes.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isRootUri(Uri uri) {
        // Tree document ids take the form volume:path, so a root id has an empty path and ends
        // with the colon.
        final String lastPathSegment = DocumentsContract.getTreeDocumentId(uri);
        return lastPathSegment.endsWith(":");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isInternalStorage(Uri uri) {
        // The primary volume's tree ids contain "primary", which separates internal shared storage
        // from removable cards.
        return isExternalStorageDocument(uri) && DocumentsContract.getTreeDocumentId(uri).contains("primary");
    }

    /**
     * Returns true when no Duplicate entry is ticked, including when the list holds none at all.
     * The loop keeps going after it finds a tick, but the result is the same.
     */
    private boolean isAllItemsUnChecked() {
        boolean isAllUnchecked = true;

        for (Object obj : duplicates) {
            if (obj instanceof Duplicate) {
                Duplicate duplicate = (Duplicate) obj;
                if (duplicate.isChecked()) {
                    isAllUnchecked = false;
                }
            }
        }
        return isAllUnchecked;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
