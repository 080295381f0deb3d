package com.torbevo.session;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered lists to reload, on the main thread, after their data has changed.
 */
public class ListWatcher {
    /**
     * One instance for the whole process; the tests clear its list by reflection before each run.
     */
    private static final ListWatcher instance = new ListWatcher();
    /**
     * Not synchronized, so add and remove must stay on the main thread, as the notifications do.
     */
    private final List<Watcher> watchers = new ArrayList<>();

    public static ListWatcher getInstance() {
        return instance;
    }

    public void registerListener(Watcher watcher) {
        watchers.add(watcher);
    }

    public void unregisterListener(Watcher watcher) {
        watchers.remove(watcher);
    }

    /**
     * May be called from any thread; the watchers are read on the main thread, where they register.
     */
    public void notifyWatchers() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Iterates over a copy so that a watcher can unregister itself inside refreshList.
            for (Watcher watcher : new ArrayList<>(watchers))
                watcher.refreshList();
        });
    }

    public interface Watcher {
        void refreshList();
    }
}
