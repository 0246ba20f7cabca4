package com.torbeto.parentsapp.activity;

import android.app.Application;

import com.torbeto.parentsapp.db.DaoMaster;
import com.torbeto.parentsapp.db.DaoSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: a context for the shared preferences, and a small in-memory store that hands
 * objects from one screen to the next, and the database session.
 */
public class App extends Application {
    private static App instance;
    private static final Map<String, Object> store = new HashMap<>();
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "parentsapp.db").getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static App getInstances() {
        return instance;
    }

    public static void put(String key, Object value) {
        store.put(key, value);
    }

    /** Returns the object stored under key; remove takes it out of the store as well. */
    public static Object get(String key, boolean remove) {
        return remove ? store.remove(key) : store.get(key);
    }
}
