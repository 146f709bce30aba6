/*
 * Turns app and device values into the codes the analytics layer reports: raw ints, booleans,
 * nullable permission flags, device and message enums, and education tiles all become small
 * integer ids or enum constants. The logic lives in the single Companion instance, and each static
 * method on the outer class forwards to it unchanged. The nested enums hold the target ids, read
 * through getId. Most int mappers return -1 for input they do not know. mapMacroFlag and
 * mapConnectionState instead throw for an enum constant they have no case for.
 */
package com.rentenia.dash.app.analytics.util;

import com.rentenia.message.FeatureFlags;
import com.rentenia.message.MacroFlags;
import com.rentenia.dash.app.state.education.EducationTilesConfigurations;
import com.rentenia.dash.app.state.education.model.EducationTile;
import com.rentenia.dash.lib.dash.DeviceStatus;
import kotlin.NoWhenBranchMatchedException;

import java.util.Objects;

public final class Mappings {
    /**
     * The ACTIVITY_STATE, ACTIVITY_KIND, AT_ and CALIBRATION_STATUS constants name the codes that
     * the mappers below return. The groups reuse the values 0, 1 and 2, so a bare code is only
     * meaningful next to the method that produced it.
     */
    public static final int ACTIVITY_STATE_PAUSED = 1;
    public static final int ACTIVITY_KIND_SWIMMING = 3;
    public static final int ACTIVITY_KIND_CYCLING = 2;
    public static final int ACTIVITY_KIND_RUNNING = 1;
    public static final int AT_ON = 1;
    public static final int AT_WINDSHIELD = 2;
    public static final int AT_OFF = 0;
    /**
     * The same value as the literal -1 that mapShortcutAction, mapTile and the activity and
     * transparency mappers return from their default branch.
     */
    public static final int UNKNOWN_OR_ERROR = -1;

    public static final int ACTIVITY_STATE_RUNNING = 0;
    public static final int ACTIVITY_STATE_STOPPED = 2;
    public static final int CALIBRATION_STATUS_NOT_CALIBRATED = 0;
    public static final int CALIBRATION_STATUS_CALIBRATED = 1;
    public static final int ACTIVITY_KIND_UNKNOWN = 0;
    /**
     * Reverses the boolean sense of the calibration pair above: a true input gives 0 from
     * mapCalibrationRunning but 1 from mapCalibrationStatus.
     */
    public static final int CALIBRATION_STATUS_RUNNING = 0;
    public static final int CALIBRATION_STATUS_NOT_RUNNING = 1;


    /**
     * The only Companion there can be, since its constructor is private. All the static wrappers
     * further down call through this field.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public enum GpsUsage {
            NOT_DETERMINED,
            GRANTED,
            DENIED
        }

        public enum GoogleFitUsage {
            NOT_DETERMINED,
            GRANTED,
            DENIED
        }

        /**
         * Each id equals the declaration position (0 to 3), so mapShortcutAction can pass those
         * raw values through unchanged.
         */
        public enum ShortcutAction {
            VOICE_CONTROL(0),
            SKIP_SONG(1),
            PLAY_PAUSE(2),
            EXTERNAL_ASSISTANT(3);

            ShortcutAction(int i) {
                id = i;
            }

            private int id;

            public int getId() {
                return id;
            }
        }

        private Companion() {
        }

        public final int mapCalibrationStatus(boolean calib) {
            if (calib) {
                return CALIBRATION_STATUS_CALIBRATED;
            } else {
                return CALIBRATION_STATUS_NOT_CALIBRATED;
            }
        }

        /**
         * true gives CALIBRATION_STATUS_RUNNING (0) and false gives CALIBRATION_STATUS_NOT_RUNNING
         * (1).
         */
        public final int mapCalibrationRunning(boolean calib) {
            if (!calib) {
                return CALIBRATION_STATUS_NOT_RUNNING;
            } else {
                return CALIBRATION_STATUS_RUNNING;
            }
        }

        /**
         * Uses Objects.equals rather than unboxing, so a null argument matches neither test and
         * yields NOT_DETERMINED instead of a NullPointerException. Boolean.TRUE gives GRANTED and
         * Boolean.FALSE gives DENIED.
         */
        public final GpsUsage mapGpsUsage(Boolean gpsUsePermission) {
            return Objects.equals(gpsUsePermission, true) ? GpsUsage.GRANTED :
                    (Objects.equals(gpsUsePermission, false)) ? GpsUsage.DENIED : GpsUsage.NOT_DETERMINED;
        }

        /**
         * Follows the same three-way rule as mapGpsUsage: true gives GRANTED, false gives DENIED,
         * and null gives NOT_DETERMINED.
         */
        public final GoogleFitUsage mapGoogleFitUsage(Boolean googleFitUsePermission) {
            return Objects.equals(googleFitUsePermission, true) ? GoogleFitUsage.GRANTED :
                    (Objects.equals(googleFitUsePermission, false)) ? GoogleFitUsage.DENIED : GoogleFitUsage.NOT_DETERMINED;
        }

        /**
         * Returns a FeatureIdentifier id in the 100 range. A null macro makes the switch throw
         * NullPointerException. A MacroFlag constant without a case here reaches the default
         * branch and throws NoWhenBranchMatchedException, so every constant that can reach this
         * method needs its own case.
         */
        public final int mapMacroFlag(MacroFlags.MacroFlag macro) {
            switch (macro) {
                case HEAD_NOD_ACCEPT_CALL:
                    return FeatureIdentifier.HEAD_NOD_ACCEPT_CALL.getId();
                case HEAD_SHAKE_DECLINE_CALL:
                    return FeatureIdentifier.HEAD_SHAKE_REJECT_CALL.getId();
                case LED_FEEDBACK:
                    return FeatureIdentifier.IN_EAR_LED_FEEDBACK.getId();
                case PLAYLIST_HEAD_NOD_SHUFFLE:
                    return FeatureIdentifier.HEAD_NOD_IN_PLAYLIST_SHUFFLE.getId();
                case HEAD_SHAKE_YES_NO:
                    return FeatureIdentifier.HEAD_SHAKE_QUESTION_NO.getId();
                case PAUSE_MUSIC_AT_ON:
                    return FeatureIdentifier.PAUSE_MUSIC_AT_ON.getId();
                case PLAY_MUSIC_AT_OFF:
                    return FeatureIdentifier.PLAY_MUSIC_AT_OFF.getId();
                case HEAD_SHAKE_NEXT_SONG:
                    return FeatureIdentifier.HEAD_SHAKE_NEXT_SONG.getId();
                case INSERT_TELL_TIME:
                    return FeatureIdentifier.INSERTION_TELL_TIME.getId();
                case EVERY_HOUR_TELL_TIME:
                    return FeatureIdentifier.EVERY_HOUR_TELL_TIME.getId();
                // The menu macro is reported under INSERTION_4D_MENU, id 111.
                case INSERT_START_3D_MENU:
                    return FeatureIdentifier.INSERTION_4D_MENU.getId();
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Unlike mapMacroFlag, an unlisted feature does not throw; it returns
         * FeatureIdentifier.ERROR's id of -1. LED_FEEDBACK yields 200 here but 102 through
         * mapMacroFlag, so the same constant name gives different codes depending on which enum it
         * comes from.
         */
        public final int mapFeatureFlag(FeatureFlags.Feature featureFlag) {
            switch (featureFlag) {
                case MY_TAP:
                    return FeatureIdentifier.MY_TAP.getId();
                case CONTEXT_ENGINE:
                    return FeatureIdentifier.CONTEXT_ENGINE.getId();
                case MENU_3D:
                    return FeatureIdentifier.V4D_MENU.getId();
                case LED_FEEDBACK:
                    return FeatureIdentifier.LED_FEEDBACK.getId();
                default:
                    return FeatureIdentifier.ERROR.getId();
            }
        }

        /**
         * Folds seven device states into four ConnectionState ids. SEARCHING (5) is never
         * produced. A null argument, or a constant without a case, throws, the latter with
         * NoWhenBranchMatchedException.
         */
        public final int mapConnectionState(DeviceStatus.ConnectionState connectionStatus) {
            switch (connectionStatus) {
                case DEVICE_CONNECTING:
                    return ConnectionState.CONNECTING.getId();
                case DEVICE_CONNECTED_NOT_BONDED:
                    return ConnectionState.BONDING.getId();
                case DEVICE_CONNECTED_BONDED:
                    return ConnectionState.CONNECTED.getId();
                // A link waiting for a bond is reported like a connected but unbonded device: both
                // give BONDING, id 2.
                case DEVICE_DISCONNECTED_BUT_WAITING_FOR_BOND:
                    return ConnectionState.BONDING.getId();
                case DEVICE_CONNECTION_LOST:
                    return ConnectionState.CONNECTION_LOST.getId();
                // Reconnecting and the first connection attempt both report CONNECTING, id 1, so
                // the two cannot be told apart afterwards.
                case DEVICE_RECONNECTING:
                    return ConnectionState.CONNECTING.getId();
                // A plain disconnect has no ConnectionState of its own and is reported as UNKNOWN,
                // id 0.
                case DEVICE_DISCONNECTED:
                    return ConnectionState.UNKNOWN.getId();
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * The input is a raw shortcut number, not a ShortcutAction. Values 0 to 3 come back
         * unchanged because the enum ids match them, and anything else returns -1. For example, 2
         * gives PLAY_PAUSE's id 2, while 7 gives -1.
         */
        public final int mapShortcutAction(int shortcut) {
            switch (shortcut) {
                case 0:
                    return ShortcutAction.VOICE_CONTROL.getId();
                case 1:
                    return ShortcutAction.SKIP_SONG.getId();
                case 2:
                    return ShortcutAction.PLAY_PAUSE.getId();
                case 3:
                    return ShortcutAction.EXTERNAL_ASSISTANT.getId();
                default:
                    return -1;
            }
        }

        /**
         * Compares the tile's identifier with each configured tile in turn, and the first match
         * decides the code. Demo-mode and China variants share their base tile's code; for
         * example, both battery tiles give 3. A null tile throws when its identifier is read. A
         * null identifier matches only a configured tile whose identifier is also null, and no
         * match at all returns -1. ITRANSLATE is never produced here.
         */
        public final int mapTile(EducationTile tile) {
            final String identifier = tile.getIdentifier();

            // The order of these checks only matters if two configured tiles share an identifier;
            // in that case the earlier branch wins, whatever the ids.
            if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getBosupdateTile().getIdentifier()))
                return TileIdentifier.BOS_UPDATE.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getBasicTouchControlsTile().getIdentifier()))
                return TileIdentifier.BASIC_TOUCH_CONTROLS.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getMimiTile().getIdentifier()) ||
                    Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getDemoModeMimiTile().getIdentifier()))
                return TileIdentifier.MIMI.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getFitnesstrackingTile().getIdentifier())
                    || Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getDemoModeFitnesstrackingTile().getIdentifier()))
                return TileIdentifier.FITNESS_TRACKING.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getBatteryTile().getIdentifier()) ||
                    Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getBatteryTile_China().getIdentifier()))
                return TileIdentifier.BATTERY.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getAdvancedTouchControlsTile().getIdentifier()))
                return TileIdentifier.ADVANCED_TOUCH_CONTROLS.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getPerfectfitTile().getIdentifier()) ||
                    Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getPerfectfitTile_China().getIdentifier()))
                return TileIdentifier.PERFECT_FIT.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getTransparencyTile().getIdentifier()))
                return TileIdentifier.TRANSPARENCY.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getHeadgesturesTile().getIdentifier()))
                return TileIdentifier.HEAD_GESTURES.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getMusiceverywhereTile().getIdentifier()))
                return TileIdentifier.MUSIC_EVERYWHERE.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getAccesscontrolsTile().getIdentifier()) ||
                    Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getDemoModeAccesscontrolsTile().getIdentifier()))
                return TileIdentifier.ACCESS_CONTROLS.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getActivityTile().getIdentifier()))
                return TileIdentifier.ACTIVITY.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getProfileTile().getIdentifier()))
                return TileIdentifier.PROFILE.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getAmazonAlexaTile().getIdentifier()) ||
                    Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getDemoModeAmazonAlexaTile().getIdentifier()))
                return TileIdentifier.AMAZON_ALEXA.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getFitnessappTile().getIdentifier()))
                return TileIdentifier.FITNESS_APP.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getWindshieldTile().getIdentifier()))
                return TileIdentifier.WINDSHIELD.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getTouchlockTile().getIdentifier()))
                return TileIdentifier.TOUCHLOCK.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getShortcutTile().getIdentifier()))
                return TileIdentifier.SHORTCUT.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getTimeroutinesTile().getIdentifier()))
                return TileIdentifier.TIME_ROUTINES.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getCleanearTile().getIdentifier()) ||
                    Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getCleanearTile_China().getIdentifier()))
                return TileIdentifier.CLEAN_EAR.getId();
            else if (Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getDemoModeBuydashTile().getIdentifier()) ||
                    Objects.equals(identifier, EducationTilesConfigurations.INSTANCE.getDemoModeBuydashTile_China().getIdentifier()))
                return TileIdentifier.BUY_DASH.getId();
            else
                return -1;
        }

        /**
         * Passes 0 and 1 through and swaps 2 and 3: input 2 gives 3 (the value of
         * ACTIVITY_KIND_SWIMMING), input 3 gives 2 (ACTIVITY_KIND_CYCLING), and anything else
         * gives -1.
         */
        public final int mapActivityType$app_release(int activityKind) {
            int kind;
            switch (activityKind) {
                case 0:
                    kind = 0;
                    break;
                case 1:
                    kind = 1;
                    break;
                case 2:
                    kind = 3;
                    break;
                case 3:
                    kind = 2;
                    break;
                default:
                    kind = -1;
                    break;
            }

            return (kind);
        }

        /**
         * Permutes the three states: input 1 gives 0, input 0 gives 2, input 2 gives 1, and
         * anything else gives -1. For example, a raw 0 returns the value of
         * ACTIVITY_STATE_STOPPED.
         */
        public final int mapActivityStatus$app_release(int activityState) {
            int state;
            switch (activityState) {
                case 1:
                    state = 0;
                    break;
                case 0:
                    state = 2;
                    break;
                case 2:
                    state = 1;
                    break;
                default:
                    state = -1;
                    break;
            }
            return (state);
        }

        /**
         * Input 0 gives 0 and 1 gives 1, matching AT_OFF and AT_ON. Input 3 gives 2, the value of
         * AT_WINDSHIELD. Input 2, like any other value, falls to the default and returns -1. The
         * outer class has no static wrapper for this one, so callers reach it through Companion.
         */
        public final int mapAudioTransparencyMode$app_release(int audioTransparencyMode) {
            int mode;
            switch (audioTransparencyMode) {
                case 0:
                    mode = 0;
                    break;
                case 1:
                    mode = 1;
                    break;
                case 3:
                    mode = 2;
                    break;

                default:
                    mode = -1;
                    break;
            }
            return (mode);
        }

    }

    /**
     * Each of these static methods only forwards to the Companion instance. mapActivityType and
     * mapActivityStatus forward to the $app_release variants.
     */
    public static final int mapFeatureFlag(FeatureFlags.Feature featureFlag) {
        return Companion.mapFeatureFlag(featureFlag);
    }

    public static final int mapMacroFlag(MacroFlags.MacroFlag macro) {
        return Companion.mapMacroFlag(macro);
    }

    public static final int mapTile(EducationTile tile) {
        return Companion.mapTile(tile);
    }

    public static final int mapShortcutAction(int shortcut) {
        return Companion.mapShortcutAction(shortcut);
    }

    public static final int mapConnectionState(DeviceStatus.ConnectionState connectionStatus) {
        return Companion.mapConnectionState(connectionStatus);
    }

    public static final Companion.GoogleFitUsage mapGoogleFitUsage(Boolean googleFitUsePermission) {
        return Companion.mapGoogleFitUsage(googleFitUsePermission);
    }

    public static final Companion.GpsUsage mapGpsUsage(Boolean gpsUsePermission) {
        return Companion.mapGpsUsage(gpsUsePermission);
    }

    public static final int mapCalibrationStatus(boolean calib) {
        return Companion.mapCalibrationStatus(calib);
    }

    public static final int mapCalibrationRunning(boolean calib) {
        return Companion.mapCalibrationRunning(calib);
    }

    public static final int mapActivityType(int activityKind) {
        return Companion.mapActivityType$app_release(activityKind);
    }

    public static final int mapActivityStatus(int activityState) {
        return Companion.mapActivityStatus$app_release(activityState);
    }

    /**
     * Ids 100 to 111 are the targets of mapMacroFlag and 200 to 206 those of mapFeatureFlag.
     * Neither mapper here returns TOUCH_LOCK (300), and ERROR (-1) is mapFeatureFlag's fallback.
     */
    public enum FeatureIdentifier {
        HEAD_NOD_ACCEPT_CALL(100),
        HEAD_SHAKE_REJECT_CALL(101),
        IN_EAR_LED_FEEDBACK(102),
        HEAD_NOD_IN_PLAYLIST_SHUFFLE(104),
        HEAD_SHAKE_QUESTION_NO(105),
        PAUSE_MUSIC_AT_ON(106),
        PLAY_MUSIC_AT_OFF(107),
        HEAD_SHAKE_NEXT_SONG(108),
        INSERTION_TELL_TIME(109),
        EVERY_HOUR_TELL_TIME(110),
        INSERTION_4D_MENU(111),
        LED_FEEDBACK(200),
        MY_TAP(202),
        CONTEXT_ENGINE(205),
        V4D_MENU(206),
        TOUCH_LOCK(300),
        ERROR(-1);

        FeatureIdentifier(int i) {
            id = i;
        }

        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * Ids run 0 to 21 in declaration order, which is not the order in which mapTile tests the
     * tiles; for example, BOS_UPDATE is tested first but has id 20.
     */
    public enum TileIdentifier {
        BASIC_TOUCH_CONTROLS(0),
        MIMI(1),
        FITNESS_TRACKING(2),
        BATTERY(3),
        ADVANCED_TOUCH_CONTROLS(4),
        PERFECT_FIT(5),
        TRANSPARENCY(6),
        HEAD_GESTURES(7),
        MUSIC_EVERYWHERE(8),
        ACCESS_CONTROLS(9),
        ACTIVITY(10),
        PROFILE(11),
        AMAZON_ALEXA(12),
        FITNESS_APP(13),
        WINDSHIELD(14),
        TOUCHLOCK(15),
        SHORTCUT(16),
        TIME_ROUTINES(17),
        ITRANSLATE(18),
        CLEAN_EAR(19),
        BOS_UPDATE(20),
        BUY_DASH(21);


        TileIdentifier(int i) {
            id = i;
        }

        private int id;

        public int getId() {
            return id;
        }

    }

    /**
     * Ids come in blocks of hundreds, one block per group of screens, with ERROR at -1.
     * TimeSpentOnScreenTracker reports getId as the screen code in its events.
     */
    public enum Screen {
        HOME(0),
        TILE_DETAIL(1),
        ACTIVITY_RECORD_LIST(100),
        ACTIVITY_RECORD(101),
        ACTIVITY_REVIEW_LIST(102),
        ACTIVITY_REVIEW(103),
        MY_CONTROLS_LIST(200),
        MY_CONTROLS_HEAD_GESTURES(201),
        MY_CONTROLS_TOUCH_CONTROLS(202),
        MY_CONTROLS_MYTAP(203),
        MY_CONTROLS_BODY_MOVEMENTS(204),
        MY_CONTROLS_ROUTINES(205),
        MY_CONTROLS_4D_MENU(206),
        SOUND(300),
        MIMI_CONFIGURATION(301),
        PROFILE(400),
        SETTINGS(500),
        TOUCH_LOCK(501),
        ALEXA(502),
        UNITS(503),
        ANALYTICS(504),
        SERVICE(600),
        USER_MANUAL_LIST(601),
        USER_MANUAL_ARTICLE(602),
        TUTORIAL_VIDEOS(603),
        TICKET_LIST(604),
        TICKET_DETAIL(605),
        ABOUT_MY_DASH(606),
        TERMS_OF_SERVICE(607),
        PRIVACY_POLICY(608),
        LEGAL_NOTICE(609),
        OPEN_SOURCE_LICENCES(610),
        TILE_LIST(611),
        ERROR(-1);

        Screen(int i) {
            id = i;
        }

        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * These ids are the outputs of mapConnectionState, which never returns SEARCHING.
     */
    public enum ConnectionState {
        UNKNOWN(0),
        CONNECTING(1),
        BONDING(2),
        CONNECTED(3),
        CONNECTION_LOST(4),
        SEARCHING(5);

        ConnectionState(int i) {
            id = i;
        }

        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * Ids 0 to 5 follow declaration order. None of the mapping methods above produce these.
     */
    public enum TileAction {
        DISMISS(0),
        MAYBE_LATER(1),
        DONE(2),
        NEXT_PAGE(3),
        CALL_TO_ACTION(4),
        TOGGLE(5);

        TileAction(int i) {
            id = i;
        }

        private int id;

        public int getId() {
            return id;
        }
    }


}
