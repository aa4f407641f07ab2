/*
 * Base class for the Robolectric tests. Tests read preferences, job requests and logged events
 * through its helpers. After each test, resetSingletons puts back the JobManager, the cached
 * PrefsManager, the static reminder count and the default time zone, since these live in static
 * state that each test's new Application does not reset.
 */
package com.gardatix.chocolate.pria;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRunner;
import com.gardatix.chocolate.pria.activity.App;
import com.gardatix.chocolate.pria.util.PrefsManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.TimeZone;

/** Resets the process-wide state that outlives Robolectric's Application of each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Captured when JUnit builds the test instance, before setLocalTime can change it, and
     * restored after the test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void resetSingletons() {
        JobRunner.reset();
        // Clearing the cached instance makes the next prefs() build one on the current test's
        // Application.
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
        App.reminderCount = 0;
        TimeZone.setDefault(zone);
    }

    protected static PrefsManager prefs() {
        return PrefsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static int requests(String tag) {
        return JobManager.instance().getAllJobRequestsForTag(tag).size();
    }

    /** The events that the Answers stand-in logged, each followed by ';'. */
    protected static String answersEvents() {
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) events.append(item.msg).append(';');
        return events.toString();
    }

    /** Picks the default time zone in which the local time is now hour:minute. */
    protected static void setLocalTime(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes between the wanted local time and UTC now; wanting 12:00 at 20:30 UTC gives 720
        // - 1230 = -510.
        int offset = hour * 60 + minute - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        // Folds the offset into -720..719: -510 stays and becomes GMT-08:30, while wanting 09:00
        // at 23:00 UTC gives -840, folded to +600, or GMT+10:00.
        offset = Math.floorMod(offset + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }
}
