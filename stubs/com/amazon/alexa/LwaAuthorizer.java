/*
 * Stand-in for the Login with Amazon SDK's per-activity authorizer (shrunk into com.amazon.alexa).
 * Caller: com.amazon.alexa.auth.AuthorizationManager (create(Activity), setListener, release()). It
 * holds the activity the sign-in runs for and the listener LwaSdk.sendRequest reports to. release()
 * lets go of the activity only: AuthorizationActivity releases on every resume, also while the request
 * it just sent is still under way, and that request's result still reaches the listener.
 */
package com.amazon.alexa;

import android.app.Activity;

public class LwaAuthorizer {
    private Activity activity;
    private LwaAuthorizeListener listener;

    private LwaAuthorizer(Activity activity) {
        this.activity = activity;
    }

    public static LwaAuthorizer create(Activity activity) {
        return new LwaAuthorizer(activity);
    }

    public synchronized void setListener(LwaAuthorizeListener listener) {
        this.listener = listener;
    }

    public synchronized void release() {
        activity = null;
    }

    synchronized LwaAuthorizeListener getListener() {
        return listener;
    }
}
