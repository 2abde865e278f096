/*
 * Static helpers for the UI and ad code. getPathFromUri turns a content URI into a filesystem
 * path: it opens the URI through the ContentResolver and copies the bytes into one fixed temp file
 * under external storage, using copyStreamToTempFile and getTempVideoFile. Every call reuses and
 * overwrites that file. The other methods load typefaces from bundled assets, report whether the
 * active network is connected, and ask the BillingManager singleton whether any of five product
 * ids from string resources was purchased.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import billing.BillingManager;

import com.ElbeRel.SlowMotionVideo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AppUtils {

    /**
     * Builds the path SlowFastVideo/.temp/videotemp under the external storage root and creates
     * the directory if it is absent. It deletes any file left from an earlier call, so callers
     * always get a name with no old content behind it. The context argument is not used.
     */
    private static File getTempVideoFile(Context context) {
        String root = Environment.getExternalStorageDirectory().toString();
        File videoDirectory = new File(root+"/SlowFastVideo/.temp");
        if(videoDirectory.exists()){

        }else {
            videoDirectory.mkdirs();
        }
        String fname = videoDirectory.getPath() + File.separator + "videotemp";
        File file = new File(fname);
        if (file.exists())
            file.delete();


        return file;
    }

    /**
     * Copies the whole stream in 8 KB chunks into the temp file and returns that file. A null
     * stream yields null and touches no storage. Only the output stream is closed here; the input
     * stream stays with the caller.
     */
    private static File copyStreamToTempFile(Context context, InputStream inputStream) throws IOException {

        if (inputStream != null) {
            int read;
            byte[] buffer = new byte[8192];
            File file = getTempVideoFile(context);
            OutputStream outputStream = new FileOutputStream(file);
            try {
                while ((read = inputStream.read(buffer)) != -1) {
                    Log.i("available" ,""+inputStream.available());
                    outputStream.write(buffer, 0, read);

                }
                outputStream.flush();
            } finally {
                // Closed on every path, also when a read or write throws.
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        } else {
            return null;
        }

    }
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        InputStream inputStream = null;
        // Only URIs that have an authority, such as content URIs, are copied. For any other URI,
        // and when opening or copying throws an IOException, the method returns null.
        if (uri.getAuthority() != null) {
            try {
                inputStream = context.getContentResolver().openInputStream(uri);
                File reproducedFile = copyStreamToTempFile(context, inputStream);
                // The returned path points at the shared temp file, so a later call replaces the
                // content behind a path handed out earlier.
                path = reproducedFile.getPath();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if(inputStream!=null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return path;
        }

    /**
     * This getter and getHelveticaNeueLightAlt both create a new Typeface from the same asset file
     * on each call; nothing is cached.
     */
    public static Typeface getHelveticaNeueLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLTStd-Lt.otf");
    }

    public static Typeface getHelveticaNeueLightAlt(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLTStd-Lt.otf");
    }

    public static Typeface getFuturaBookTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Futura Book font.ttf");
    }

    public static Typeface getFuturaMediumTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "futura medium bt.ttf");
    }



    /**
     * Returns false both when there is no active network and when the active network is not yet
     * connected.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** Check if a user owns any subscription, the ad-free purchase or the unlock-all purchase */
    public static boolean hasAnySubscription(Context context)
    {
         // refresh() runs before any lookup, and the manager it returns answers all five checks.
         // The || chain stops at the first product id that is found.
         BillingManager billingManager = BillingManager.getInstance(context).refresh();

        // check each known product
    return billingManager.hasPurchase(context.getResources().getString(R.string.weekly_subs)) ||

                billingManager.hasPurchase(context.getResources().getString(R.string.monthly_subs)) ||

                billingManager.hasPurchase(context.getResources().getString(R.string.yearly_subs)) ||
                billingManager.hasPurchase(context.getResources().getString(R.string.SKU_AD_FREE)) ||
                billingManager.hasPurchase(context.getResources().getString(R.string.SKU_UNLOCK_ALL));

    }


}
