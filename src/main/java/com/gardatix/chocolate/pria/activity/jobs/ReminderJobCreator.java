package com.gardatix.chocolate.pria.activity.jobs;

import com.evernote.android.job.c_2;
import com.evernote.android.job.f;

public class ReminderJobCreator implements f{

    @Override
    public c_2 a(String tag) {

        c_2 job = null;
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
