/*
 * Starts MainActivity and checks the first-run state: the daily job's tag resolves to
 * DailyReminderJob, and the time range, reminder interval and header text show their defaults.
 */
package com.gardatix.chocolate.pria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evernote.android.job.JobRunner;
import com.gardatix.chocolate.pria.activity.MainActivity;
import com.gardatix.chocolate.pria.activity.jobs.DailyReminderJob;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void appRegistersItsJobCreatorAndShowsTheFirstRunDefaults() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // This holds only if a job creator that maps "my_daily_job" to DailyReminderJob was
        // registered before this call.
        assertTrue(JobRunner.create("my_daily_job") instanceof DailyReminderJob);
        assertEquals("9 AM : 9 PM", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        assertEquals("1 hour", ((Spinner) activity.findViewById(R.id.spn)).getSelectedItem());
        assertEquals("Drink Water", ((EditText) activity.findViewById(R.id.header_Info)).getText().toString());
    }
}
