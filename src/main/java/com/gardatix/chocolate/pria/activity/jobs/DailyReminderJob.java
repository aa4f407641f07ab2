/*
 * Runs once a day in a window between the preferred start and end hours, using the android-job
 * DailyJob. schedule() reads both hours from PrefsManager and registers the job under
 * "my_daily_job", the tag ReminderJobCreator maps back to this class. Each run starts the periodic
 * reminder, counts one reminder in App.reminderCount and shows the popup through PopupService.
 */
package com.gardatix.chocolate.pria.activity.jobs;

import android.content.Intent;
import android.util.Log;

import com.evernote.android.job.DailyJob;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.gardatix.chocolate.pria.activity.App;
import com.gardatix.chocolate.pria.activity.PopupService;
import com.gardatix.chocolate.pria.util.PrefsManager;
import com.gardatix.chocolate.pria.util.ReminderUtils;

import java.util.concurrent.TimeUnit;

public class DailyReminderJob extends DailyJob {

    private PrefsManager prefs;

    public static void cancelDailyJob()
    {
        JobManager.instance().cancelAllForTag("my_daily_job");
        Log.e("Daily job cancelled", "All Jobs are cancelld by DailyJob");
    }


    @Override
    protected DailyJobResult onRunDailyJob(Job.Params params) {

        new PeriodicReminderJob().schedule();
        App.reminderCount++;
        Intent intent = new Intent(App.getAppContext(), PopupService.class);
        App.getAppContext().startService(intent);
        // SUCCESS lets DailyJob plan the next day's run.
        return DailyJobResult.SUCCESS;
    }

    public void schedule()
    {
        prefs = PrefsManager.getInstance(App.getAppContext());
        Log.e("DailyTask","Daily Task schedule applying");
        // DailyJob.schedule takes milliseconds after midnight, so a start hour of 8 becomes
        // 28,800,000 and an end hour of 20 becomes 72,000,000.
        DailyJob.schedule(new JobRequest.Builder("my_daily_job"),
                TimeUnit.HOURS.toMillis(ReminderUtils.getDailyStartTime(prefs)),
                TimeUnit.HOURS.toMillis(ReminderUtils.getDailyEndTime(prefs)));
        Log.e("DailyTask","Daily Task schedule applied");
    }
}
