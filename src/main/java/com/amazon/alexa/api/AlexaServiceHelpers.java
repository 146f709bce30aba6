/*
 * Wraps calls to the AlexaServicesInterface held by an AlexaServicesConnection in static helpers
 * grouped by area. Most helpers follow one path: reject a null connection with
 * IllegalArgumentException, return silently unless the connection reports connected (bound for
 * removals and the locale lookup), take its account and service, skip the call when the service is
 * null, and rethrow RemoteException as RuntimeException. Listener helpers wrap the caller's
 * listener in a Stub, register the stub with the service, then record the listener and stub pair
 * on the connection. The remove helpers ask the connection for the stub stored under the listener
 * and pass that stub to the service, so removal needs the listener object that was added.
 */
package com.amazon.alexa.api;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.amazon.alexa.auth.AuthorizationActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Convenience helpers for invoking operations on
 * {@link AlexaServicesConnection} objects.
 */
public class AlexaServiceHelpers {

  /**
   * Helper methods related to Alexa state.
   */
  public static class StateCalls {

    /**
     * Adds {@link AlexaStateListener} to a {@link AlexaServicesConnection}.
     * The listener is invoked through {@link AlexaServicesConnection#post(Runnable)}.
     *
     * @param connection connection used for the method call.
     * @param listener   Callback to be invoked.
     */
    public static void addStateListener(final AlexaServicesConnection connection, final AlexaStateListener listener) {
      // Both arguments are checked before anything else, so a null fails even when the connection
      // is down, and String.format prints the null one as "null".
      if (connection == null || listener == null) {
        throw new IllegalArgumentException(String.format("The provided AlexaServicesConnection(value=%s) or AlexaStateListener(value=%s) was null.", connection, listener));
      }
      // When not connected, no stub is created or recorded and no error is raised, so this call
      // delivers nothing and leaves no stub for a later remove to send.
      if (connection.isConnected()) {
        // The stub is the object the service holds and calls back; it only forwards each state to
        // the caller's listener.
        DeviceListener.Stub stub = new DeviceListener.Stub() {
          @Override
          public void onStateChanged(AlexaState state) {
            // Delivery goes through connection.post instead of running on the thread that invokes
            // the stub.
            connection.post(new Runnable() {
              @Override
              public void run() {
                listener.onAlexaStateChanged(state);
              }
            });
          }
        };
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface services = connection.getService();
          // With a null service neither side records anything and the method returns normally,
          // just as when disconnected.
          if (services != null) {
            services.addDeviceListener(account, stub);
            // Kept so the service-side listener can be found again on removal.
            connection.registerStateListener(listener, stub);
          }
        } catch (RemoteException e) {
          // RemoteException is checked; rethrowing it unchecked keeps throws clauses off every
          // helper, so callers must catch RuntimeException to handle a failed remote call.
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * Removes {@link AlexaStateListener} from a {@link AlexaServicesConnection}.
     *
     * @param connection connection used for the method call.
     * @param listener   Callback that was originally used to
     *                   subscribe for state updates.
     */
    public static void removeStateListener(final AlexaServicesConnection connection, final AlexaStateListener listener) {
      // Same null check as when adding, run before the connection is touched.
      if (connection == null || listener == null) {
        throw new IllegalArgumentException(String.format("The provided AlexaServicesConnection(value=%s) or AlexaStateListener(value=%s) was null.", connection, listener));
      }
      // The connection forgets the listener before the bind check, so it is dropped locally even
      // when unbound; when no stub comes back, nothing is sent to the service.
      DeviceListener listenerToRemove = connection.unregisterStateListener(listener);
      // Removal is gated on isBound rather than the isConnected check used when adding.
      if (listenerToRemove != null && connection.isBound()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.removeDeviceListener(account, listenerToRemove);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * @param connection connection used for the method call.
     */
    public static void refreshState(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      // The state calls share this shape: with no connection or a null service they do nothing and
      // report nothing, so a caller cannot tell a skipped call from a sent one. This one sends
      // unmute for the account.
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.unmute(account);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * @param connection connection used for the method call.
     */
    public static void disableStateUpdates(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      // Same silent guard as refreshState: nothing is sent and nothing is thrown while
      // disconnected; when connected it sends connect.
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.connect(account);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * @param connection connection used for the method call.
     */
    public static void reset(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.pause(account);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * @param connection connection used for the method call.
     */
    public static void dismissCard(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.disconnect(account);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }

  /**
   * Login and session helpers, neither of which returns silently on a down connection: startLogin
   * never checks connection state, and clearSession throws.
   */
  public static class AuthorizationCalls {
    /**
     * Both intents are validated first, so AuthorizationActivity only starts with two non-null
     * PendingIntents; only the connection's context is used, so login can begin before the service
     * is connected.
     */
    public static void startLogin(AlexaServicesConnection connection, PendingIntent successIntent, PendingIntent failureIntent) {
      if (successIntent == null) {
        throw new IllegalArgumentException("The PendingIntent for login success is null.");
      }
      if (failureIntent == null) {
        throw new IllegalArgumentException("The PendingIntent for login failure is null.");
      }
      AuthorizationActivity.start(connection.getContext(), successIntent, failureIntent);
    }

    /**
     * Throws IllegalStateException when not connected, unlike the silent state calls, yet a null
     * service still returns without effect; otherwise it sends flush for the account.
     */
    public static void clearSession(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException(String.format("The provided AlexaServicesConnection(value=%s) was null.", connection));
      }
      if (!connection.isConnected()) {
        throw new IllegalStateException("AlexaServicesConnection is not connected");
      }
      Account account = connection.getAccount();
      AlexaServicesInterface service = connection.getService();
      if (service != null) {
        try {
          service.flush(account);
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }

  /**
   * Helper methods related to Alexa audio playback.
   */
  public static class AudioPlaybackCalls {

    /**
     * Adds {@link AudioPlaybackListener} to a {@link AlexaServicesConnection}.
     * The listener is invoked through {@link AlexaServicesConnection#post(Runnable)}.
     *
     * @param connection connection used for the method call.
     * @param listener   Callback to be invoked.
     */
    public static void addAudioPlaybackListener(final AlexaServicesConnection connection, final AudioPlaybackListener listener) {
      if (connection == null || listener == null) {
        throw new IllegalArgumentException(String.format("The provided AlexaServicesConnection(value=%s) or AlexaAudioPlaybackListener(value=%s) was null.", connection, listener));
      }
      if (connection.isConnected()) {
        // The service calls onPlaybackStateChanged on this stub, and the state reaches the
        // listener through connection.post.
        AudioPlaybackRegistration.Stub registration = new AudioPlaybackRegistration.Stub() {
          @Override
          public void onPlaybackStateChanged(final AlexaPlaybackState playbackState) {
            connection.post(new Runnable() {
              @Override
              public void run() {
                listener.onPlaybackChanged(playbackState);
              }
            });
          }
        };
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            // The service registration comes first, and the connection records the pair only if it
            // succeeded; a RemoteException from addResultListener leaves nothing recorded and
            // surfaces as RuntimeException.
            service.addResultListener(account, registration);
            connection.registerAudioPlaybackListener(listener, registration);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * Removes Alexa playback listener from a {@link AlexaServicesConnection}.
     *
     * @param connection connection used for the method call.
     * @param listener   Callback that was originally used to
     *                   subscribe for playback updates.
     */
    public static void removeAudioPlaybackListener(final AlexaServicesConnection connection, final AudioPlaybackListener listener) {
      if (connection == null || listener == null) {
        throw new IllegalArgumentException(String.format("The provided AlexaServicesConnection(value=%s) or AlexaAudioPlaybackListener(value=%s) was null.", connection, listener));
      }
      // As in removeStateListener, the pair is dropped from the connection before the bind check,
      // so it is forgotten locally even when unbound.
      AudioPlaybackRegistration registrationToRemove = connection.unregisterAudioPlaybackListener(listener);
      if (registrationToRemove != null && connection.isBound()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.removeResultListener(account, registrationToRemove);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * @param connection connection used for the method call.
     */
    public static void stopPlayback(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      // The playback calls map to these service operations: stopPlayback sends resume,
      // pausePlayback stop, resumePlayback reset and skipPlayback mute; each does nothing, without
      // error, while disconnected or with a null service.
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.resume(account);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * @param connection connection used for the method call.
     */
    public static void pausePlayback(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.stop(account);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * @param connection connection used for the method call.
     */
    public static void resumePlayback(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.reset(account);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    /**
     * @param connection connection used for the method call.
     */
    public static void skipPlayback(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.mute(account);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }

  /**
   * Helper methods related to Alexa locale.
   */
  public static class LocaleCalls {

    /**
     * Retrieves the supported {@link Locale}s.
     *
     * @param connection connection used for the method call.
     */
    public static Set<Locale> getSupportedLocales(AlexaServicesConnection connection) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      // Created before the bind check, so an unbound connection or a null service returns an empty
      // set rather than null.
      Set<Locale> localeRes = new HashSet<>();
      // Gated on isBound, whereas setLocale checks isConnected.
      if (connection.isBound()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            List<String> resSkills = service.getSkills(account);
            for (String skill : resSkills) {
              // Each string from getSkills is parsed as a language tag, so "en-US" becomes Locale
              // en_US; the HashSet merges duplicates, so ["en-US", "en-US", "de-DE"] gives two
              // locales in no defined order.
              localeRes.add(Locale.forLanguageTag(skill));
            }
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
      return localeRes;
    }

    /**
     * Sets the Alexa locale.
     *
     * @param connection connection used for the method call.
     */
    public static void setLocale(AlexaServicesConnection connection, Locale locale) {
      if (connection == null) {
        throw new IllegalArgumentException("The provided AlexaServicesConnection was null.");
      }
      if (connection.isConnected()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            // The locale is sent as a language tag, so Locale.US becomes "en-US", and is passed to
            // cancelText with the account.
            service.cancelText(account, locale.toLanguageTag());
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }

  /**
   * Player info card helpers; registration and removal follow the same listener and stub pattern
   * as the state and playback listeners.
   */
  public static class PlayerInfoCardCalls {
    public static void registerPlayerInfoCardListener(AlexaServicesConnection connection, final PlayerInfoCardListener listener) {
      if (connection == null || listener == null) {
        throw new IllegalArgumentException(String.format("The provided AlexaServicesConnection(value=%s) or AlexaPlayerInfoCardListener(value=%s) was null.", connection, listener));
      }
      if (connection.isConnected()) {
        // Unlike the state and playback stubs, this one calls the listener directly inside the
        // stub callback, without connection.post, so the listener runs on whichever thread invokes
        // the stub.
        EventListener.Stub internalListener = new EventListener.Stub() {
          @Override
          public void onPlayerInfoCard(AudioPlaybackState playbackState, String token, long sequenceNumber) {
            // Playback state, token and sequence number are passed through unchanged.
            listener.onPlayerInfoCard(playbackState, token, sequenceNumber);
          }

          @Override
          public void onPlayerInfoCardRemoved(String token) {
            listener.onPlayerInfoCardRemoved(token);
          }
        };
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.addEventListener(account, internalListener);
            // Recorded only after addEventListener succeeds, so unregister can later return this
            // same stub for removeEventListener.
            connection.registerPlayerInfoCardListener(listener, internalListener);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }

    public static void unregisterPlayerInfoCardListener(AlexaServicesConnection connection, PlayerInfoCardListener listener) {
      if (connection == null || listener == null) {
        throw new IllegalArgumentException(String.format("The provided AlexaServicesConnection(value=%s) or AlexaPlayerInfoCardListener(value=%s) was null.", connection, listener));
      }
      // The connection drops the listener whether or not it is bound; the service hears of it only
      // when a stub comes back and the connection is bound.
      EventListener internalListener = connection.unregisterPlayerInfoCardListener(listener);
      if (internalListener != null && connection.isBound()) {
        try {
          Account account = connection.getAccount();
          AlexaServicesInterface service = connection.getService();
          if (service != null) {
            service.removeEventListener(account, internalListener);
          }
        } catch (RemoteException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }
}
