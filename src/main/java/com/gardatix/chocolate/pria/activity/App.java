/*
 * Starts crash reporting, keeps the application context in a static field and registers the
 * reminder job creator with JobManager when the process starts.
 */
package com.gardatix.chocolate.pria.activity;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.evernote.android.job.JobManager;
import com.gardatix.chocolate.pria.activity.jobs.ReminderJobCreator;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    protected static Context appContext = null;
    /**
     * Process-wide count shown on the popup. The test button raises it, the popup buttons lower
     * it, and it starts again at 0 with each new process.
     */
    public static int reminderCount=0;



    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());//Initialise crashlytics
        appContext=getApplicationContext();
        JobManager.create(this).addJobCreator(new ReminderJobCreator());


    }
}
