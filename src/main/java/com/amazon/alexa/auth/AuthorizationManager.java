/*
 * Tracks whether the user is logged in, fetches tokens, drives the interactive authorize flow and
 * tells per-account ErrorListeners about state changes. Token work is submitted to its own
 * executor and then handed to LwaClient, with results coming back through callbacks; getToken and
 * isLoggedIn wrap that in a ConditionVariable wait for blocking callers. The login state is cached
 * in loginCacheValid and cachedLoggedIn under this object's lock. cacheLoginStatus notifies
 * listeners on the main handler only when the cached value changes, and an AuthStateChangedEvent
 * resets and recomputes it. The constructor registers the instance on the event channel so the
 * @Subscribe handlers receive events.
 */
package com.amazon.alexa.auth;

import android.app.Activity;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.util.Log;

import com.amazon.alexa.AccountChangedEvent;
import com.amazon.alexa.AccountStore;
import com.amazon.alexa.AuthCallback;
import com.amazon.alexa.AuthCancelledResult;
import com.amazon.alexa.AuthError;
import com.amazon.alexa.AuthRequestFactory;
import com.amazon.alexa.AuthStateChangedEvent;
import com.amazon.alexa.AuthSuccessResult;
import com.amazon.alexa.AlexaPreferences;
import com.amazon.alexa.AvsProperties;
import com.amazon.alexa.EventChannel;
import com.amazon.alexa.KeyedSetMap;
import com.amazon.alexa.ListenerError;
import com.amazon.alexa.LwaAuthorizeListener;
import com.amazon.alexa.LwaAuthorizer;
import com.amazon.alexa.SignOutEvent;
import com.amazon.alexa.ThreadPools;
import com.amazon.alexa.TokenRequest;
import com.amazon.alexa.TokenRequestBuilder;
import com.amazon.alexa.api.Account;
import com.amazon.alexa.api.ErrorListener;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthorizationManager implements TokenProvider {

    private final static String TAG = "b";

    /**
     * Error listeners keyed by account; when a listener throws RemoteException, its account is
     * dropped through a ListenerError event.
     */
    private final KeyedSetMap<ErrorListener> listeners;
    private final EventChannel eventBus;
    private final AlexaPreferences deviceStore;
    private final LwaClient lwaClient;
    private final AccountStore accountStore;
    /**
     * Accounts present at the last successful sign-out. While logged out, each one's next
     * addListener gets onSignOut instead of onLoggedOut, and the account is then removed. The set
     * is cleared after an authorize success.
     */
    private final Set<Account> signedInAccounts;
    private final AvsProperties productConfig;
    private final Handler mainHandler;
    /**
     * Executor created under the name "authorization"; requestToken and fetchAccessToken submit to
     * it and return to their callers at once.
     */
    private final ExecutorService executor;

    /**
     * Result of checkLogInStatus: whether a token could be obtained, or the error from trying.
     */
    interface LoginStatusCallback {
        void onResult(boolean loggedIn);
        void onError(TokenProvider.TokenException e);
    }

    interface TokenCallback {
        void onToken(String token);
        void onError(TokenProvider.TokenException e);
    }

    /**
     * Outcome of the interactive authorize flow, as seen by AuthorizationActivity.
     */
    interface AuthorizationListener {
        void onSuccess();
        void onError(TokenProvider.TokenException e);
        void onCancel();
    }

    /**
     * Set by authorize and used by fetchAccessToken and releaseAuthorizer; null until authorize
     * first runs.
     */
    private LwaAuthorizer lwaAuthorizer;
    /**
     * cachedLoggedIn has meaning only while loginCacheValid is true; both are read and written
     * under this object's lock.
     */
    private volatile boolean loginCacheValid;
    private volatile boolean cachedLoggedIn;

    @Inject
    AuthorizationManager(
            EventChannel eventBus,
            AlexaPreferences deviceStore,
            AvsProperties productConfig,
            LwaClient lwaClient,
            AccountStore accountStore,
            @Named("MAIN_THREAD_HANDLER_NAME") Handler mainHandler) {
        this.eventBus = eventBus;
        this.deviceStore = deviceStore;
        this.productConfig = productConfig;
        this.lwaClient = lwaClient;
        this.mainHandler = mainHandler;
        this.accountStore = accountStore;
        this.executor = ThreadPools.newSingleThread("authorization");

        this.signedInAccounts = new HashSet<>();
        this.listeners = new KeyedSetMap<>();
        // From here on, auth-state, listener-error and sign-out events reach this instance's
        // handlers.
        eventBus.register(this);
    }

    /**
     * Builds a single "alexa:all" request whose scope data has the shape {"productID": <product
     * id>, "productInstanceAttributes": {"deviceSerialNumber": <dsn>}}, and returns null if
     * building the JSON fails.
     */
    TokenRequest buildTokenRequest() {
        JSONObject scopeData = new JSONObject();
        JSONObject productInstanceAttributes = new JSONObject();
        try {
            productInstanceAttributes.put("deviceSerialNumber", getDeviceSerialNumber());
            scopeData.put("productInstanceAttributes", productInstanceAttributes);
            scopeData.put("productID", productConfig.getProductId());
            return AuthRequestFactory.create("alexa:all", scopeData);
        } catch (JSONException e) {
            Log.e(TAG, "Caught JSON exception: ", e);
            return null;
        }
    }

    /**
     * Replaces any earlier authorizer with one bound to the given activity. On success it confirms
     * by fetching a token before it reports onSuccess. An error also caches the user as logged
     * out, while a cancel leaves the cache alone.
     */
    void authorize(Activity activity, AuthorizationListener listener) {
        lwaAuthorizer = LwaAuthorizer.create(activity);
        lwaAuthorizer.setListener(new LwaAuthorizeListener() {
            @Override
            public void onError(AuthError authError) {
                Log.e(TAG, "Error during LWA authorize call: ", authError);
                cacheLoginStatus(false);
                listener.onError(new TokenProvider.TokenException(authError));
            }

            @Override
            public void onCancel(AuthCancelledResult authCancelledResult) {
                Log.d(TAG, "User cancelled LWA");
                listener.onCancel();
            }

            @Override
            public void onSuccess(AuthSuccessResult authSuccessResult) {
                Log.d(TAG, "LWA successful");
                requestToken(new TokenCallback() {
                    @Override
                    public void onError(TokenProvider.TokenException e) {
                        Log.e(TAG, "Error retrieving token, even though we think we're logged in");
                        listener.onError(e);
                    }

                    @Override
                    public void onToken(String token) {
                        listener.onSuccess();
                    }
                });
                // Runs as soon as the token request is queued, not after it returns; after that,
                // no account gets the one-time onSignOut replay in addListener.
                synchronized (AuthorizationManager.this) {
                    AuthorizationManager.this.signedInAccounts.clear();
                }
            }
        });
    }

    /**
     * Registers the listener, then replays the current cached state to it alone; with no valid
     * cache it hears nothing until the next change in cacheLoginStatus.
     */
    public void addListener(Account account, ErrorListener newListener) {
        listeners.add(account, newListener);
        synchronized (this) {
            if (loginCacheValid) {
                if (cachedLoggedIn) {
                    try {
                        newListener.onLoggedIn();
                    } catch (RemoteException ignored) {
                        // A failing listener is reported as a ListenerError, whose handler removes
                        // the entry for its account.
                        eventBus.post(
                                ListenerError.create(listeners.findKey(newListener)));
                    }
                } else {
                    try {
                        // Example: after signOut has stored account A, the first listener added
                        // for A while logged out gets onSignOut and A leaves the set, so a second
                        // listener for A gets onLoggedOut.
                        if (signedInAccounts.remove(account)) {
                            newListener.onSignOut();
                        } else {
                            newListener.onLoggedOut();
                        }
                    } catch (RemoteException ignored) {
                        eventBus.post(
                                ListenerError.create(listeners.findKey(newListener)));
                    }
                }
            }
        }
    }

    public void removeListener(ErrorListener listener) {
        listeners.removeAndGetKey(listener);
    }

    /**
     * A valid cache answers at once, on the caller's thread. Otherwise a token fetch answers later
     * through its callback, with a non-null token meaning logged in. This method does not update
     * the cache itself.
     */
    void checkLogInStatus(LoginStatusCallback callback) {
        Log.d(TAG, "checkLogInStatus");
        synchronized (this) {
            if (loginCacheValid) {
                Log.d(TAG, "Returning cached value for logged in status");
                callback.onResult(cachedLoggedIn);
                return;
            }
        }
        requestToken(new TokenCallback() {
            @Override
            public void onToken(String token) {
                callback.onResult(token != null);
            }

            @Override
            public void onError(TokenProvider.TokenException e) {
                callback.onError(e);
            }
        });
    }

    /**
     * Returns at once; the executor builds the request and hands it to LwaClient.getTokenAsync,
     * whose callback delivers the token or a wrapped TokenException.
     */
    public void requestToken(TokenCallback callback) {
        Log.d(TAG, "getToken(GetTokenCallback)");
        executor.submit(new Runnable() {
            @Override
            public void run() {
                TokenRequest[] tokenRequest = new TokenRequest[]{
                        buildTokenRequest()
                };
                lwaClient.getTokenAsync(tokenRequest, new AuthCallback<AuthSuccessResult, AuthError>() {
                    @Override
                    public void onError(AuthError e) {
                        Log.e(TAG, "AuthorizationManager.getToken returned an error: ", e);
                        callback.onError(new TokenProvider.TokenException(e));
                    }

                    @Override
                    public void onSuccess(AuthSuccessResult successResult) {
                        callback.onToken(successResult.getToken());
                    }
                });
            }
        });
    }

    /**
     * Synchronized so that concurrent first callers cannot each generate and store a different
     * random serial; after the first call, the stored value is reused.
     */
    synchronized String getDeviceSerialNumber() {
        if (deviceStore.hasDsn()) {
            return deviceStore.getDsn();
        } else {
            String dsn = UUID.randomUUID().toString();
            deviceStore.setDsn(dsn);
            return dsn;
        }
    }

    /**
     * Does nothing if authorize has never run.
     */
    void releaseAuthorizer() {
        if (lwaAuthorizer != null) {
            lwaAuthorizer.release();
        }
    }

    /**
     * Sends an access-token request tied to lwaAuthorizer without forcing a refresh, and hands
     * back no result. authorize must have run first so that lwaAuthorizer is set.
     */
    void fetchAccessToken() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                lwaClient.sendRequest(new TokenRequestBuilder.Builder(lwaAuthorizer)
                        .tokenRequest(buildTokenRequest())
                        .tokenType(TokenRequestBuilder.TokenType.ACCESS_TOKEN)
                        .setForceRefresh(false)
                        .build());
            }
        });
    }

    /**
     * Blocks the caller for up to 10 000 ms (10 × SECOND_IN_MILLIS). A token in time is cached as
     * logged in and returned. An error in time is cached as logged out and then thrown. No reply
     * in time returns null, with no exception and no cache change.
     */
    @Override
    public String getToken() throws TokenProvider.TokenException {
        Log.d(TAG, "getToken");
        final String[] token = new String[1];
        final Exception[] error = new Exception[1];
        final ConditionVariable blockingObject = new ConditionVariable(false);
        requestToken(new TokenCallback() {
            @Override
            public void onToken(String tok) {
                token[0] = tok;
                blockingObject.open();
            }

            @Override
            public void onError(TokenProvider.TokenException e) {
                Log.e(TAG, "Caught error in getToken callback: ", e);
                error[0] = e;
                blockingObject.open();
            }
        });
        // Only cache the status when the callback arrived within the wait time
        if (blockingObject.block(DateUtils.SECOND_IN_MILLIS * 10)) {
            cacheLoginStatus(token[0] != null);
        }
        if (error[0] != null) {
            throw new TokenProvider.TokenException(error[0]);
        }
        return token[0];
    }

    /**
     * Waits with no time limit for checkLogInStatus. On error, result stays false, so the user is
     * cached as logged out before the exception is thrown.
     */
    public boolean isLoggedIn() throws TokenProvider.TokenException {
        Log.d(TAG, "isLoggedIn");
        final ConditionVariable condition = new ConditionVariable(false);
        final boolean[] result = new boolean[1];
        final Exception[] error = new Exception[1];
        checkLogInStatus(new LoginStatusCallback() {
            @Override
            public void onResult(boolean loggedIn) {
                result[0] = loggedIn;
                condition.open();
            }

            @Override
            public void onError(TokenProvider.TokenException e) {
                error[0] = e;
                condition.open();
            }
        });
        condition.block();
        cacheLoginStatus(result[0]);
        if (error[0] != null) {
            throw new TokenProvider.TokenException(error[0]);
        }
        return result[0];
    }

    /**
     * The callback runs from LwaClient's executor. On success it caches logged out, records every
     * current account for the onSignOut replay, and posts account-changed and sign-out events;
     * failures are only logged.
     */
    public void signOut() {
        lwaClient.authenticateAsync(new AuthCallback<Void, AuthError>() {
            @Override
            public void onError(AuthError e) {
                Log.e(TAG, "Error during LWA signOut call: ", e);
            }

            @Override
            public void onSuccess(Void aVoid) {
                Log.d(TAG, "LWA signOut successful");
                cacheLoginStatus(false);
                synchronized (AuthorizationManager.this) {
                    signedInAccounts.addAll(accountStore.getAccounts());
                }
                eventBus.post(AccountChangedEvent.create());
                eventBus.post(SignOutEvent.create());
            }
        });
    }

    /**
     * Only a change notifies. Example: the cache holds true; a call with true returns at once,
     * while a call with false stores false and posts onLoggedOut to every listener on the main
     * handler. The first call after a reset always notifies.
     */
    private synchronized void cacheLoginStatus(boolean loggedIn) {
        if (!loginCacheValid || cachedLoggedIn != loggedIn) {
            Log.d(TAG, "Caching login status: " + loggedIn);
            loginCacheValid = true;
            cachedLoggedIn = loggedIn;
        } else {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Holds the listeners' monitor while it walks them on the handler's thread.
                synchronized (listeners) {
                    for (ErrorListener listener : listeners) {
                        try {
                            if (loggedIn) {
                                listener.onLoggedIn();
                            } else {
                                listener.onLoggedOut();
                            }
                        } catch (RemoteException ignored) {
                            eventBus.post(
                                    ListenerError.create(listeners.findKey(listener)));
                        }
                    }
                }
            }
        });
    }

    /**
     * After this, checkLogInStatus goes back to fetching, and the next cacheLoginStatus notifies
     * whatever value it stores.
     */
    private synchronized void resetLoginCache() {
        Log.d(TAG, "Resetting login cache");
        loginCacheValid = false;
        cachedLoggedIn = false;
    }

    /**
     * Recomputes the status from scratch and blocks the posting thread until isLoggedIn answers.
     * isLoggedIn already caches the value, so the following cacheLoginStatus changes nothing. On
     * failure, isLoggedIn has cached false, and the reset in the catch undoes that, so the state
     * stays unknown.
     */
    @Subscribe
    public void on(AuthStateChangedEvent event) {
        try {
            resetLoginCache();
            cacheLoginStatus(isLoggedIn());
        } catch (Exception ignored) {
            resetLoginCache();
        }
    }

    /**
     * Drops the account whose listener threw a RemoteException.
     */
    @Subscribe
    public void on(ListenerError event) {
        listeners.removeKey(event.getAccount());
    }

    /**
     * Posted after a successful signOut; sends onSignOut to every listener on the main handler and
     * reports any listener that fails.
     */
    @Subscribe
    public void on(SignOutEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (ErrorListener listener : listeners) {
                        try {
                            listener.onSignOut();
                        } catch (RemoteException ignored) {
                            eventBus.post(
                                    ListenerError.create(listeners.findKey(listener)));
                        }
                    }
                }
            }
        });
    }

}
