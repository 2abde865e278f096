/*
 * Shows the app's saved .mp4 videos in a grid, newest first, with a banner ad and, for users
 * without a subscription, an interstitial. onCreate starts a LoadVideosTask, which scans the
 * SlowFastVideo folders under Movies and DCIM on a background thread and then, on the UI thread,
 * puts the result into videoUris and a new GalleryAdapter. Tapping a cell opens ShareActivity with
 * the file path. The delete icon or a long press removes the file, through a system delete request
 * on API 30 and up or through a confirmation dialog below that, and then clears the list and runs
 * a fresh LoadVideosTask.
 */
package com.ElbeRel.SlowMotionVideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import helper.AdManager;
import app.ads2.AppUtils;
import app.ads2.InterstitialManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;


public class FolderActivity extends Activity {
    private InterstitialManager interstitialAd;
    @BindView(R.id.adContainerView)
    RelativeLayout adContainerView;
    Context context;

    GridView gridView;
    private LoadVideosTask loadTask;

    LinearLayout parentLayout;
    private ProgressBar progressBar = null;

    ImageView backButton;
    GalleryAdapter adapter;
    AdView adView;

    /**
     * Matching is case-sensitive, so only these two spellings are found; a name ending in ".Mp4"
     * is skipped.
     */
    String[] videoExtensions = {".mp4", ".MP4"};

    /**
     * File Uris read by the click listeners and by GalleryAdapter.getView; each scan replaces this
     * list, so a position only holds for the list the grid currently shows.
     */
    private ArrayList videoUris;

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is the cell's inner layout; getPositionForView resolves its parent
            // to that cell's position in the grid.
            int position = gridView.getPositionForView((View) view.getParent());

            try {
                Intent intent = new Intent(FolderActivity.this, ShareActivity.class);
                intent.putExtra("filenew", ((Uri) videoUris.get(position)).getPath());
                startActivity(intent);

                // The interstitial shows after ShareActivity starts, and only if onCreate created
                // it and the user still has no subscription.
                if (interstitialAd != null && !AppUtils.hasAnySubscription(FolderActivity.this))
                    interstitialAd.showAd(FolderActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Tries three ways in turn, each only while the file still exists: File.delete on the path,
     * delete on the canonical file, then Context.deleteFile with the bare name, which looks in the
     * app's private files directory. The flag returned is the result of the last attempt. A
     * media-scanner broadcast follows so the media index can update; an exception shows the error
     * toast and returns whatever flag was set before it.
     */
    private boolean deleteVideo(Uri videoUri) {
        boolean delete = false;
        try {
            File fDelete = new File(videoUri.getPath());
            delete = fDelete.delete();
            if (fDelete.exists()) {
                try {
                    delete = fDelete.getCanonicalFile().delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (fDelete.exists()) {
                    delete = getApplicationContext().deleteFile(fDelete.getName());
                }
            }

            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(fDelete)));
        } catch (Exception e) {
            Toast.makeText(this, getResources().getString(R.string.txtError), Toast.LENGTH_SHORT).show();
        }

        return delete;
    }


    private void deleteVideoAt(final Context context, final int position) {
        // On API 30 and up, a MediaStore delete request shows a system prompt, and its outcome
        // arrives in onActivityResult under request code 111.
        if (Build.VERSION.SDK_INT >= 30) {


            ContentResolver contentResolver = getApplicationContext().getContentResolver();
            List<Uri> uris = new ArrayList<Uri>();

            // getMediaUri looks the path up in MediaStore and may insert a row or return null.
            Uri temp_uri = getMediaUri(this, new File(((Uri) videoUris.get(position)).getPath()));
            Log.i("temp_uri", " : " + temp_uri);
            uris.add(temp_uri);

            PendingIntent pi = MediaStore.createDeleteRequest(contentResolver, uris);
            try {

                startIntentSenderForResult(pi.getIntentSender(), 111, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }

        } else {
            showDeleteConfirm(context, getString(R.string.deleted), position);
        }
    }

    private ArrayList loadVideosFromDcim() {
        ArrayList localVideoUris = new ArrayList();
        HashMap treeMap = new HashMap();
        File folder;
        // Uses DCIM/SlowFastVideo on API 30 and up, and SlowFastVideo at the root of external
        // storage below that, so older devices scan a different place.
        if (Build.VERSION.SDK_INT >= 30) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "/SlowFastVideo");
        } else {
            String extrasdpath = Environment.getExternalStorageDirectory().toString();
            folder = new File(extrasdpath + "/SlowFastVideo");
        }

        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.isDirectory()) {
                        int i;
                        for (i = 0; i < this.videoExtensions.length; i++) {
                            if (file.getAbsolutePath().endsWith(this.videoExtensions[i])) {
                                // Keyed by modification time; a file whose time is taken already
                                // is keyed a millisecond later, so every file is kept.
                                long modified = file.lastModified();
                                while (treeMap.containsKey(modified)) modified++;
                                treeMap.put(Long.valueOf(modified), Uri.fromFile(file));
                            }
                        }
                    }
                }
            }
        }

        // Keys are sorted in ascending order and read back from the end, which puts the newest
        // first: times 100, 100 and 50 become keys 100, 101 and 50 and come out as 101, 100, 50.
        ArrayList list = new ArrayList(treeMap.keySet());
        Collections.sort(list);
        for (int i = list.size() - 1; i >= 0; i--) {
            localVideoUris.add(treeMap.get(list.get(i)));
        }
        return localVideoUris;
    }

    /**
     * Same scan and newest-first order as loadVideosFromDcim, but over Movies/SlowFastVideo on
     * every API level.
     */
    private ArrayList loadVideosFromMovies() {
        ArrayList localVideoUris = new ArrayList();
        HashMap treeMap = new HashMap();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "SlowFastVideo");
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        continue;
                    }
                    int i;
                    for (i = 0; i < this.videoExtensions.length; i++) {
                        if (file.getAbsolutePath().endsWith(this.videoExtensions[i])) {
                            long modified = file.lastModified();
                            while (treeMap.containsKey(modified)) modified++;
                            treeMap.put(Long.valueOf(modified), Uri.fromFile(file));
                        }
                    }
                }
            }
        }

        ArrayList list = new ArrayList(treeMap.keySet());
        Collections.sort(list);
        for (int i = list.size() - 1; i >= 0; i--) {
            localVideoUris.add(treeMap.get(list.get(i)));
        }
        return localVideoUris;
    }

    /**
     * Finds the MediaStore video row whose DATA column equals the absolute path and appends its
     * _ID to the external video base Uri. If no row matches and the file exists, a row with that
     * path is inserted and its Uri returned; otherwise the result is null. The cursor is closed on
     * both branches.
     */
    public static Uri getMediaUri(Context context, File file) {
        Uri uri = null;
        String absoluteFilePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{absoluteFilePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, absoluteFilePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
            return uri;
        }
    }


    /**
     * Buttons -1 and -3 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEUTRAL. OK clears and
     * reloads the list only when deleteVideo reports success; the reload needs a new
     * LoadVideosTask because an AsyncTask instance can be executed only once.
     */
    public void showDeleteConfirm(Context context, String msg, final int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setButton(-1, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (deleteVideo((Uri) videoUris.get(position))) {
                    videoUris.clear();
                    adapter.notifyDataSetChanged();
                    FolderActivity.this.loadTask = new LoadVideosTask();
                    FolderActivity.this.loadTask.execute(new String[]{""});
                }
            }
        });
        alertDialog.setButton(-3, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setMessage(msg);
        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 matches the request code passed in deleteVideoAt; only RESULT_OK, given when the
        // user approves the system prompt, triggers the reload.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            videoUris.clear();
            adapter.notifyDataSetChanged();
            loadTask = new LoadVideosTask();
            loadTask.execute(new String[]{""});
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.folder_actibity);

        // Must run before adContainerView is used a few lines below, because the binding is what
        // assigns that field.
        ButterKnife.bind(this);

        gridView = findViewById(R.id.gridView1);
        parentLayout = findViewById(R.id.parent);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.add_id));
        adContainerView.addView(adView);

        AdManager.getInstance().loadBanner(this, adView);
        setAdVisible(true);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Hidden at first; onPreExecute shows it and updateAdapter hides it again.
        progressBar.setVisibility(View.GONE);

        loadTask = new LoadVideosTask();
        loadTask.execute(new String[]{""});

        if (!AppUtils.hasAnySubscription(this)) {
            // interstitialAd stays null for subscribers, which the tap listener checks before
            // showing an ad.
            interstitialAd = InterstitialManager.getInstance(this);
        }

        // Plain item clicks do nothing; taps are handled by the listener that getView sets on each
        // cell's layout.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
              // Uses the context field, which GalleryAdapter's constructor assigns, so it is set
              // once a scan has built an adapter.
              deleteVideoAt(context, position);
                return true;
            }
        });


    }
    public void setAdVisible(boolean isVisible) {
        RelativeLayout relativeLayout = adContainerView;
        // The container is visible only when asked for, when AdManager allows a banner and when
        // there is no subscription; any other case hides it.
        int i = (!isVisible || !AdManager.getInstance().canShowBanner(this) || AppUtils.hasAnySubscription(this)) ? View.GONE : View.VISIBLE;
        relativeLayout.setVisibility(i);
    }


    /**
     * Counts rows from the list given to its constructor, but getView reads
     * FolderActivity.this.videoUris. updateAdapter passes the same list object for both, and the
     * delete paths clear that list before notifying, so the grid stays empty until the reload
     * finishes.
     */
    public class GalleryAdapter extends BaseAdapter {
        BitmapFactory.Options options;
        ArrayList videoUris = null;

        public GalleryAdapter(Context context, ArrayList uris) {
            videoUris = uris;
            FolderActivity.this.context = context;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;
        }


        @Override
        public int getCount() {
            return videoUris.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.inflate, parent, false);
            }
            ImageView img = convertView.findViewById(R.id.slide);
            // Glide loads the video Uri as the thumbnail, with the play drawable as placeholder
            // and no disk cache.
            Glide.with(FolderActivity.this).load(((Uri) FolderActivity.this.videoUris.get(position)).toString())
                    .apply(((RequestOptions) ((RequestOptions) ((RequestOptions) new RequestOptions().override(-1, -1)).centerCrop()).placeholder(R.drawable.play)).diskCacheStrategy(DiskCacheStrategy.NONE)).into(img);
            RelativeLayout layoutItem = convertView.findViewById(R.id.layout_item);
            ImageView layoutDelete = convertView.findViewById(R.id.delete);

            // Listeners are set on every bind because a recycled cell may still hold one for an
            // older position; the delete listener captures this call's position.
            layoutItem.setOnClickListener(itemClickListener);
            layoutDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteVideoAt(context, position);
                }
            });

            return convertView;
        }
    }

    /**
     * A raw AsyncTask whose background step runs loadVideos and whose result step, on the UI
     * thread, runs updateAdapter.
     */
    public class LoadVideosTask extends AsyncTask {
        /** Filled on the background thread; videoUris takes it on the UI thread. */
        private ArrayList loadedUris = videoUris;

        protected String loadVideos(String... args) {

            try {
                // Runs on the background thread. If an exception is thrown, loadedUris keeps
                // whatever was assigned before it.
                loadedUris = loadVideosFromMovies();

                // Movies results come first and DCIM results are appended, so each folder appears
                // newest-first, in that order.
                ArrayList temp_uri = loadVideosFromDcim();

                for (int i = 0; i < temp_uri.size(); i++) {
                    loadedUris.add(temp_uri.get(i));

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return "yes";
        }

        protected void updateAdapter(String result) {
            try {

                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                FolderActivity screenName = FolderActivity.this;
                FolderActivity screenName2 = FolderActivity.this;
                // A new adapter is built each time, so the grid shows the list just loaded.
                videoUris = loadedUris;
                adapter = screenName.new GalleryAdapter(screenName2, videoUris);
                gridView.setAdapter(adapter);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute receives a String[], which arrives here as params and is cast back for
            // loadVideos.
            return loadVideos((String[]) params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            updateAdapter((String) obj);
        }
    }
}
