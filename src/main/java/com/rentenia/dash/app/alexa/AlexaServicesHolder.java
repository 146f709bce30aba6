/*
 * Wraps one AlexaServicesConnection behind six small callback adapters for login, connection
 * setup, assistant state, audio playback, locale and player cards. The constructor builds the
 * connection and one lazy initializer per adapter. Each getter returns its adapter, building it on
 * the first call and reusing it after that. Every adapter method checks its non-null arguments,
 * then forwards to an AlexaServiceHelpers call or to the connection itself, always with the same
 * connection instance. Of the six adapters, only the session one calls connect and disconnect.
 */
package com.rentenia.dash.app.alexa;

import android.app.PendingIntent;
import android.content.Context;

import com.amazon.alexa.api.AlexaServiceHelpers;
import com.amazon.alexa.api.AlexaServicesConnection;
import com.rentenia.dash.app.alexa.service.api.callbacks.AudioPlaybackCallbacks;
import com.rentenia.dash.app.alexa.service.api.callbacks.PlayerInfoCardCallbacks;
import com.rentenia.dash.app.alexa.service.api.callbacks.AlexaLoginCallbacks;
import com.rentenia.dash.app.alexa.service.api.callbacks.LocaleCallbacks;
import com.rentenia.dash.app.alexa.service.api.callbacks.AlexaStateCallbacks;
import com.rentenia.dash.app.alexa.service.api.callbacks.AlexaSessionCallbacks;

import java.util.Locale;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AlexaServicesHolder {
	/**
	 * Six property references set in the static block, in getter order: 0 account, 1 connection, 2
	 * recognizer, 3 audioPlayback, 4 settings, 5 cards. Each getter reads the slot of its own
	 * property.
	 */
	static final KProperty[] propertyDelegates;
	/**
	 * The one connection all adapters share; each holder creates its own, so two holders never
	 * share a connection.
	 */
	private final AlexaServicesConnection alexaServicesConnection;
	/**
	 * Each of these holds one adapter. Kotlin's lazy without a mode argument is synchronized, so
	 * an initializer runs at most once even when getters race across threads, and every later call
	 * gets the same object.
	 */
	private final Lazy accountProvider;
	private final Lazy connectionProvider;
	private final Lazy recognizerProvider;
	private final Lazy audioPlaybackProvider;
	private final Lazy settingsProvider;
	private final Lazy cardsProvider;

	/**
	 * Reads slot 0 of propertyDelegates and returns the login adapter, running its initializer on
	 * the first call only.
	 */
	public final AlexaLoginCallbacks getAccount() {
		Lazy provider = accountProvider;
		KProperty property = propertyDelegates[0];
		// This cast holds only while the matching initializer returns an AlexaLoginCallbacks.
		return (AlexaLoginCallbacks)provider.getValue();
	}

	/**
	 * Slot 1; returns the setup adapter, the only one that connects or disconnects the shared
	 * connection.
	 */
	public final AlexaSessionCallbacks getConnection() {
		Lazy provider = connectionProvider;
		KProperty property = propertyDelegates[1];
		return (AlexaSessionCallbacks)provider.getValue();
	}

	public final AlexaStateCallbacks getRecognizer() {
		Lazy provider = recognizerProvider;
		KProperty property = propertyDelegates[2];
		return (AlexaStateCallbacks)provider.getValue();
	}

	public final AudioPlaybackCallbacks getAudioPlayback() {
		Lazy provider = audioPlaybackProvider;
		KProperty property = propertyDelegates[3];
		return (AudioPlaybackCallbacks)provider.getValue();
	}

	public final LocaleCallbacks getSettings() {
		Lazy provider = settingsProvider;
		KProperty property = propertyDelegates[4];
		return (LocaleCallbacks)provider.getValue();
	}

	public final PlayerInfoCardCallbacks getCards() {
		Lazy provider = cardsProvider;
		KProperty property = propertyDelegates[5];
		return (PlayerInfoCardCallbacks)provider.getValue();
	}

	public AlexaServicesHolder(Context context) {
		// Rejects a null context before any field is assigned, so no holder exists without a
		// connection.
		Intrinsics.checkParameterIsNotNull(context, "context");
		// Assigned before the initializers below, which all capture it. Building an adapter later
		// makes no service call by itself; only the adapter's methods do.
		alexaServicesConnection = new AlexaServicesConnection(context);
		accountProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final AlexaLoginCallbacks create() {
				return (AlexaLoginCallbacks)(new AlexaLoginCallbacks() {
					@Override
					public void startLogin(PendingIntent loginSuccessPendingIntent, PendingIntent loginCancelPendingIntent) {
						// A null for either intent throws here and the helper is never called;
						// both intents are forwarded together in one call.
						Intrinsics.checkParameterIsNotNull(loginSuccessPendingIntent, "loginSuccessPendingIntent");
						Intrinsics.checkParameterIsNotNull(loginCancelPendingIntent, "loginCancelPendingIntent");
						AlexaServiceHelpers.AuthorizationCalls.startLogin(alexaServicesConnection, loginSuccessPendingIntent, loginCancelPendingIntent);
					}

					@Override
					public void clearSession() {
						AlexaServiceHelpers.AuthorizationCalls.clearSession(alexaServicesConnection);
					}
				});
			}
		}));
		connectionProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final AlexaSessionCallbacks create() {
				return (AlexaSessionCallbacks)(new AlexaSessionCallbacks() {
					@Override
					public void startUserSetup(PendingIntent loginUserSetupPendingIntent) {
						Intrinsics.checkParameterIsNotNull(loginUserSetupPendingIntent, "loginUserSetupPendingIntent");
						// The intent goes straight to connect; this call and the disconnect below
						// are the only places this class changes the shared connection's own
						// state.
						alexaServicesConnection.connect(loginUserSetupPendingIntent);
					}

					@Override
					public void cancelUserSetup() {
						alexaServicesConnection.disconnect();
					}

					@Override
					public boolean isSetupInProgress() {
						// Answers with the connection's isConnected flag; this class keeps no
						// separate setup flag.
						return alexaServicesConnection.isConnected();
					}

					@Override
					public void addConnectionListener(AlexaServicesConnection.ConnectionListener connectionListener) {
						Intrinsics.checkParameterIsNotNull(connectionListener, "connectionListener");
						// This listener is added to the connection itself, while the state,
						// playback and card listeners go through AlexaServiceHelpers.
						alexaServicesConnection.addConnectionListener(connectionListener);
					}
				});
			}
		}));
		recognizerProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final AlexaStateCallbacks create() {
				return (AlexaStateCallbacks)(new AlexaStateCallbacks() {
					// Every method of this adapter forwards to StateCalls with the shared
					// connection and keeps no state of its own.
					@Override
					public void refreshState() {
						AlexaServiceHelpers.StateCalls.refreshState(alexaServicesConnection);
					}

					@Override
					public void disableStateUpdates() {
						AlexaServiceHelpers.StateCalls.disableStateUpdates(alexaServicesConnection);
					}

					@Override
					public void dismissCard() {
						AlexaServiceHelpers.StateCalls.dismissCard(alexaServicesConnection);
					}

					@Override
					public void reset() {
						AlexaServiceHelpers.StateCalls.reset(alexaServicesConnection);
					}

					@Override
					public void addStateListener(com.amazon.alexa.api.AlexaStateListener stateListener) {
						Intrinsics.checkParameterIsNotNull(stateListener, "stateListener");
						// Add and remove both null-check the listener and forward the object
						// unchanged to the matching StateCalls method.
						AlexaServiceHelpers.StateCalls.addStateListener(alexaServicesConnection, stateListener);
					}

					@Override
					public void removeStateListener(com.amazon.alexa.api.AlexaStateListener stateListener) {
						Intrinsics.checkParameterIsNotNull(stateListener, "stateListener");
						AlexaServiceHelpers.StateCalls.removeStateListener(alexaServicesConnection, stateListener);
					}
				});
			}
		}));
		audioPlaybackProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final AudioPlaybackCallbacks create() {
				return (AudioPlaybackCallbacks)(new AudioPlaybackCallbacks() {
					// The four controls take no arguments and return nothing; each forwards
					// directly to AudioPlaybackCalls with the shared connection.
					@Override
					public void stopPlayback() {
						AlexaServiceHelpers.AudioPlaybackCalls.stopPlayback(alexaServicesConnection);
					}

					@Override
					public void pausePlayback() {
						AlexaServiceHelpers.AudioPlaybackCalls.pausePlayback(alexaServicesConnection);
					}

					@Override
					public void resumePlayback() {
						AlexaServiceHelpers.AudioPlaybackCalls.resumePlayback(alexaServicesConnection);
					}

					@Override
					public void skipPlayback() {
						AlexaServiceHelpers.AudioPlaybackCalls.skipPlayback(alexaServicesConnection);
					}

					@Override
					public void addAudioPlaybackListener(com.amazon.alexa.api.AudioPlaybackListener audioPlaybackListener) {
						// A null listener throws before reaching AudioPlaybackCalls, for both add
						// and remove.
						Intrinsics.checkParameterIsNotNull(audioPlaybackListener, "audioPlaybackListener");
						AlexaServiceHelpers.AudioPlaybackCalls.addAudioPlaybackListener(alexaServicesConnection, audioPlaybackListener);
					}

					@Override
					public void removeAudioPlaybackListener(com.amazon.alexa.api.AudioPlaybackListener audioPlaybackListener) {
						Intrinsics.checkParameterIsNotNull(audioPlaybackListener, "audioPlaybackListener");
						AlexaServiceHelpers.AudioPlaybackCalls.removeAudioPlaybackListener(alexaServicesConnection, audioPlaybackListener);
					}
				});
			}
		}));
		settingsProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final LocaleCallbacks create() {
				return (LocaleCallbacks)(new LocaleCallbacks() {
					@Override
					public void setLocale(Locale locale) {
						// A null locale throws here; a non-null one is forwarded without being
						// checked against getSupportedLocales.
						Intrinsics.checkParameterIsNotNull(locale, "locale");
						AlexaServiceHelpers.LocaleCalls.setLocale(alexaServicesConnection, locale);
					}

					@Override
					public Set<Locale> getSupportedLocales() {
						// The helper's set is returned as given, with no copy made here. The check
						// below throws if it is null, so callers never receive null.
						Set<Locale> supportedLocales = AlexaServiceHelpers.LocaleCalls.getSupportedLocales(alexaServicesConnection);
						Intrinsics.checkExpressionValueIsNotNull(supportedLocales, "AlexaServices.Settings.g\u2026(alexaServicesConnection)");
						return supportedLocales;
					}
				});
			}
		}));
		cardsProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final PlayerInfoCardCallbacks create() {
				return (PlayerInfoCardCallbacks)(new PlayerInfoCardCallbacks() {
					@Override
					public void registerPlayerInfoCardListener(com.amazon.alexa.api.PlayerInfoCardListener alexaPlayerInfoCardListener) {
						Intrinsics.checkParameterIsNotNull(alexaPlayerInfoCardListener, "alexaPlayerInfoCardListener");
						// Card listeners use register and unregister calls rather than add and
						// remove, each with the same null check first.
						AlexaServiceHelpers.PlayerInfoCardCalls.registerPlayerInfoCardListener(alexaServicesConnection, alexaPlayerInfoCardListener);
					}

					@Override
					public void unregisterPlayerInfoCardListener(com.amazon.alexa.api.PlayerInfoCardListener alexaPlayerInfoCardListener) {
						Intrinsics.checkParameterIsNotNull(alexaPlayerInfoCardListener, "alexaPlayerInfoCardListener");
						AlexaServiceHelpers.PlayerInfoCardCalls.unregisterPlayerInfoCardListener(alexaServicesConnection, alexaPlayerInfoCardListener);
					}
				});
			}
		}));
	}

	static {
		// Each reference pairs a property name with its getter's JVM signature, in the same order
		// as the slot indices the getters read.
		KProperty[] delegates = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "account", "getAccount()Lcom/rentenia/dash/app/alexa/service/api/callbacks/AlexaLoginCallbacks;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "connection", "getConnection()Lcom/rentenia/dash/app/alexa/service/api/callbacks/AlexaSessionCallbacks;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "recognizer", "getRecognizer()Lcom/rentenia/dash/app/alexa/service/api/callbacks/AlexaStateCallbacks;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "audioPlayback", "getAudioPlayback()Lcom/rentenia/dash/app/alexa/service/api/callbacks/AudioPlaybackCallbacks;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "settings", "getSettings()Lcom/rentenia/dash/app/alexa/service/api/callbacks/LocaleCallbacks;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "cards", "getCards()Lcom/rentenia/dash/app/alexa/service/api/callbacks/PlayerInfoCardCallbacks;"))};
		propertyDelegates = delegates;
	}
}
