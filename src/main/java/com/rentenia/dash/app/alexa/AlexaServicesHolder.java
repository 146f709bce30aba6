package com.rentenia.dash.app.alexa;

import android.app.PendingIntent;
import android.content.Context;

import com.amazon.alexa.api.g;
import com.amazon.alexa.api.h;
import com.rentenia.dash.app.extassistants.alexa.sdk.api.AudioPlaybackCallbacks;
import com.rentenia.dash.app.extassistants.alexa.sdk.api.CardsCallbacks;
import com.rentenia.dash.app.extassistants.alexa.sdk.api.LoginCallbacks;
import com.rentenia.dash.app.extassistants.alexa.sdk.api.SettingsCallbacks;
import com.rentenia.dash.app.extassistants.alexa.sdk.api.StateListenerCallbacks;
import com.rentenia.dash.app.extassistants.alexa.sdk.api.UserSetupCallbacks;

import java.util.Locale;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Owns one service connection and exposes it through six callback facades. Every facade forwards
 * to the same connection object. Each facade is built on its first access and reused after that.
 */
public final class AlexaServicesHolder {
	/**
	 * Kotlin property metadata, one entry per lazy getter. The index used in each getter must
	 * match the order set in the static block.
	 */
	static final KProperty[] propertyDelegates;
	private final h alexaServicesConnection;
	private final Lazy accountProvider;
	private final Lazy connectionProvider;
	private final Lazy recognizerProvider;
	private final Lazy audioPlaybackProvider;
	private final Lazy settingsProvider;
	private final Lazy cardsProvider;

	/**
	 * The first call builds the facade and later calls return the same instance. LazyKt.lazy uses
	 * synchronized initialization by default, so concurrent first calls still create only one
	 * instance.
	 */
	public final LoginCallbacks getAccount() {
		Lazy provider = accountProvider;
		KProperty property = propertyDelegates[0];
		// This cast holds only while the matching initializer returns a LoginCallbacks.
		return (LoginCallbacks)provider.getValue();
	}

	public final UserSetupCallbacks getConnection() {
		Lazy provider = connectionProvider;
		KProperty property = propertyDelegates[1];
		return (UserSetupCallbacks)provider.getValue();
	}

	public final StateListenerCallbacks getRecognizer() {
		Lazy provider = recognizerProvider;
		KProperty property = propertyDelegates[2];
		return (StateListenerCallbacks)provider.getValue();
	}

	public final AudioPlaybackCallbacks getAudioPlayback() {
		Lazy provider = audioPlaybackProvider;
		KProperty property = propertyDelegates[3];
		return (AudioPlaybackCallbacks)provider.getValue();
	}

	public final SettingsCallbacks getSettings() {
		Lazy provider = settingsProvider;
		KProperty property = propertyDelegates[4];
		return (SettingsCallbacks)provider.getValue();
	}

	public final CardsCallbacks getCards() {
		Lazy provider = cardsProvider;
		KProperty property = propertyDelegates[5];
		return (CardsCallbacks)provider.getValue();
	}

	/**
	 * The connection is created eagerly here. Only the construction of the facades is deferred.
	 */
	public AlexaServicesHolder(Context context) {
		// Throws at once on a null context, before any connection is created.
		Intrinsics.checkParameterIsNotNull(context, "context");
		alexaServicesConnection = new h(context);
		// Login facade: starts a login with success and cancel intents, or clears the session.
		accountProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final LoginCallbacks create() {
				return (LoginCallbacks)(new LoginCallbacks() {
					@Override
					public void startLogin(PendingIntent loginSuccessPendingIntent, PendingIntent loginCancelPendingIntent) {
						// Both intents are required, and null is rejected before anything reaches
						// the connection.
						Intrinsics.checkParameterIsNotNull(loginSuccessPendingIntent, "loginSuccessPendingIntent");
						Intrinsics.checkParameterIsNotNull(loginCancelPendingIntent, "loginCancelPendingIntent");
						g.a_2.a(alexaServicesConnection, loginSuccessPendingIntent, loginCancelPendingIntent);
					}

					@Override
					public void clearSession() {
						g.a_2.a(alexaServicesConnection);
					}
				});
			}
		}));
		// Setup facade. Unlike the other facades, it calls methods on the connection object
		// directly rather than through static helpers.
		connectionProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final UserSetupCallbacks create() {
				return (UserSetupCallbacks)(new UserSetupCallbacks() {
					@Override
					public void startUserSetup(PendingIntent loginUserSetupPendingIntent) {
						Intrinsics.checkParameterIsNotNull(loginUserSetupPendingIntent, "loginUserSetupPendingIntent");
						alexaServicesConnection.a(loginUserSetupPendingIntent);
					}

					@Override
					public void cancelUserSetup() {
						alexaServicesConnection.c();
					}

					@Override
					public boolean isSetupInProgress() {
						return alexaServicesConnection.e();
					}

					// Listeners are registered on the shared connection, so they are seen through
					// every facade of this holder.
					@Override
					public void addConnectionListener(h.a_2 connectionListener) {
						Intrinsics.checkParameterIsNotNull(connectionListener, "connectionListener");
						alexaServicesConnection.a(connectionListener);
					}
				});
			}
		}));
		// State facade: refresh, stop updates, dismiss card, reset, and add or remove state
		// listeners.
		recognizerProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final StateListenerCallbacks create() {
				return (StateListenerCallbacks)(new StateListenerCallbacks() {
					@Override
					public void refreshState() {
						g.d_2.a(alexaServicesConnection);
					}

					@Override
					public void disableStateUpdates() {
						g.d_2.b(alexaServicesConnection);
					}

					@Override
					public void dismissCard() {
						g.d_2.c(alexaServicesConnection);
					}

					@Override
					public void reset() {
						g.d_2.d(alexaServicesConnection);
					}

					@Override
					public void addStateListener(com.amazon.alexa.a.j stateListener) {
						Intrinsics.checkParameterIsNotNull(stateListener, "stateListener");
						g.d_2.a(alexaServicesConnection, stateListener);
					}

					@Override
					public void removeStateListener(com.amazon.alexa.a.j stateListener) {
						Intrinsics.checkParameterIsNotNull(stateListener, "stateListener");
						g.d_2.b(alexaServicesConnection, stateListener);
					}
				});
			}
		}));
		// Playback facade: stop, pause, resume and skip, plus playback listener registration.
		audioPlaybackProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final AudioPlaybackCallbacks create() {
				return (AudioPlaybackCallbacks)(new AudioPlaybackCallbacks() {
					@Override
					public void stopPlayback() {
						g.b_2.a(alexaServicesConnection);
					}

					@Override
					public void pausePlayback() {
						g.b_2.b(alexaServicesConnection);
					}

					@Override
					public void resumePlayback() {
						g.b_2.c(alexaServicesConnection);
					}

					@Override
					public void skipPlayback() {
						g.b_2.d(alexaServicesConnection);
					}

					@Override
					public void addAudioPlaybackListener(com.amazon.alexa.a.a_2 audioPlaybackListener) {
						Intrinsics.checkParameterIsNotNull(audioPlaybackListener, "audioPlaybackListener");
						g.b_2.a(alexaServicesConnection, audioPlaybackListener);
					}

					@Override
					public void removeAudioPlaybackListener(com.amazon.alexa.a.a_2 audioPlaybackListener) {
						Intrinsics.checkParameterIsNotNull(audioPlaybackListener, "audioPlaybackListener");
						g.b_2.b(alexaServicesConnection, audioPlaybackListener);
					}
				});
			}
		}));
		// Settings facade for choosing the locale and listing the supported ones.
		settingsProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final SettingsCallbacks create() {
				return (SettingsCallbacks)(new SettingsCallbacks() {
					@Override
					public void setLocale(Locale locale) {
						Intrinsics.checkParameterIsNotNull(locale, "locale");
						g.e_2.a(alexaServicesConnection, locale);
					}

					@Override
					public Set<Locale> getSupportedLocales() {
						Set<Locale> supportedLocales = g.e_2.a(alexaServicesConnection);
						// Throws if the connection returns null, so callers always receive a
						// non-null set.
						Intrinsics.checkExpressionValueIsNotNull(supportedLocales, "AlexaServices.Settings.g\u2026(alexaServicesConnection)");
						return supportedLocales;
					}
				});
			}
		}));
		// Cards facade that only registers and unregisters player info card listeners.
		cardsProvider = LazyKt.lazy((Function0)(new Function0() {
			public Object invoke() {
				return this.create();
			}

			public final CardsCallbacks create() {
				return (CardsCallbacks)(new CardsCallbacks() {
					@Override
					public void registerPlayerInfoCardListener(com.amazon.alexa.a.d_2 alexaPlayerInfoCardListener) {
						Intrinsics.checkParameterIsNotNull(alexaPlayerInfoCardListener, "alexaPlayerInfoCardListener");
						g.c_2.a(alexaServicesConnection, alexaPlayerInfoCardListener);
					}

					@Override
					public void unregisterPlayerInfoCardListener(com.amazon.alexa.a.d_2 alexaPlayerInfoCardListener) {
						Intrinsics.checkParameterIsNotNull(alexaPlayerInfoCardListener, "alexaPlayerInfoCardListener");
						g.c_2.b(alexaServicesConnection, alexaPlayerInfoCardListener);
					}
				});
			}
		}));
	}

	static {
		// The order here fixes indices 0 to 5: account, connection, recognizer, audioPlayback,
		// settings, cards. A new property must be appended so that existing getter indices stay
		// valid.
		KProperty[] delegates = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "account", "getAccount()Lcom/rentenia/dash/app/extassistants/alexa/sdk/api/Account;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "connection", "getConnection()Lcom/rentenia/dash/app/extassistants/alexa/sdk/api/Connection;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "recognizer", "getRecognizer()Lcom/rentenia/dash/app/extassistants/alexa/sdk/api/Recognize;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "audioPlayback", "getAudioPlayback()Lcom/rentenia/dash/app/extassistants/alexa/sdk/api/AudioPlaybackControl;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "settings", "getSettings()Lcom/rentenia/dash/app/extassistants/alexa/sdk/api/Settings;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AlexaServicesHolder.class), "cards", "getCards()Lcom/rentenia/dash/app/extassistants/alexa/sdk/api/Cards;"))};
		propertyDelegates = delegates;
	}
}
