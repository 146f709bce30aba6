/*
 * Runs on an AsyncTask background thread that binds to AlexaService with the
 * send-user-inactivity-report action, then waits on a ConditionVariable until some path opens it.
 * The lock is opened by a failed bind, by the alert listener's onResult, by a RemoteException, or
 * by a disconnect. onServiceConnected registers the listener before calling release on the service
 * interface. After the wait ends, the task unbinds, and onPostExecute marks every job parameter
 * passed in as finished.
 */
package com.amazon.alexa.system;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.AlexaService;
import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.AlertListener;
import com.amazon.alexa.api.AlexaServicesInterface;

/**
 * Binds to the {@link AlexaService}, asks it to send a user inactivity report and finishes
 * the given jobs once the report has been handled or the connection has failed.
 */
public class ReportUserInactivityTask extends AsyncTask<JobParameters, Void, JobParameters[]>
        implements ServiceConnection {
    private static final String TAG = "a";

    private Account message;
    private Context context;
    private JobService jobService;
    /**
     * A new ConditionVariable starts closed and is never closed again here. The first open
     * releases block, and any later open calls have no effect.
     */
    private ConditionVariable inactivityLock = new ConditionVariable();

    public ReportUserInactivityTask(Account message, Context context, JobService jobService) {
        super();
        this.message = message;
        this.context = context;
        this.jobService = jobService;
    }

    @Override
    protected JobParameters[] doInBackground(JobParameters... params) {
        Intent alexaService = new Intent(context, AlexaService.class);
        alexaService.setAction("ACTION_SEND_USER_INACTIVITY_REPORT");

        // When binding fails, no connection callback will arrive, so the lock is opened here so
        // that block returns at once instead of waiting forever.
        if (!context.bindService(alexaService, this, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "Failed to bind to service");
            inactivityLock.open();
        }

        // This blocks the worker thread. It must not run on the main thread, because Android
        // delivers the ServiceConnection callbacks that open the lock there.
        inactivityLock.block();

        // Unbinding only happens after the wait ends, so the connection stays open while the
        // service handles the report.
        context.unbindService(this);
        return params;
    }

    @Override
    protected void onPostExecute(JobParameters[] params) {
        // Passing false asks JobScheduler not to reschedule. This applies even when the report
        // could not be sent.
        for (JobParameters param : params) {
            jobService.jobFinished(param, false);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            Log.d(TAG, "Service connected");
            final AlexaServicesInterface svc = AlexaServicesInterface.Stub.asInterface(service);

            // Throwing here sends a null interface into the same catch block, which logs the
            // problem and opens the lock.
            if (svc == null) throw new RemoteException("Service interface is null");

            // The listener is registered before release is called, so its onResult can report the
            // outcome of that call.
            svc.addAlertListener(
                    this.message,
                    new AlertListener.Stub() {
                        @Override
                        public void onResult(boolean reportSent) throws RemoteException {
                            if (!reportSent) {
                                Log.e(TAG, "Could not send user inactivity report");
                            }

                            // The listener removes itself under the same Account before waking the
                            // waiting thread.
                            svc.removeAlertListener(ReportUserInactivityTask.this.message, this);
                            inactivityLock.open();
                        }
                    });
            svc.release(this.message);
        } catch (RemoteException e) {
            Log.e(TAG, "Could not send user inactivity report: " + e.getMessage(), e);
            inactivityLock.open();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.d(TAG, "Service disconnecting. Releasing AsyncTask");
        // Opening the lock here keeps doInBackground from blocking indefinitely if the service
        // goes away before onResult arrives.
        inactivityLock.open();
    }
}
