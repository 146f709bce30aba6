package com.amazon.alexa.system;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.amazon.alexa.api.Account;

/**
 * The job UserInactivityAuthority schedules: binds the Alexa service and has it send the user
 * inactivity report (ReportUserInactivityTask), then finishes the job.
 */
public class UserInactivityReportService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        new ReportUserInactivityTask(new Account(getPackageName()), this, this).execute(params);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
