/*
 * Reaches package-level parts of android-job so tests can clear its singleton between cases and
 * run a stored job request directly from the test, without a platform scheduler.
 */
package com.evernote.android.job;

import android.content.Context;

import com.evernote.android.job.util.JobCat;

/**
 * Test helper in android-job's package: resets its process-wide JobManager, and runs a scheduled
 * job the way PlatformJobService does.
 */
public final class JobRunner {

    public static void reset() {
        try {
            // JobManager.instance() throws IllegalStateException when no manager has been created,
            // which is the case caught here.
            JobManager.instance().destroy();
        } catch (IllegalStateException notCreated) {
            // nothing to reset
        }
    }

    /** The job that the registered creators build for the tag, as JobManager asks for it. */
    public static Job create(String tag) {
        return JobManager.instance().getJobCreatorHolder().createJob(tag);
    }

    public static Job.Result run(Context context, String tag) {
        // Runs the first request stored for the tag; with none, iterator().next() throws
        // NoSuchElementException.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        JobProxy.Common common = new JobProxy.Common(context, new JobCat("test"), request.getJobId());
        return common.executeJobRequest(common.getPendingRequest(true, true), null);
    }
}
