/*
 * Creates the app's PendingIntents in small groups, each holding a Context and using fixed request
 * codes. The launch intent uses 1, AlexaPendingIntents uses 200 to 202, WrappedPendingIntents uses
 * 300 to 302, ActivityPendingIntents uses 400, and OffsetPendingIntents uses 500 or 600 plus an
 * offset. The platform treats PendingIntents with the same type, request code and filter-equal
 * intent as one entry, so these distinct codes let the groups coexist, while FLAG_UPDATE_CURRENT
 * makes a repeated request reuse its entry with fresh extras. The launch intent comes from the
 * package manager, and AlexaIntentFactory derives its login intents from it, so incoming intents
 * can be recognised with filterEquals.
 */
package com.rentenia.dash.lib.util;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class PendingIntentFactory {
    public static final PendingIntentFactory INSTANCE = new PendingIntentFactory();

    /**
     * With FLAG_UPDATE_CURRENT, asking again for a matching PendingIntent keeps the existing one
     * and replaces its extras with those of the new intent.
     */
    private static final int PENDING_INTENT_FLAGS = PendingIntent.FLAG_UPDATE_CURRENT;

    private PendingIntentFactory() {
    }

    /**
     * Static form that takes the instance as receiver; LaunchPendingIntents and AlexaIntentFactory
     * pass INSTANCE.
     */
    public static final Intent getLaunchIntent(@NotNull PendingIntentFactory receiver, @NotNull Context context) {
        return receiver.buildLaunchIntent(context);
    }

    /**
     * Asks the package manager for this package's launcher intent; the platform returns null when
     * the package has no launcher activity.
     */
    private final Intent buildLaunchIntent(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
        return launchIntentForPackage;
    }

    public static final class LaunchPendingIntents {
        private final Context context;

        public LaunchPendingIntents(@NotNull Context context) {
            this.context = context;
        }

        public final PendingIntent getLaunchPendingIntent() {
            // Request code 1 appears only here, so this entry stays apart from the other activity
            // PendingIntents, even those built from similar intents.
            PendingIntent activity = PendingIntent.getActivity(this.context, 1, getLaunchIntent(INSTANCE, this.context), PENDING_INTENT_FLAGS);
            return activity;
        }
    }

    public static final class ActivityPendingIntents {
        /**
         * The companion holds no state and is created once, through the marker constructor.
         */
        public static final Companion COMPANION = new Companion((DefaultConstructorMarker)null);

        private final Context context;

        public ActivityPendingIntents(@NotNull Context context) {
            this.context = context;
        }

        public final PendingIntent getActivityPendingIntent(@NotNull Intent wrappedIntent) {
            // Every call shares request code 400, so two filter-equal wrapped intents resolve to
            // one PendingIntent and the later extras win.
            PendingIntent activity = PendingIntent.getActivity(this.context, 400, wrappedIntent, PENDING_INTENT_FLAGS);
            return activity;
        }

        public static final class Companion {
            private Companion() {
            }

            /**
             * The marker argument is ignored (null is passed in); this constructor only forwards
             * to the private one.
             */
            public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
    }

    public static final class WrappedPendingIntents {
        private final Context context;

        public WrappedPendingIntents(@NotNull Context context) {
            this.context = context;
        }

        public final PendingIntent getWrappedActivity(@NotNull Intent wrappedIntent) {
            // Codes 300 and 301 let two activity PendingIntents for the same intent exist side by
            // side.
            return getActivity(wrappedIntent, 300);
        }

        public final PendingIntent getWrappedActivityAlt(@NotNull Intent wrappedIntent) {
            return getActivity(wrappedIntent, 301);
        }

        public final PendingIntent getWrappedBroadcast(@NotNull Intent wrappedIntent) {
            // Code 302 belongs to the broadcast, apart from the two activity codes in this group.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 302, wrappedIntent, PENDING_INTENT_FLAGS);
            return broadcast;
        }

        /*
         * Private part
         */

        private final PendingIntent getActivity(Intent wrappedIntent, int requestCode) {
            return PendingIntent.getActivity(this.context, requestCode, wrappedIntent, PENDING_INTENT_FLAGS);
        }

    }

    public static final class OffsetPendingIntents {
        public static final Companion COMPANION = new Companion((DefaultConstructorMarker)null);

        private final Context context;

        public OffsetPendingIntents(@NotNull Context context) {
            this.context = context;
        }

        public final PendingIntent getOffsetActivity(int offset, @NotNull Intent wrappedIntent) {
            // The offset keeps entries for filter-equal intents apart; offset 3 gives request code
            // 503 here and 603 in getOffsetBroadcast.
            PendingIntent activity = PendingIntent.getActivity(this.context, offset + 500, wrappedIntent, PENDING_INTENT_FLAGS);
            return activity;
        }

        public final PendingIntent getOffsetBroadcast(int offset, @NotNull Intent wrappedIntent) {
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, offset + 600, wrappedIntent, PENDING_INTENT_FLAGS);
            return broadcast;
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
    }

    public static final class AlexaPendingIntents {
        private final Context context;

        /**
         * Stateless AlexaIntentFactory instance, passed as the receiver to that class's static
         * builders.
         */
        public static final AlexaIntentFactory COMPANION = new AlexaIntentFactory((DefaultConstructorMarker)null);

        public AlexaPendingIntents(@NotNull Context context) {
            this.context = context;
        }

        public final PendingIntent getSetupNeededPendingIntent() {
            // Broadcast carrying only the setup-needed action, which matches the filter that
            // registerSetupReceiver registers.
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 202, AlexaIntentFactory.buildSetupNeededIntent(COMPANION), PENDING_INTENT_FLAGS);
            return broadcast;
        }

        public final PendingIntent getLoginSuccessPendingIntent() {
            // Opens the launch activity with the login-success action under request code 200; the
            // cancel variant uses 201, so both can be pending at once.
            return AlexaIntentFactory.createActivityPendingIntent(COMPANION, context, AlexaIntentFactory.buildLoginSuccessIntent(COMPANION, context), 200);

        }

        public final PendingIntent getLoginCancelPendingIntent() {
            return AlexaIntentFactory.createActivityPendingIntent(COMPANION, context, AlexaIntentFactory.buildLoginCancelIntent(COMPANION, context), 201);
        }

        public final void registerSetupReceiver(@NotNull BroadcastReceiver receiver) {
            IntentFilter intent = new IntentFilter("com.rentenia.dash.lib.alexa.ACTION_ALEXA_USER_SETUP_NEEDED");
            // Registers on this group's context and never unregisters here; the caller must
            // unregister the receiver from the same context.
            context.registerReceiver(receiver, intent);
        }

        public static final class AlexaIntentFactory {
            private AlexaIntentFactory() {
            }

            public AlexaIntentFactory(DefaultConstructorMarker $constructor_marker) {
                this();
            }

            public static final PendingIntent createActivityPendingIntent(
                    @NotNull AlexaIntentFactory receiver, @NotNull Context context, @NotNull Intent wrappedIntent, int requestCode) {
                return receiver.getActivityPendingIntent(context, wrappedIntent, requestCode);
            }

            public static final Intent buildSetupNeededIntent(@NotNull AlexaIntentFactory receiver) {
                return receiver.setupNeededIntent();
            }

            public static final Intent buildLoginSuccessIntent(@NotNull AlexaIntentFactory receiver, @NotNull Context context) {
                return receiver.loginSuccessIntent(context);
            }

            public static final Intent buildLoginCancelIntent(@NotNull AlexaIntentFactory receiver, @NotNull Context context) {
                return receiver.loginCancelIntent(context);
            }

            public final boolean matchesLoginSuccess(@NotNull Context context, @NotNull Intent intent) {
                // filterEquals compares action, data, type, component and categories but not
                // extras, so any intent with the login-success action aimed at the launch activity
                // matches.
                return intent.filterEquals(this.loginSuccessIntent(context));
            }

            public final boolean matchesLoginCancel(@NotNull Context context, @NotNull Intent intent) {
                return intent.filterEquals(this.loginCancelIntent(context));
            }

            private final Intent loginSuccessIntent(Context context) {
                // Starts from the package's launch intent and only sets the action, so success and
                // cancel intents differ by action alone.
                return INSTANCE.getLaunchIntent(INSTANCE, context).setAction("com.rentenia.dash.lib.alexa.ACTION_ALEXA_LOGIN_SUCCESS");
            }

            private final Intent loginCancelIntent(Context context) {
                return INSTANCE.getLaunchIntent(INSTANCE, context).setAction("com.rentenia.dash.lib.alexa.ACTION_ALEXA_LOGIN_CANCEL");
            }

            private final Intent setupNeededIntent() {
                // No component or package is set, so only the action routes this intent.
                return new Intent("com.rentenia.dash.lib.alexa.ACTION_ALEXA_USER_SETUP_NEEDED");
            }

            private final PendingIntent getActivityPendingIntent(Context context, Intent wrappedIntent, int requestCode) {
                PendingIntent activity = PendingIntent.getActivity(context, requestCode, wrappedIntent, PENDING_INTENT_FLAGS);
                return activity;
            }
        }
    }
}
