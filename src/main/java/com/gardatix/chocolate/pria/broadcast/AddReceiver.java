/*
 * Registers the reminder job creator with the Android-Job JobManager when the library calls
 * addJobCreator on this receiver, adding a new ReminderJobCreator on each call.
 */
package com.gardatix.chocolate.pria.broadcast;

import android.content.Context;
import android.util.Log;

import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.gardatix.chocolate.pria.activity.jobs.ReminderJobCreator;

public class AddReceiver extends JobCreator.AddJobCreatorReceiver {

    @Override
    protected void addJobCreator(Context context, JobManager jobManager) {
        Log.e("receiver", "receiver called by manifest");
        jobManager.addJobCreator(new ReminderJobCreator());
    }
}
