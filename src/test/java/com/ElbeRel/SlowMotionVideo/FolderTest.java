/*
 * Checks the saved-videos screen under Robolectric. It lists video files from the SlowFastVideo
 * folders of the public Movies and DCIM directories, opens one on tap, and deletes one only after
 * the system's consent screen answers. A small provider registered under the media store's
 * authority answers the delete request with a pending intent.
 */
package com.ElbeRel.SlowMotionVideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolderTest {

    /** The system's media store as far as a delete request goes: it hands back the consent screen. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // The pending intent under "result" is the consent request that the screen then
            // starts; the test sees it as an intent sender request.
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent("confirm"), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Any insert reports row 1 appended to the given Uri.
            return ContentUris.withAppendedId(uri, 1);
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Creates an empty file under the folder's SlowFastVideo directory with the given modification
     * time, which decides the order of files within a folder.
     */
    private static File video(String folder, String name, long modified) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(folder), "SlowFastVideo");
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    private static List<String> listed(FolderActivity folder) throws Exception {
        // Waits until the screen has set its adapter before reading its Uris.
        SpeedEditorTest.until(() -> folder.adapter != null);
        List<String> names = new ArrayList<>();
        for (Object uri : folder.adapter.videoUris) {
            names.add(((Uri) uri).getLastPathSegment());
        }
        return names;
    }

    @Test
    public void listsSavedVideosNewestFirstOpensThemAndDeletesWithConsent() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        video(Environment.DIRECTORY_MOVIES, "old.mp4", 1_000_000L);
        File newest = video(Environment.DIRECTORY_MOVIES, "new.MP4", 3_000_000L);
        // notes.txt is the newest file in Movies yet must be left out, and camera.mp4 is the
        // newest of all yet is listed last. Movies files come first, newest first, then DCIM, and
        // the upper-case .MP4 still counts.
        video(Environment.DIRECTORY_MOVIES, "notes.txt", 4_000_000L);
        video(Environment.DIRECTORY_DCIM, "camera.mp4", 5_000_000L);
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class).setup().get();
        assertEquals("[new.MP4, old.mp4, camera.mp4]", listed(folder).toString());

        // Runs pending layout so the grid has child views to click.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = folder.findViewById(R.id.gridView1);
        grid.getChildAt(0).findViewById(R.id.layout_item).performClick();
        assertEquals(newest.getPath(), shadowOf(folder).getNextStartedActivity().getStringExtra("filenew"));

        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        // 111 is the request code that the delete consent is started with and later answered
        // under.
        assertEquals(111, shadowOf(folder).getLastIntentSenderRequest().requestCode);
        // The user agrees and the system deletes the file.
        newest.delete();
        // Remembers the current adapter, so the wait below ends only once a reload after the
        // result has replaced it.
        FolderActivity.GalleryAdapter shown = folder.adapter;
        folder.onActivityResult(111, Activity.RESULT_OK, null);
        SpeedEditorTest.until(() -> folder.adapter != shown);
        assertEquals("[old.mp4, camera.mp4]", listed(folder).toString());
    }
}
