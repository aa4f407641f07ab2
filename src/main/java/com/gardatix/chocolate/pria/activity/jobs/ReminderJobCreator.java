/*
 * Maps a job tag back to a new job instance: "job_reminder_tag" gives a PeriodicReminderJob,
 * "my_daily_job" gives a DailyReminderJob, and any other tag yields null. These strings must match
 * the ones used to schedule and cancel those jobs.
 */
package com.gardatix.chocolate.pria.activity.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class ReminderJobCreator implements JobCreator{

    @Override
    public Job create(String tag) {

        Job job = null;
        switch (tag) {
            case "job_reminder_tag":

                job = new PeriodicReminderJob();
                break;

            case "my_daily_job":

                job = new DailyReminderJob();
                break;
        }
        return job;
    }

}
