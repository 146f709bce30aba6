/*
 * Runs the interactive sign-in screen for a caller that supplies two PendingIntents, and sends at
 * most one of them when the login succeeds, fails, is cancelled or times out, then finishes.
 * onCreate injects the AuthorizationManager and gives it a listener bound to this activity. On a
 * fresh start, the first onResume reads the callbacks from the intent and starts a token fetch.
 * Later resumes show a progress dialog and arm a ten-second check that fails the login if no token
 * can be had. Outcome reports may arrive on any thread; they pass through a synchronized once-only
 * flag before any UI work runs.
 */
package com.amazon.alexa.auth;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.amazon.alexa.AndroidSystemModule;
import com.rentenia.thedash.app.R;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

public class AuthorizationActivity extends Activity implements DialogInterface.OnDismissListener {

    private static final String TAG = AuthorizationActivity.class.getSimpleName();

    /**
     * Ten seconds (10 000 ms) from a resume that shows the progress dialog until
     * LoginStatusChecker runs.
     */
    private static final long LOGIN_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(10);

    @Inject
    AuthorizationManager authorizationManager;

    @Inject
    @Named("MAIN_THREAD_HANDLER_NAME")
    Handler mainHandler;

    /**
     * Set only when there is no saved state, so the first onResume starts the token fetch instead
     * of showing the dialog; restartLogin clears it.
     */
    private boolean pendingRestart;
    private LoginStatusChecker loginStatusChecker;
    private PendingIntent successCallback;
    private PendingIntent failureCallback;
    /**
     * Once set, onSuccess and onFailure do nothing, so a late timeout, dialog cancel or second
     * listener event cannot send another callback or finish twice.
     */
    private boolean callbackInvoked;

    /**
     * Indeterminate waiting dialog; a user cancel is reported to the host's onDismiss, which the
     * activity treats as a failed login.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        private DialogInterface.OnDismissListener listener;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Only a host that implements OnDismissListener gets cancel reports; otherwise
            // listener stays null and onCancel does nothing.
            if (context instanceof DialogInterface.OnDismissListener) {
                listener = (DialogInterface.OnDismissListener) context;
            }
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            if (listener != null) {
                listener.onDismiss(dialogInterface);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getActivity(), 0);
            dialog.setIndeterminate(true);
            // Touches outside the dialog cannot cancel it, which leaves the back key as the way to
            // reach onCancel.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage(getString(R.string.amazon_avs_authorization_waiting));
            return dialog;
        }
    }

    // Fails the login when no token is available once the timeout has passed
    private class LoginStatusChecker implements Runnable {
        @Override
        public void run() {
            try {
                // getToken blocks for up to ten seconds and returns null if no answer comes, so a
                // slow reply also ends as a failure.
                if (authorizationManager.getToken() == null) {
                    onFailure();
                }
            } catch (TokenProvider.TokenException e) {
                Log.e(TAG, "Error checking login status", e);
                onFailure();
            }
        }
    }

    /**
     * Called only from the runOnUiThread blocks in onSuccess and onFailure, because it touches the
     * fragment manager. It cancels every pending post of the timeout runnable, closes the progress
     * dialog if one is shown, and then sends the PendingIntent. A callback that its creator has
     * cancelled is only logged.
     */
    private void invokeCallback(PendingIntent callback) {
        try {
            mainHandler.removeCallbacks(loginStatusChecker);
            DialogFragment progressDialog = (DialogFragment) getFragmentManager()
                    .findFragmentByTag("authorizingProgress");
            if (progressDialog != null) {
                // dismissAllowingStateLoss still works after onSaveInstanceState, where a plain
                // dismiss would throw.
                progressDialog.dismissAllowingStateLoss();
            }
            callback.send();
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "Caught exception while invoking callback: ", e);
        }
    }

    /**
     * Entry point for callers: packs both callbacks into the intent under the keys that
     * readCallbacksFromIntent reads back.
     */
    public static void start(
            Context context,
            PendingIntent successCallback,
            PendingIntent failureCallback) {
        Intent intent = new Intent(context, AuthorizationActivity.class);
        intent.putExtra("SUCCESS_CALLBACK", successCallback);
        intent.putExtra("FAILURE_CALLBACK", failureCallback);
        // Callers pass the Alexa connection's context, the application, which can start an
        // activity only in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Used when the activity is recreated; the keys match those written by onSaveInstanceState,
     * and a missing callback aborts with a RuntimeException.
     */
    private void restoreCallbacks(Bundle savedInstanceState) {
        successCallback = savedInstanceState.getParcelable("SUCCESS_CALLBACK");
        failureCallback = savedInstanceState.getParcelable("FAILURE_CALLBACK");
        if (successCallback == null || failureCallback == null) {
            throw new RuntimeException("Expecting to receive PendingIntents from saved instance state, " +
                    "got null");
        }
    }

    /**
     * Clears the pending flag and any armed timeout, reloads the callbacks from the current
     * intent, and then starts a token fetch through the authorizer that onCreate set up via
     * authorize.
     */
    private void restartLogin() {
        pendingRestart = false;
        mainHandler.removeCallbacks(loginStatusChecker);
        readCallbacksFromIntent();
        authorizationManager.fetchAccessToken();
    }

    private void readCallbacksFromIntent() {
        if (getIntent() == null) {
            throw new RuntimeException("getIntent() returned null");
        }
        successCallback = getIntent().getParcelableExtra("SUCCESS_CALLBACK");
        failureCallback = getIntent().getParcelableExtra("FAILURE_CALLBACK");
        if (successCallback == null || failureCallback == null) {
            throw new RuntimeException("Expecting to receive PendingIntents from client for callbacks, got null");
        }
    }

    /**
     * The synchronized flag check makes this once-only across threads; runOnUiThread then moves
     * the dialog and PendingIntent work to the UI thread, whichever thread reported the result.
     */
    private synchronized void onSuccess() {
        if (!callbackInvoked) {
            callbackInvoked = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invokeCallback(successCallback);
                    finishIfNeeded();
                }
            });
        }
    }

    /**
     * Shared by the error, cancel, dialog-dismiss and timeout paths, with the same once-only rule
     * as onSuccess.
     */
    private synchronized void onFailure() {
        if (!callbackInvoked) {
            callbackInvoked = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invokeCallback(failureCallback);
                    finishIfNeeded();
                }
            });
        }
    }

    private void finishIfNeeded() {
        // Skips finish when one is already in progress.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window takes no focus or touches; input goes to whatever lies behind it
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        getWindow().addFlags(flags);

        // Builds a fresh injection component on each create, with the application as context,
        // which fills authorizationManager and mainHandler.
        DaggerAuthorizationComponent.builder()
                .androidSystemModule(new AndroidSystemModule(getApplication()))
                .build()
                .inject(this);

        // Must exist before onResume posts it and before restartLogin or invokeCallback remove it.
        loginStatusChecker = new LoginStatusChecker();

        // Binds the manager's authorizer to this activity; this has to happen before onResume,
        // because fetchAccessToken uses that authorizer.
        authorizationManager.authorize(this, new AuthorizationManager.AuthorizationListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Login was successful");
                AuthorizationActivity.this.onSuccess();
            }

            @Override
            public void onError(TokenProvider.TokenException e) {
                Log.e(TAG, "Caught exception from AuthorizationAuthority: ", e);
                AuthorizationActivity.this.onFailure();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Login was canceled");
                AuthorizationActivity.this.onFailure();
            }
        });
        // With saved state the login is already under way, so the callbacks come from the bundle
        // and onResume shows the dialog; otherwise the first onResume starts the login.
        if (savedInstanceState != null) {
            restoreCallbacks(savedInstanceState);
        } else {
            pendingRestart = true;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reached when the user cancels the progress dialog.
        onFailure();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that restartLogin reads the callbacks of the new request, which
        // replace the old pair.
        setIntent(intent);
        restartLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: on a fresh start the first resume fetches the token; any later resume, such as
        // coming back to this screen, shows the dialog and gives the login ten seconds before
        // LoginStatusChecker checks for a token.
        if (pendingRestart) {
            restartLogin();
        } else {
            ProgressDialogFragment dialogFragment;
            dialogFragment = new ProgressDialogFragment();
            // Retained across configuration changes, so after a rotation invokeCallback can still
            // find it by tag and dismiss it.
            dialogFragment.setRetainInstance(true);
            dialogFragment.show(getFragmentManager(), "authorizingProgress");
            mainHandler.postDelayed(loginStatusChecker, LOGIN_TIMEOUT_MS);
        }
        // Releases the authorizer on every resume, whichever branch ran.
        authorizationManager.releaseAuthorizer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that a recreated activity can restore them in onCreate without relying on the
        // intent.
        outState.putParcelable("SUCCESS_CALLBACK", successCallback);
        outState.putParcelable("FAILURE_CALLBACK", failureCallback);
        super.onSaveInstanceState(outState);
    }

    @Singleton
    interface ActivityInjector {
        void inject(AuthorizationActivity authorizationActivity);
    }
}
