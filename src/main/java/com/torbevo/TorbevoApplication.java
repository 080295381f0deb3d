package com.torbevo;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.torbevo.Utils.Constants;
import com.torbevo.prefs.Preferences;

public class TorbevoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Buffer memory keeps Fresco off its native memory pools.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // Set before any activity starts, because SectionAPI and SyncMyNotesAPI take the device id
        // from Constants, not from preferences, when they build a request.
        Constants.DEVICE_ID = Preferences.getInstances(this).getDeviceID();
        // The event's colour, stored by the last event fetch, themes the screens until the next one.
        if (Preferences.getInstances(this).getValue("theme_color") != null)
            Constants.EventResource.eventColor = Preferences.getInstances(this).getValue("theme_color");
    }
}
