package com.seltelor;

import android.app.Application;

import androidx.room.Room;
import androidx.work.Constraints;
import androidx.work.NetworkType;

import com.google.gson.Gson;
import com.seltelor.aws.AppHelper;
import com.seltelor.room.AppDatabase;
import com.seltelor.room.repositories.Repositories;
import com.seltelor.utils.ConnectivityDataObservable;
import com.seltelor.utils.rxbus.RxBus;

import okhttp3.OkHttpClient;

/**
 * The application: holds the one client, bus, database, worker constraints, connectivity watcher and Gson that
 * BaseApplicationKt hands to every Context.
 */
public class BaseApplication extends Application {
    /** Set while a push notification is handled without the socket service (MentionsParser reads it). */
    public static boolean bypassSocketForNotificationActive = false;

    public OkHttpClient _okhttpClient;
    public RxBus _eventBus;
    public AppDatabase _database;
    public Constraints _workerConstraints;
    public ConnectivityDataObservable _dataWatcher;
    public Gson _gson;
    private Repositories _repositories;

    public static void setBypassSocketForNotificationActive(boolean active) {
        bypassSocketForNotificationActive = active;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _okhttpClient = new OkHttpClient();
        _eventBus = new RxBus();
        // DatabaseHelper's SQLite file is "seltelor"; Room's schema has tables of the same names, so its file differs.
        _database = Room.databaseBuilder(this, AppDatabase.class, "seltelor_room")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        _workerConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        _dataWatcher = new ConnectivityDataObservable(this);
        // Workers read the watcher's value: keep it observed so that it follows the network.
        _dataWatcher.observeForever(connected -> { });
        _gson = new Gson();
        _repositories = new Repositories(this);
        AppHelper.init(this);
    }

    public AppDatabase get_database() {
        return _database;
    }

    public Repositories get_repositories() {
        return _repositories;
    }
}
