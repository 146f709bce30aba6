/*
 * Bound service through which a client obtains message handlers and a connection summary. Each
 * bind with a non-null intent replaces the current MessageTypeBinder, first telling any previous
 * one to signal loss of the device and reset every handler. Unbinding does the same and clears the
 * field. The binder resolves handlers through MessageTypeRegistry using the permission level that
 * ApiKeyVerificationService stored, so a client that has not authenticated receives placeholder
 * handlers. getInfo maps the bridge's current device state to a Connectivity bundle. The lock
 * serialises bind and unbind so only one provider is live at a time.
 */
package com.rentenia.dash.lib.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;

import com.rentenia.dash.lib.dash.DeviceStatus;
import com.rentenia.dash.lib.dash.bridge.DashBridge;
import com.rentenia.dash.lib.ipc.handlers.ConnectionStateHandler;
import com.rentenia.dash.sdk.ipc.MessageService;
import com.rentenia.dash.sdk.ipc.MessageTypeProvider;
import com.rentenia.dash.sdk.message.Connectivity;

import timber.log.Timber;

import java.util.concurrent.locks.ReentrantLock;

public final class MessageTypeProviderService extends Service {
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Binder handed out by the latest bind, or null after unbind.
     */
    private MessageTypeBinder provider;

    @Override
    public IBinder onBind(Intent intent) {
        Timber.d("MessageTypeProviderService onBind(" + intent + ")");
        lock.lock();
        IBinder binder;
        try {
            if (intent == null) {
                binder = null;
            } else {
                // Rebinding while a provider exists first tears the old one down, so its clients
                // see no device and the shared handlers start clean.
                if (provider != null) {
                    Timber.d("cleaning up old provider");
                    MessageTypeBinder oldProvider = provider;
                    if (oldProvider != null) {
                        oldProvider.notifyServiceDeath();
                    }
                }
                provider = new MessageTypeBinder();
                binder = provider;
            }
        } finally {
            lock.unlock();
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Timber.d("MessageTypeProviderService onUnbind(" + intent + ")");

        lock.lock();
        try {
            MessageTypeBinder oldProvider = provider;
            if (oldProvider != null) {
                oldProvider.notifyServiceDeath();
            }
            provider = null;
        } finally {
            lock.unlock();
        }
        // Returning false: onRebind is not requested.
        return false;
    }

    @Override
    public void onDestroy() {
        Timber.d("MessageTypeProviderService onDestroy");
        super.onDestroy();
    }

    private static final class MessageTypeBinder extends MessageTypeProvider.MessageTypeProviderStub {

        @Override
        public MessageService getService(int dataType) {
            // Reads the level at call time, so authenticating after obtaining the provider changes
            // which handlers later calls return.
            return MessageTypeRegistry.instance.resolveHandler(dataType, ApiKeyVerificationService.Companion.getCurrentPermissionLevel());
        }

        @Override
        public Bundle getInfo() {
            Connectivity connectivity;
            // A null status means no device is known yet and maps to NO_DEVICE.
            DeviceStatus deviceStatus = DashBridge.INSTANCE.connectionState.state.get();
            if (deviceStatus != null) {

                DeviceStatus.ConnectionState state;
                state = deviceStatus.state;

                // A status with no state is rejected with IllegalArgumentException.
                if (state == null) {
                    throw new IllegalArgumentException();
                }

                // Only a bonded connection counts as SUCCESS; connecting, reconnecting, unbonded
                // or disconnected states all report NO_DEVICE, and a lost connection reports
                // CONNECTION_LOST.
                switch (state) {
                    case DEVICE_CONNECTING:
                    case DEVICE_RECONNECTING:
                    case DEVICE_CONNECTED_NOT_BONDED:
                    case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
                    case DEVICE_DISCONNECTED:
                        connectivity = new Connectivity(Connectivity.ConnectionStatus.NO_DEVICE);
                        break;
                    case DEVICE_CONNECTED_BONDED:
                        connectivity = new Connectivity(Connectivity.ConnectionStatus.SUCCESS);
                        break;
                    case DEVICE_CONNECTION_LOST:
                        connectivity = new Connectivity(Connectivity.ConnectionStatus.CONNECTION_LOST);
                        break;
                    default:
                        throw new kotlin.NoWhenBranchMatchedException();
                }
            } else {
                connectivity = new Connectivity(Connectivity.ConnectionStatus.NO_DEVICE);
            }
            return connectivity.toBundle();

        }

        public final void notifyServiceDeath() {
            try {
                // the handler may throw DeadObjectException without declaring it
                if (false) {
                    throw (DeadObjectException) null;
                }
                // Mask 2 makes the registry use the stored permission level for type 0; unless a
                // ConnectionStateHandler comes back, no notice is sent.
                MessageService handler = MessageTypeRegistry.resolveHandler(MessageTypeRegistry.instance, 0, null, 2, null);
                if (handler instanceof ConnectionStateHandler) {
                    ((ConnectionStateHandler) handler).sendNoDevice();
                }
            } catch (DeadObjectException e) {
                Timber.w("seems like client application died, cannot signal service death");
            }


            // Every registered handler is reset regardless of level, because the registry's
            // handlers are shared by all binders.
            for (MessageService service : MessageTypeRegistry.instance.getHandlers()) {
                service.reset();
            }

        }

        public MessageTypeBinder() {
        }
    }
}
