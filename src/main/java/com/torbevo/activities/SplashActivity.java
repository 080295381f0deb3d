/*
 * Starts the data fetch, then waits for a GO_TO_NEXT_SCREEN broadcast and picks the next screen by
 * whether the sponsor image folder holds any file.
 */
package com.torbevo.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torbevo.backend.core.FileHandler;
import com.torbevo.sponsorsplash.SponsorSplashActivity;
import com.torbevo_latest.R;

/**
 * Launcher: shown while DataFetchService fetches the event's data, then opens the sponsor splash
 * when sponsor images were downloaded, else the home screen.
 */
public class SplashActivity extends AppCompatActivity {

    private final BroadcastReceiver nextScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the same folder name that GraphicsAPI writes to, and a folder that does not
            // exist counts as empty.
            boolean hasSponsors = FileHandler.getFilesFromFolder(SplashActivity.this, "SponosorSplash").length > 0;
            startActivity(new Intent(SplashActivity.this, hasSponsors ? SponsorSplashActivity.class : Gridhome.class));
            // Finishing keeps back from returning to the splash.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The receiver is registered before the service starts so an early broadcast is not
        // missed; the not-exported flag is only available from API 33.
        IntentFilter filter = new IntentFilter("GO_TO_NEXT_SCREEN");
        if (Build.VERSION.SDK_INT >= 33)
            registerReceiver(nextScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(nextScreenReceiver, filter);
        startService(new Intent(this, DataFetchService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(nextScreenReceiver);
    }
}
