package com.amazon.alexa.api;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.alexa.AlexaService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Client side of the binding to the Alexa service, used by {@link AlexaServiceHelpers}.
 * connect binds the service. Once bound, the service reports the account's login state; a
 * signed-out account sends the user-setup PendingIntent given to connect. ConnectionListeners
 * hear of every connect and disconnect. The service-side wrapper of each listener registered
 * through the helpers is kept here so that it can be removed again.
 */
public class AlexaServicesConnection implements ServiceConnection {
  private static final String TAG = AlexaServicesConnection.class.getSimpleName();

  /**
   * Told when the service becomes usable and when it stops being usable. Both run on the main
   * thread.
   */
  public abstract static class ConnectionListener {
    public abstract void onConnected();

    public abstract void onDisconnected();
  }

  private final Context context;
  private final Account account;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
  private final Map<AlexaStateListener, DeviceListener> stateListeners = new HashMap<>();
  private final Map<AudioPlaybackListener, AudioPlaybackRegistration> audioPlaybackListeners = new HashMap<>();
  private final Map<PlayerInfoCardListener, EventListener> playerInfoCardListeners = new HashMap<>();
  private PendingIntent userSetupIntent;
  private AlexaServicesInterface service;
  private boolean bound;

  // Logged out or signed out: the user has to sign in before Alexa can be used.
  private final ErrorListener.Stub accountListener = new ErrorListener.Stub() {
    @Override
    public void onLoggedIn() {
    }

    @Override
    public void onLoggedOut() {
      requestUserSetup();
    }

    @Override
    public void onSignOut() {
      requestUserSetup();
    }
  };

  // Posted, because the service may call this from inside one of its own calls.
  private final StateListener.Stub forceDisconnectListener = new StateListener.Stub() {
    @Override
    public void onForceDisconnect() {
      post(new Runnable() {
        @Override
        public void run() {
          disconnect();
        }
      });
    }
  };

  public AlexaServicesConnection(Context context) {
    this.context = context;
    this.account = new Account(context.getPackageName());
  }

  /**
   * Binds the service unless already bound. userSetupIntent is sent whenever the service reports
   * that nobody is signed in.
   */
  public void connect(PendingIntent userSetupIntent) {
    this.userSetupIntent = userSetupIntent;
    if (!bound) {
      bound = context.bindService(new Intent(context, AlexaService.class), this, Context.BIND_AUTO_CREATE);
      if (!bound) {
        Log.e(TAG, "Failed to bind to the Alexa service");
      }
    }
  }

  /**
   * Tells the service that this client leaves and unbinds it. Does nothing when not bound.
   */
  public void disconnect() {
    // Callers on other threads (the app's readiness handling runs on an I/O thread) are moved to
    // the main thread, where the listeners are told and where a second call finds it unbound.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      post(this::disconnect);
      return;
    }
    if (!bound) {
      return;
    }
    AlexaServicesInterface connectedService = service;
    if (connectedService != null) {
      try {
        connectedService.removeStateListener(account, forceDisconnectListener);
        connectedService.removeErrorListener(account, accountListener);
        connectedService.reload(account);
      } catch (RemoteException e) {
        Log.w(TAG, "Alexa service gone before disconnecting", e);
      }
    }
    context.unbindService(this);
    bound = false;
    service = null;
    // unbindService does not call onServiceDisconnected, so the listeners are told here.
    if (connectedService != null) {
      notifyDisconnected();
    }
  }

  public void addConnectionListener(ConnectionListener listener) {
    connectionListeners.add(listener);
  }

  public boolean isBound() {
    return bound;
  }

  public boolean isConnected() {
    return service != null;
  }

  public Account getAccount() {
    return account;
  }

  public AlexaServicesInterface getService() {
    return service;
  }

  public Context getContext() {
    return context;
  }

  public void post(Runnable runnable) {
    mainHandler.post(runnable);
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    Log.d(TAG, "Alexa service connected");
    service = AlexaServicesInterface.Stub.asInterface(binder);
    try {
      service.addStateListener(account, forceDisconnectListener);
      service.addErrorListener(account, accountListener);
    } catch (RemoteException e) {
      Log.e(TAG, "Could not register with the Alexa service", e);
    }
    for (ConnectionListener listener : connectionListeners) {
      listener.onConnected();
    }
  }

  /**
   * The service's process has gone. The binding stays, and the system connects again once the
   * service is back.
   */
  @Override
  public void onServiceDisconnected(ComponentName name) {
    Log.d(TAG, "Alexa service disconnected");
    service = null;
    notifyDisconnected();
  }

  private void notifyDisconnected() {
    for (ConnectionListener listener : connectionListeners) {
      listener.onDisconnected();
    }
  }

  private void requestUserSetup() {
    if (userSetupIntent != null) {
      try {
        userSetupIntent.send();
      } catch (PendingIntent.CanceledException e) {
        Log.e(TAG, "User setup intent was cancelled", e);
      }
    }
  }

  synchronized void registerStateListener(AlexaStateListener listener, DeviceListener serviceListener) {
    stateListeners.put(listener, serviceListener);
  }

  synchronized DeviceListener unregisterStateListener(AlexaStateListener listener) {
    return stateListeners.remove(listener);
  }

  synchronized void registerAudioPlaybackListener(AudioPlaybackListener listener, AudioPlaybackRegistration serviceListener) {
    audioPlaybackListeners.put(listener, serviceListener);
  }

  synchronized AudioPlaybackRegistration unregisterAudioPlaybackListener(AudioPlaybackListener listener) {
    return audioPlaybackListeners.remove(listener);
  }

  synchronized void registerPlayerInfoCardListener(PlayerInfoCardListener listener, EventListener serviceListener) {
    playerInfoCardListeners.put(listener, serviceListener);
  }

  synchronized EventListener unregisterPlayerInfoCardListener(PlayerInfoCardListener listener) {
    return playerInfoCardListeners.remove(listener);
  }
}
