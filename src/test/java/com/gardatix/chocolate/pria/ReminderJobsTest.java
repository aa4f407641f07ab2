/*
 * Tests the two android-job jobs against a stored window of 9 to 21 with 30-minute repeats. The
 * tests cover how each job schedules its request, and what running it through JobRunner does to
 * the stored requests, App.reminderCount and the started PopupService. Requests are read back from
 * JobManager and started services from the shadow Application.
 */
package com.gardatix.chocolate.pria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.JobRunner;
import com.gardatix.chocolate.pria.activity.App;
import com.gardatix.chocolate.pria.activity.PopupService;
import com.gardatix.chocolate.pria.activity.jobs.DailyReminderJob;
import com.gardatix.chocolate.pria.activity.jobs.PeriodicReminderJob;
import com.gardatix.chocolate.pria.util.ReminderUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

public class ReminderJobsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storeWindow() {
        ReminderUtils.setDailyStartTime(prefs(), 9);
        ReminderUtils.setDailyEndTime(prefs(), 21);
        ReminderUtils.setRepeatMinutes(prefs(), 30);
    }

    private static JobRequest request(String tag) {
        return JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
    }

    private void assertPopupStarted(boolean started) {
        // getNextStartedService takes the oldest unread start off the queue, so each check
        // consumes one start and a later check sees only newer ones.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(started ? PopupService.class.getName() : null,
                service == null ? null : service.getComponent().getClassName());
    }

    @Test
    public void addReceiverRegistersTheCreatorOfBothJobs() {
        // A freshly created JobManager must still find a creator for both tags.
        JobRunner.reset();
        JobManager.create(app);
        assertTrue(JobRunner.create("job_reminder_tag") instanceof PeriodicReminderJob);
        assertTrue(JobRunner.create("my_daily_job") instanceof DailyReminderJob);
    }

    @Test
    public void dailyJobRunsInTheStoredWindowAndStartsTheReminders() {
        new DailyReminderJob().schedule();
        JobRequest daily = request("my_daily_job");
        // The window's hours are stored as milliseconds since midnight: 9 h is 32,400,000.
        assertEquals(TimeUnit.HOURS.toMillis(9), daily.getExtras().getLong("EXTRA_START_MS", -1));
        assertEquals(TimeUnit.HOURS.toMillis(21), daily.getExtras().getLong("EXTRA_END_MS", -1));

        // Running the daily job schedules the periodic request, counts one reminder and starts the
        // popup at once.
        assertEquals(Job.Result.SUCCESS, JobRunner.run(app, "my_daily_job"));
        assertEquals(1, requests("job_reminder_tag"));
        assertEquals(1, App.reminderCount);
        assertPopupStarted(true);
    }

    @Test
    public void periodicJobRepeatsEveryStoredIntervalReplacingTheLastOne() {
        new PeriodicReminderJob().schedule();
        // Scheduling again replaces the tag's request instead of adding a second.
        new PeriodicReminderJob().schedule();
        assertEquals(1, requests("job_reminder_tag"));
        JobRequest periodic = request("job_reminder_tag");
        assertEquals(TimeUnit.MINUTES.toMillis(30), periodic.getIntervalMs());
        // Repeats every 30 minutes, with a 5-minute flex.
        assertEquals(TimeUnit.MINUTES.toMillis(5), periodic.getFlexMs());
    }

    private void runPeriodicAt(int hour, int minute) {
        // Each run schedules a new request at the given local time, because an earlier run may
        // have cancelled the last one.
        setLocalTime(hour, minute);
        new PeriodicReminderJob().schedule();
        JobRunner.run(app, "job_reminder_tag");
    }

    @Test
    public void periodicJobRemindsUntilFiveMinutesIntoTheEndHourThenCancelsItself() {
        runPeriodicAt(20, 30);
        assertPopupStarted(true);
        assertEquals(1, requests("job_reminder_tag"));

        // 21:03 is within the first five minutes of the end hour, so this reminder still shows and
        // the request is then removed.
        runPeriodicAt(21, 3);
        assertPopupStarted(true);
        assertEquals(0, requests("job_reminder_tag"));

        // At 21:30 nothing shows, and only the two earlier runs counted a reminder.
        runPeriodicAt(21, 30);
        assertPopupStarted(false);
        assertEquals(0, requests("job_reminder_tag"));
        assertEquals(2, App.reminderCount);
    }

    @Test
    public void cancellingLeavesNoRequestForEitherTag() {
        new DailyReminderJob().schedule();
        new PeriodicReminderJob().schedule();
        // Each static cancel removes the requests of its own tag.
        DailyReminderJob.cancelDailyJob();
        PeriodicReminderJob.cancelPeriodicJob();
        assertEquals(0, requests("my_daily_job") + requests("job_reminder_tag"));
    }
}
