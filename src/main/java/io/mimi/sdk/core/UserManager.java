/*
 * Wraps native user-account state. Queries, login, logout and profile updates go through native
 * methods. Completion results come back through the private JNI-named callbacks, which post result
 * runnables to HearingTestActivity2's UI thread. One weakly held instance is shared, and
 * MimiConfigurator's constructor obtains it. A successful logout and a successful preset payload
 * both run the task set by setSyncTask, so it must be set first.
 */
package io.mimi.sdk.core;

import io.mimi.sdk.callbacks.Task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserManager {
    List<PageLoadListener> listeners;
    /**
     * Weak singleton, as in MimiConfigurator: after collection getInstance creates a new instance.
     */
    private static WeakReference<UserManager> instance;
    private Task syncTask;

    private UserManager() {
        this.listeners = new ArrayList<PageLoadListener>();
        UserManager.instance = new WeakReference<UserManager>(this);
        // Native initialization runs for each new instance, because the weak reference allows a
        // replacement.
        this.JNIInit();
    }

    private void JNILoginCompletionCallback(final boolean success) {
        final HearingTestActivity2 activity = HearingTestActivity2.getInstance();
        activity.runOnUiThread(new LoginResultRunnable(activity, success));
    }

    private void JNILogoutCompletionCallback(final boolean success) {
        if (success) {
            // The sync task runs on the calling thread before the result is posted, and outside
            // the try, so its exceptions are not caught here.
            this.runSyncTask();
        }
        try {
            final HearingTestActivity2 instance = HearingTestActivity2.getInstance();
            instance.runOnUiThread(new LogoutResultRunnable(instance, success));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void JNIUpdateUserInfoCompletionCallback(final boolean success) {
        final HearingTestActivity2 activity = HearingTestActivity2.getInstance();
        activity.runOnUiThread(new UserUpdateResultRunnable(activity, success));
    }

    private void JNIUserCorrectlySyncedCallback(final boolean synced) {
        // Listeners are called in list order on the calling thread; each may remove itself.
        final Iterator<PageLoadListener> iterator = new ArrayList<PageLoadListener>(this.listeners).iterator();
        while (iterator.hasNext()) {
            iterator.next().onLoadResult(synced);
        }
    }

    private native void JNIInit();

    private native boolean JNIIsUserAnonymous();

    private native boolean JNIGetCanPersonalizeForUser();

    native String JNIGetUserToken();

    native String JNIGetUserTrackingIdentifier();

    private native void JNILogOut();

    native void JNILogIn(final String p0);

    native void JNIUpdateUserInfo(final int p0, final int p1);

    native void JNIUserCorrectlySynced();

    public static UserManager getInstance() {
        UserManager manager = (UserManager.instance == null) ? null : UserManager.instance.get();
        if (manager == null) {
            manager = new UserManager();
        }
        return manager;
    }

    public void setSyncTask(final Task syncTask) {
        this.syncTask = syncTask;
    }

    public boolean isAnonymous() {
        return this.JNIIsUserAnonymous();
    }

    public boolean canPersonalize() {
        return this.JNIGetCanPersonalizeForUser();
    }

    final void logOut() {
        this.JNILogOut();
        // After the native logout, calibration is re-enabled without reporting a result to the
        // activity.
        MimiConfigurator.getInstance().setCalibrationEnabled(true, false);
    }

    final void runSyncTask() {
        // Throws NullPointerException if setSyncTask was never called.
        this.syncTask.run();
    }

    static {
        System.loadLibrary("MimiNDK");
    }
}
