package com.taltanix.allfileremanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.taltanix.allfileremanager.activity.ResultActivity;
import com.taltanix.allfileremanager.fragments.DuplicateFilesFragment;
import com.taltanix.allfileremanager.models.DuplicateResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OpenDuplicateTest {

    @Test
    public void tappingARowOpensTheFileInAChooser() throws Exception {
        File photo = AppTestSupport.makeFile("DCIM/photo.jpg", 300, 'j', 0, 0, 0);
        File photoCopy = AppTestSupport.makeFile("Download/photo.jpg", 300, 'j', 0, 0, 0);
        File song = AppTestSupport.makeFile("Music/song.mp3", 400, 'm', 0, 0, 0);
        File songCopy = AppTestSupport.makeFile("Download/song.mp3", 400, 'm', 0, 0, 0);
        File clip = AppTestSupport.makeFile("Movies/clip.mp4", 500, 'v', 0, 0, 0);
        File clipCopy = AppTestSupport.makeFile("Download/clip.mp4", 500, 'v', 0, 0, 0);
        DuplicateResults results = new DuplicateResults();
        results.setJpg(AppTestSupport.group(photo, photoCopy));
        results.setMp3(AppTestSupport.group(song, songCopy));
        results.setMp4(AppTestSupport.group(clip, clipCopy));
        // The screen opens on tab 3. Audios and Videos are reached later by moving the pager to
        // pages 1 and 2.
        ResultActivity activity = AppTestSupport.openResults(results, 3);

        // Row 0 of each category is the group header, so row 1 is the first file of the pair.
        AppTestSupport.row(AppTestSupport.categoryFragment(activity, "Images"), 1).performClick();
        Intent view = chosen(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        // The URI path is "/external/" followed by the file's path under the external storage
        // directory.
        assertEquals("content", uri.getScheme());
        assertEquals("com.taltanix.allfileremover", uri.getAuthority());
        assertEquals("/external/DCIM/photo.jpg", uri.getPath());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.viewPager.setCurrentItem(1, false);
        AppTestSupport.idleFor(100);
        // The Audios fragment is kept so the same row can be tapped again after its file is
        // deleted.
        DuplicateFilesFragment audios = AppTestSupport.categoryFragment(activity, "Audios");
        AppTestSupport.row(audios, 1).performClick();
        view = chosen(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/*", view.getType());
        assertEquals("content://com.taltanix.allfileremover/external/Music/song.mp3", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        activity.viewPager.setCurrentItem(2, false);
        AppTestSupport.idleFor(100);
        AppTestSupport.row(AppTestSupport.categoryFragment(activity, "Videos"), 1).performClick();
        view = chosen(activity);
        assertEquals("video/*", view.getType());
        assertEquals("content://com.taltanix.allfileremover/external/Movies/clip.mp4", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Once the file behind row 1 is gone, tapping that row must start no activity at all.
        assertTrue(song.delete());
        AppTestSupport.row(audios, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Unwraps the intent inside the chooser. Each getNextStartedActivity call consumes one start,
     * so every tap is checked on its own.
     */
    private Intent chosen(ResultActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
