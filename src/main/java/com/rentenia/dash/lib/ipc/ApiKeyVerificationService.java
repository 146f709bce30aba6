/*
 * Bound Android service that checks a client's API key and secret and records the resulting
 * permission level in a static field shared by the whole process. Each bind with a non-null intent
 * returns a fresh AuthCallback binder. Its authenticate call hands the key to PermissionClient;
 * when the asynchronous result arrives, it stores the level and reports the error code and level
 * back through the client's listener. Other components, such as the message-type provider, read
 * the level through Companion, and unbinding resets it to NoLevel.
 */
package com.rentenia.dash.lib.ipc;

import com.rentenia.dash.lib.ipc.auth.PermissionClient;
import com.rentenia.dash.auth.aidl.ApiKeyAuthenticationListener;
import com.rentenia.dash.auth.aidl.ApiKeyAuthenticator;
import com.rentenia.dash.sdk.status.Level;

import kotlin.Unit;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import timber.log.Timber;

import java.util.concurrent.locks.ReentrantLock;

public final class ApiKeyVerificationService extends Service {

    /**
     * Held only while onBind builds the binder.
     */
    private final ReentrantLock lock = new ReentrantLock();

    @Override
    public IBinder onBind(Intent intent) {
        Timber.d("On ApiKeyVerificationService onBind(" + intent + ")");

        lock.lock();
        try {
            if (intent == null) {
                return null;
            }
            return new AuthCallback();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.d("On ApiKeyVerificationService onUnbind(" + intent + ")");

        // Dropping the level means a client that binds again must authenticate anew; returning
        // false asks Android not to call onRebind.
        currentPermissionLevel = Level.NoLevel.INSTANCE;
        return false;
    }

    private static final class AuthCallback extends ApiKeyAuthenticator.Stub {

        private ApiKeyAuthenticationListener listener;

        @Override
        public void authenticate(String apiKey, String secret, ApiKeyAuthenticationListener listener) {
            // Only the latest listener is kept, so if authenticate is called twice before the
            // first result arrives, both results go to the newer listener.
            this.listener = listener;

            PermissionClient.Instance.fetchPermissions(apiKey, secret, (error, permissionLevel) -> {
                // PermissionClient delivers both values as boxed numbers; they are unboxed to ints
                // here.
                onAuthenticationResult(((Number) error).intValue(), ((Number) permissionLevel).intValue());
                return Unit.INSTANCE;
            });
        }

        private void onAuthenticationResult(int error, int permissionLevel2) {

            // The level is stored before the listener is told, so it is already in effect when the
            // client hears the result; a RemoteException from a dead client is only logged.
            currentPermissionLevel = Level.Companion.create(permissionLevel2);

            if (listener != null) {
                try {
                    listener.onResult(error, currentPermissionLevel.getLevel());
                } catch (android.os.RemoteException e) {
                    Timber.w(e);
                }
            }
        }
    }

    /**
     * Process-wide level read by MessageTypeProviderService on each handler lookup; it stays
     * NoLevel until a client authenticates.
     */
    private static Level currentPermissionLevel = Level.NoLevel.INSTANCE;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final Level getCurrentPermissionLevel() {
            return ApiKeyVerificationService.currentPermissionLevel;
        }

        public final void setCurrentPermissionLevel(Level param) {
            ApiKeyVerificationService.currentPermissionLevel = param;
        }
    }

}
