/*
 * Repeats a reminder popup through the day and stops itself after the end hour. schedule()
 * registers a periodic request under "job_reminder_tag" that repeats every getRepeatMinutes
 * minutes. setUpdateCurrent(true) replaces any existing request with that tag, so the daily job
 * can call it each day without stacking copies. Each run checks the current hour against the end
 * hour: it cancels the tag once that hour is reached, and otherwise starts PopupService.
 */
package com.gardatix.chocolate.pria.activity.jobs;

import android.content.Intent;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.gardatix.chocolate.pria.activity.App;
import com.gardatix.chocolate.pria.activity.PopupService;
import com.gardatix.chocolate.pria.util.PrefsManager;
import com.gardatix.chocolate.pria.util.ReminderUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PeriodicReminderJob extends Job {

    public PrefsManager prefs;
    Calendar calendar;
    public static void cancelPeriodicJob()
    {
        JobManager.instance().cancelAllForTag("job_reminder_tag");
        Log.e("Job cancel","All jobs cancel");
    }

    @Override
    protected Result onRunJob(Params params) {

        calendar = Calendar.getInstance();

        // Instances made by ReminderJobCreator never ran schedule(), so prefs is loaded here on
        // their first run.
        if(prefs==null) prefs = PrefsManager.getInstance(App.getAppContext());

        try {
            Log.e("Hello ","Welcome to task runnner");

            calendar.setTimeInMillis(System.currentTimeMillis());
            SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS",Locale.US);
            Log.e("Running","Job done  at " +s.format(calendar.getTime()));

            int hour =  calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            Log.e("hour",String.valueOf(hour)+ "  normal 11");

            // Past the end of the daily window: stop repeating
            if(params.isPeriodic() && hour >= ReminderUtils.getDailyEndTime(prefs)){
                PeriodicReminderJob.cancelPeriodicJob();
                Log.e("Task accomplished","Task accomplished");
           }


        // The check is inclusive at the boundary. With an end hour of 21, a run at 20:59 shows the
        // popup, a run at 21:03 cancels the job yet still shows it through the second clause, and
        // a run at 21:10 cancels it with no popup.
        if((params.isPeriodic() && hour < ReminderUtils.getDailyEndTime(prefs)) || (hour == ReminderUtils.getDailyEndTime(prefs)&& min<=5))
        {
            App.reminderCount++;
            Intent intent = new Intent(getContext(), PopupService.class);
            getContext().startService(intent);
        }

        }catch (Exception ex)
        {
            Log.d("onRun","Exception");
            ex.printStackTrace();
            // Any exception in the time checks or in starting the service reports failure instead
            // of escaping the job.
            return  Result.FAILURE;
        }
        return Result.SUCCESS;
    }

    public void schedule()
    {
        prefs = PrefsManager.getInstance(App.getAppContext());

        new JobRequest.Builder("job_reminder_tag")
                .setPeriodic(TimeUnit.MINUTES.toMillis(ReminderUtils.getRepeatMinutes(prefs)),
                        TimeUnit.MINUTES.toMillis(5))
                .setUpdateCurrent(true)
                .build()
                .schedule();
        Log.e("Periodic job","Periodic job applied");
    }
}
