/*
 * A job service whose job does no work: onStartJob finishes the job at once and reports nothing
 * pending. PackageFetcher schedules this job when the network is missing. When the job ends,
 * nothing further happens inside this class.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.core;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.samsung.android.bixby.service.engine.foldersuggest.utils.LogEngine;

public class AppEmbedJobService extends JobService {
    private static final String TAG = "AppEmbedJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogEngine.i(TAG, "onStartJob: Enter");
        // The job is marked finished with no reschedule request, so the scheduler treats it as
        // complete.
        jobFinished(jobParameters, false);
        LogEngine.i(TAG, "onStartJob: Leave");

        // Returning false tells the scheduler that no work continues on another thread for this
        // job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
         /* Return true to reschedule the job. */
        return false;
    }
}
