/*
 * Opens the results screen on the documents tab over one group of three identical 2048-byte PDFs
 * and checks how they are listed and deleted. The first copy starts unchecked and the other two
 * checked, and the file count follows the check boxes. Delete asks for confirmation and removes
 * only the checked files, and it is refused when every copy is unchecked. The SD card tree pick
 * accepts only a removable volume's root and then carries the delete on.
 */
package com.taltanix.allfileremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltanix.allfileremanager.activity.ResultActivity;
import com.taltanix.allfileremanager.fragments.DuplicateFilesFragment;
import com.taltanix.allfileremanager.managers.ProgressManager;
import com.taltanix.allfileremanager.models.DuplicateResults;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResultsDeleteTest {

    File a, b, c;
    ResultActivity activity;
    DuplicateFilesFragment documents;

    @Before
    public void openResultsOverThreeCopies() throws Exception {
        a = AppTestSupport.makeFile("Docs/a.pdf", 2048, 'd', 0, 0, 0);
        b = AppTestSupport.makeFile("Docs/b.pdf", 2048, 'd', 0, 0, 0);
        c = AppTestSupport.makeFile("Download/c.pdf", 2048, 'd', 0, 0, 0);
        DuplicateResults results = new DuplicateResults();
        // The whole group sits under key 0, which gives one header row followed by a, b and c.
        results.setPdf(AppTestSupport.group(a, b, c));
        activity = AppTestSupport.openResults(results, 0);
        documents = AppTestSupport.categoryFragment(activity, "Documents");
    }

    @Test
    public void resultsListGroupsAndCountsTheCheckedCopies() {
        // bytes2String renders 2048 bytes as "2 KB". The two copies checked from the start add up
        // to 4096 bytes, shown as "4 KB".
        assertEquals("Group 1", ((TextView) AppTestSupport.row(documents, 0)).getText().toString());
        View first = AppTestSupport.row(documents, 1);
        assertEquals("a.pdf", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("2 KB", ((TextView) first.findViewById(R.id.size)).getText().toString());
        assertEquals(a.getPath(), ((TextView) first.findViewById(R.id.path)).getText().toString());
        assertFalse(((CheckBox) first.findViewById(R.id.checked)).isChecked());
        assertTrue(((CheckBox) AppTestSupport.row(documents, 2).findViewById(R.id.checked)).isChecked());
        assertEquals("(2 File(s), 4 KB size)", documents.fileCountView.getText().toString());

        // Unchecking row 3, which is c, leaves one file and 2 KB.
        AppTestSupport.row(documents, 3).findViewById(R.id.checked).performClick();
        assertEquals("(1 File(s), 2 KB size)", documents.fileCountView.getText().toString());

        DuplicateFilesFragment audios = AppTestSupport.categoryFragment(activity, "Audios");
        // No audio group was given, so Audios shows its no-duplicates view and hides the delete
        // controls.
        assertEquals(View.VISIBLE, audios.noDuplicatesContainer.getVisibility());
        assertEquals(View.GONE, audios.deleteNowContainer.getVisibility());

        // The toolbar's back button finishes the screen with RESULT_OK.
        AppTestSupport.navigationButton(activity.toolbar).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteRemovesExactlyTheCheckedFiles() throws Exception {
        documents.deleteNowButton.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling closes the confirmation dialog and deletes nothing.
        confirm.findViewById(R.id.cancelButton).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(b.exists());

        documents.deleteNowButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.okButton).performClick();
        // The list shrinks at once to the header and a, but the files are removed on the app's
        // threads, so the test waits for the summary dialog that has the freeSpace view.
        assertEquals(2, documents.adapter.getItemCount());
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.freeSpace) != null);

        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        // The summary reports two removed files, and the progress text shows 2 of 2.
        assertEquals("2\n File Removed", ((TextView) done.findViewById(R.id.freeSpace)).getText().toString());
        assertEquals("2/2", ProgressManager.getInstance().progrss.getText().toString());
        assertTrue(a.exists());
        assertFalse(b.exists());
        assertFalse(c.exists());
        // Confirming the summary finishes the screen with RESULT_OK.
        done.findViewById(R.id.okButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteIsRefusedWhenEveryCopyIsUnchecked() {
        // Row 1 starts unchecked, so unchecking rows 2 and 3 leaves no copy checked.
        AppTestSupport.row(documents, 2).findViewById(R.id.checked).performClick();
        AppTestSupport.row(documents, 3).findViewById(R.id.checked).performClick();

        documents.deleteNowButton.performClick();

        assertEquals("Cannot delete, all items are unchecked", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(b.exists() && c.exists());
    }

    @Test
    public void sdCardTreeIsSavedOnlyWhenItsRootIsChosenAndThenTheDeleteGoesOn() throws Exception {
        // fileSearch starts an ACTION_OPEN_DOCUMENT_TREE pick for a result.
        documents.fileSearch();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.getAction());
        String tree = "content://com.android.externalstorage.documents/tree/";
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // This tree points at a folder below the volume root. It is rejected with a toast,
        // sdCardUri is not set to it, and b survives.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree + "1A2B-3C4D%3ADCIM")));
        assertEquals("Please Select Right SD Card.", ShadowToast.getTextOfLatestToast());
        assertEquals("", preferences.getString("sdCardUri", null));
        assertTrue(b.exists());

        documents.fileSearch();
        pick = shadowOf(activity).getNextStartedActivityForResult();
        // A tree ending right after the encoded colon is a volume root. It is saved as given, and
        // the pending delete then removes b and c while keeping a.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(tree + "1A2B-3C4D%3A")));
        assertEquals(tree + "1A2B-3C4D%3A", preferences.getString("sdCardUri", null));
        AppTestSupport.idleUntil(() -> !b.exists() && !c.exists());
        assertTrue(a.exists());
    }

    @Test
    public void onlyTheRootOfARemovableStorageIsTakenAsTheSdCard() {
        String tree = "content://com.android.externalstorage.documents/tree/";
        // True only for an externalstorage documents tree on a volume other than primary whose
        // document id ends right after the colon. A subfolder or another authority gives false.
        assertTrue(DuplicateFilesFragment.checkIfSDCardRoot(Uri.parse(tree + "1A2B-3C4D%3A")));
        assertFalse(DuplicateFilesFragment.checkIfSDCardRoot(Uri.parse(tree + "primary%3A")));
        assertFalse(DuplicateFilesFragment.checkIfSDCardRoot(Uri.parse(tree + "1A2B-3C4D%3ADCIM")));
        assertFalse(DuplicateFilesFragment.checkIfSDCardRoot(Uri.parse("content://com.example.docs/tree/1A2B-3C4D%3A")));
    }
}
