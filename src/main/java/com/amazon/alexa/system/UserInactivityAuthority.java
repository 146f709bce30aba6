/*
 * On construction, seeds the last-activity time if none is stored, makes sure the periodic report
 * job exists and registers on the EventChannel. A report computes the elapsed seconds on the
 * executor and dispatches a System event carrying a ReportCallback, whose outcome fans out to the
 * listeners. A listener whose remote call throws is announced as a ListenerError, which this
 * object receives itself to drop that client's listeners. The last-activity time lives in
 * AlexaPreferences, shared by recordUserActivity and the report.
 */
package com.amazon.alexa.system;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.AlexaPreferences;
import com.amazon.alexa.EventBuilder;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.KeyedSetMap;
import com.amazon.alexa.ListenerError;
import com.amazon.alexa.UserInactivityReportEventPayload;
import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.AlertListener;
import com.amazon.alexa.messages.AvsApiConstants;
import com.amazon.alexa.messages.AvsMessage;
import com.amazon.alexa.messages.MessageHeader;
import com.amazon.alexa.messages.MessageName;
import com.amazon.alexa.networking.NetworkCallback;

import org.greenrobot.eventbus.Subscribe;

import java.util.Collection;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the time of the user's last activity and reports the time since then to the service as
 * System.UserInactivityReport: once an hour through a scheduled job (UserInactivityReportService)
 * and whenever a client asks. Clients registered as listeners hear whether each report was sent.
 */
@Singleton
public class UserInactivityAuthority {
    private static final String TAG = "UserInactivityAuthority";
    private static final MessageName USER_INACTIVITY_REPORT = MessageName.create("UserInactivityReport");
    /**
     * getPendingJob checks this id so that the periodic job is only scheduled once.
     */
    static final int REPORT_JOB_ID = 0x5a1e;
    private static final long REPORT_INTERVAL_MILLIS = TimeUnit.HOURS.toMillis(1);

    private final AlexaPreferences preferences;
    private final EventChannel eventChannel;
    private final Context context;
    private final JobScheduler jobScheduler;
    private final ScheduledExecutorService executor;
    /**
     * Listeners are grouped under the client Account that registered them, and that account is the
     * key removeKey later drops.
     */
    private final KeyedSetMap<AlertListener> listeners = new KeyedSetMap<>();

    @Inject
    UserInactivityAuthority(AlexaPreferences preferences, EventChannel eventChannel, Context context,
            JobScheduler jobScheduler, ScheduledExecutorService executor) {
        this.preferences = preferences;
        this.eventChannel = eventChannel;
        this.context = context;
        this.jobScheduler = jobScheduler;
        this.executor = executor;
        // A stored 0 means no activity has been recorded yet. Without seeding it, the report would
        // compute now minus 0, the seconds since the Unix epoch.
        if (preferences.getLastUserActivity() == 0) {
            recordUserActivity();
        }
        scheduleReports();
        // Registration lets on(ListenerError) receive the errors that notifyListeners dispatches.
        this.eventChannel.register(this);
    }

    private void scheduleReports() {
        // Scheduling with an existing id would replace that job, so a pending job is kept along
        // with its timing.
        if (jobScheduler.getPendingJob(REPORT_JOB_ID) == null) {
            // The job is hourly and periodic, and it waits for any network because the report must
            // reach the service.
            jobScheduler.schedule(new JobInfo.Builder(REPORT_JOB_ID,
                    new ComponentName(context, UserInactivityReportService.class))
                    .setPeriodic(REPORT_INTERVAL_MILLIS)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build());
        }
    }

    public void recordUserActivity() {
        // Uses wall-clock time, so changing the device clock shifts the computed inactivity.
        preferences.setLastUserActivity(System.currentTimeMillis());
    }

    /**
     * The service's ResetUserInactivity directive: the user counts as active from now on.
     */
    public void resetUserInactivity() {
        recordUserActivity();
    }

    public void registerListener(Account client, AlertListener listener) {
        listeners.add(client, listener);
    }

    public void deregisterListener(AlertListener listener) {
        listeners.removeAndGetKey(listener);
    }

    public void sendInactivityReport() {
        // The caller does not wait, and the elapsed time is taken when the task runs rather than
        // when it was requested.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Example: last activity 7,200,000 ms ago gives 7200 s. toSeconds truncates, so
                // 1,999 ms gives 1.
                long inactiveSeconds = TimeUnit.MILLISECONDS.toSeconds(
                        System.currentTimeMillis() - preferences.getLastUserActivity());
                Log.d(TAG, "Sending user inactivity report: " + inactiveSeconds + " s");
                // The outcome comes back later through ReportCallback, not from this dispatch.
                eventChannel.dispatch(EventBuilder.builder()
                        .message(AvsMessage.create(MessageHeader.builder()
                                .namespace(AvsApiConstants.System.NAMESPACE)
                                .name(USER_INACTIVITY_REPORT)
                                .build(), UserInactivityReportEventPayload.create(inactiveSeconds)))
                        .callback(new ReportCallback())
                        .build());
            }
        });
    }

    private void notifyListeners(boolean reportSent) {
        // A failed listener is not removed inside this loop. An event is dispatched instead, and
        // on(ListenerError) performs the removal.
        synchronized (listeners) {
            for (AlertListener listener : listeners) {
                try {
                    // onResult is a cross-process call that throws RemoteException when the client
                    // is gone.
                    listener.onResult(reportSent);
                } catch (RemoteException e) {
                    Log.e(TAG, e.getMessage(), e);
                    // findKey looks up the Account that owns this listener, so all of that
                    // client's listeners are dropped.
                    eventChannel.dispatch(ListenerError.create(listeners.findKey(listener)));
                }
            }
        }
    }

    @Subscribe
    public void on(ListenerError failed) {
        // Removes every listener registered under the failed client's account.
        listeners.removeKey(failed.getAccount());
    }

    /**
     * Both onSuccess forms count as sent, with or without the reply's directives. onStart and
     * onMessages keep the interface's empty defaults.
     */
    private class ReportCallback implements NetworkCallback {
        @Override
        public void onSuccess() {
            notifyListeners(true);
        }

        @Override
        public void onSuccess(Collection<AvsMessage> messages) {
            notifyListeners(true);
        }

        @Override
        public void onFailure() {
            // The listeners hear false when the event could not be delivered.
            notifyListeners(false);
        }
    }
}
