package com.gardatix.chocolate.pria;

import com.evernote.android.job.JobRunner;
import com.gardatix.chocolate.pria.activity.App;
import com.gardatix.chocolate.pria.util.PrefsManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Resets the process-wide state that outlives Robolectric's Application of each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void resetSingletons() {
        JobRunner.reset();
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
        App.reminderCount = 0;
    }
}
