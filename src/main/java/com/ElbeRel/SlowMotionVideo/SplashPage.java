/*
 * Splash screen that starts billing with three subscription ids and two in-app product ids from
 * resources, shows a version label and requests storage permissions. It asks for the two
 * READ_MEDIA permissions from API level TIRAMISU on, and for write storage below that. When every
 * requested permission is granted, MainPage opens after three seconds and the splash finishes; if
 * any is denied, a snackbar asks for access and the screen stays.
 */
package com.ElbeRel.SlowMotionVideo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import billing.BillingManager;

import com.google.android.material.snackbar.Snackbar;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SplashPage extends AppCompatActivity {
    private String [] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
    private String [] writePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public ActivityResultLauncher<String[]> permissionLauncher;
    private RelativeLayout parentLayout;

    /**
     * Called from onCreate, so the launcher is registered before the activity starts, as
     * registerForActivityResult requires, and before launch uses it.
     */
    private void requestPermissions() {
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // granted turns false if any entry is false; an empty result map leaves it
                        // true and proceeds.
                        boolean granted = true;
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            if (!entry.getValue())
                                granted = false;
                        }
                        if (!granted) {
                            // Nothing requests again after a denial, so the user stays on the
                            // splash screen with only this message.
                            Snackbar.make(parentLayout, getResources().getString(R.string.give_permission_access), Snackbar.LENGTH_SHORT)
                                    .show();
                        } else {
                            proceedToMain();
                        }
                    }
                });
    }
    /**
     * finish removes the splash, so Back from MainPage does not come back here.
     */
    void openMainPage()
    {
        startActivity(new Intent(SplashPage.this, MainPage.class));
        finish();
    }
    public void proceedToMain() {
        // The Handler uses the calling thread's looper. After 3000 ms it opens MainPage unless the
        // activity was destroyed in the meantime.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        if(isDestroyed())
                        {
                            return;
                        }
                        openMainPage();
                    }
                }, 3000);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh);
        List<String> skuList = new ArrayList<>();
        List<String> subList = new ArrayList<>();
        subList.add(getResources().getString(R.string.weekly_subs));
        subList.add(getResources().getString(R.string.monthly_subs));
        subList.add(getResources().getString(R.string.yearly_subs));
        skuList.add(getResources().getString(R.string.SKU_AD_FREE));
        skuList.add(getResources().getString(R.string.SKU_UNLOCK_ALL));
        BillingManager.with(SplashPage.this)
                .setInAppSkus(skuList)
                .setSubscriptionSkus(subList)
                .init();
        ((TextView)findViewById(R.id.txt_vesion)).setText(getResources().getString(R.string.txt_version)+" : "+"5.0");
        parentLayout = (RelativeLayout) findViewById(R.id.parentL);
        requestPermissions();
        // Chooses which permission array to request; the result arrives in the callback registered
        // by requestPermissions.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissionLauncher.launch(mediaPermissions);
        }
        else {
            permissionLauncher.launch(writePermissions);
        }
    }
}
